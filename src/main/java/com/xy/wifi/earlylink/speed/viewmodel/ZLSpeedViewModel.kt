/*
 * Runs a two-phase network speed test and reports each figure through mSpeedLiveData as a
 * SpeedEvent. The ping and the download run on the IO dispatcher while results are set on the main
 * thread. Observers therefore see type 3 first, then any type 5 updates, then type 6.
 */
package com.xy.wifi.earlylink.speed.viewmodel

import androidx.lifecycle.MutableLiveData
import com.xy.wifi.earlylink.net.getHost
import com.xy.wifi.earlylink.viewmodel.base.BaseViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

class ZLSpeedViewModel : BaseViewModel() {

    val mSpeedLiveData = MutableLiveData<SpeedEvent?>()
    private val client = OkHttpClient()

    /**
     * Clears the last run's event (observers skip null), then measures against the speed server:
     * the round trip of a small request (type 3, ms; 0 when it fails), the download rate every
     * [STEP] bytes (type 5, KB/s) and the run's average rate (type 6, sent even when the download fails).
     */
    fun startSpeedTest() {
        mSpeedLiveData.value = null
        launchUI {
            val host = getHost(1)
            mSpeedLiveData.value = SpeedEvent(3, withContext(Dispatchers.IO) {
                try {
                    // A success reports at least 1 ms so that 0 marks only failure: a 400 µs reply
                    // truncates to 0 and is raised to 1.
                    val start = System.nanoTime()
                    get(host + "speed/ping").close()
                    ((System.nanoTime() - start) / 1_000_000).toInt().coerceAtLeast(1)
                } catch (e: IOException) {
                    0
                }
            })
            mSpeedLiveData.value = SpeedEvent(6, withContext(Dispatchers.IO) {
                val start = System.nanoTime()
                // Declared outside the try so bytes read before an IOException still count toward
                // the final rate.
                var total = 0L
                try {
                    get(host + "speed/download?bytes=$BYTES").body!!.byteStream().use { input ->
                        val buf = ByteArray(8192)
                        var next = STEP
                        while (true) {
                            val n = input.read(buf)
                            if (n < 0) break
                            total += n
                            // Progress fires at each 512 KB boundary crossed, so a full 4 MB
                            // download gives eight type 5 events.
                            if (total >= next) {
                                next += STEP
                                val rate = rate(total, start)
                                // LiveData.value may only be set on the main thread, hence the
                                // switch out of IO.
                                withContext(Dispatchers.Main) { mSpeedLiveData.value = SpeedEvent(5, rate) }
                            }
                        }
                    }
                } catch (e: IOException) {
                }
                rate(total, start)
            })
        }
    }

    private fun get(url: String) = client.newCall(Request.Builder().url(url).build()).execute()

    /**
     * KB/s from bytes and elapsed nanoseconds: 4194304 bytes in 2 s gives 4194304 × 1e9 / 1024 /
     * 2e9 = 2048.
     */
    private fun rate(bytes: Long, start: Long) = (bytes * 1e9 / 1024 / (System.nanoTime() - start).coerceAtLeast(1)).toInt()

    private companion object {
        const val BYTES = 4L shl 20
        const val STEP = 512L shl 10
    }
}
