/*
 * Runs a timed cooling scan. Four fixed steps are shown unfinished, the installed apps' icons fill
 * a five-column grid, and next marks one step complete every 800 ms. After the last step the
 * activity sets result 301, opens the finish screen with type 1 and closes; with four steps this
 * takes 3.2 seconds.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import org.jetbrains.anko.startActivity

/** The cooling scan: rows turn complete one by one, then result 301 and the finish screen. */
class ZLPhoneCoolingActivity : BaseZLActivity() {

    private val handler = Handler(Looper.getMainLooper())
    private val cpuAdapter = MGPhohoCpuAdapter(this)

    override fun setLayoutId(): Int = R.layout.activity_zl_cooling_scan

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<RecyclerView>(R.id.rv_cpu).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = cpuAdapter
        }
        cpuAdapter.setList(listOf("检测CPU温度", "扫描后台应用", "关闭耗电进程", "优化电池温度").map { MGPhoneCpuScanBean(it, false) })
        findViewById<RecyclerView>(R.id.rv_app).apply {
            layoutManager = GridLayoutManager(context, 5)
            adapter = MGAppListAdapter(context).apply {
                setList(packageManager.getInstalledApplications(0).map { it.loadIcon(packageManager) })
            }
        }
    }

    override fun initData() = next(0)

    private fun next(i: Int) {
        handler.postDelayed({
            cpuAdapter.data[i].isComplate = true
            cpuAdapter.notifyItemChanged(i)
            // Each step schedules the following one only after marking itself, so the steps finish
            // strictly in order.
            if (i + 1 < cpuAdapter.data.size) return@postDelayed next(i + 1)
            setResult(301)
            startActivity<ZLPhoneColingFinshActivity>("type" to 1)
            finish()
        }, 800)
    }

    override fun onDestroy() {
        // Dropping the pending steps keeps a closed screen from marking rows or opening the finish
        // screen later.
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }
}
