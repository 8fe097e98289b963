/*
 * Runs a network speed test screen whose text labels serve both as the display and as the source
 * of the saved result. initView resets the labels through reStart, and a tap on the start label
 * opens a video ad whose callback calls startSpeed. startSpeed animates the labels, starts the
 * view model's test and observes its events, writing values into the labels and a fresh
 * NetSpeedInfo. A type 6 event, after a rewarded ad and a 500 ms delay, builds a NetSpeedBean from
 * the label texts, adds it to history, resets the screen and opens the finish screen.
 */
package com.xy.wifi.earlylink.ui.netspeed

import android.os.Bundle
import android.os.Handler
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.speed.viewmodel.ZLSpeedViewModel
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil
import com.xy.wifi.earlylink.util.ToastUtils
import com.xy.wifi.earlylink.util.MGDateUtils
import com.xy.wifi.earlylink.util.CoreDeviceUtils
import com.xy.wifi.earlylink.util.isInternetAvailable
import app.permission.util.common.config.ZLSourceConfig
import app.permission.util.loadInterstitialAd
import app.permission.util.loadVideoAd
import app.permission.util.loadRewardedAd
import app.core.common.lib.speed.SizeUtils
import app.core.common.lib.speed.model.NetSpeedInfo
import kotlinx.android.synthetic.main.ssdod.*
import org.jetbrains.anko.startActivity
import java.util.Date

class NetSpeedZLActivity : BaseZLActivity() {

    /**
     * Created while the activity is constructed, so it posts to the main thread's looper;
     * onDestroy clears it so a pending save cannot run after the screen is gone.
     */
    private val handler : Handler = Handler()

    private lateinit var mZLSpeedViewModel: ZLSpeedViewModel
    /**
     * Replaced at the start of every run, so the maximum and delay from an earlier test never
     * carry over.
     */
    private lateinit var mZLSpeedInfo: NetSpeedInfo

    override fun setLayoutId(): Int {
        return R.layout.ssdod
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, rl_main_top)
        RxUtils.doubleClick(tv_start, object : RxUtils.OnEvent {
            override fun onEventClick() {
                if (!isInternetAvailable()) {
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }
                // The label text acts as the run guard: startSpeed changes it to the in-progress
                // text and only reStart sets it back, so taps during a test do nothing.
                if (tv_start.text == "开始测速") {
                    // The test starts only from the ad callback; if that callback never runs, the
                    // label and the test stay untouched.
                    loadVideoAd(activity = this@NetSpeedZLActivity){
                        tv_start.text = "测速中..."
                        startSpeed()
                    }
                }
            }
        })
        RxUtils.doubleClick(iv_history, object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadInterstitialAd(activity = this@NetSpeedZLActivity){
                    startActivity<NetSpeedHistoryZLActivity>()
                }
            }
        })
        RxUtils.doubleClick(iv_back, object : RxUtils.OnEvent {
            override fun onEventClick() {
                finish()
            }
        })
        reStart()
    }

    /**
     * Sets every figure back to zero and the start label back to its idle text, which re-enables
     * the start button.
     */
    fun reStart() {
        tv_wifi_name.text = ZLSourceConfig.getInstance().getWifiName()
        tv_speed.text = "0"
        tv_down_speed.text="0"
        tv_up_speed.text = "0"
        tv_nds.text = "0"
        tv_start.text = "开始测速"

    }

    fun startSpeed() {
        tv_nds.animateNumber("10", "20")  //延迟
        tv_nds.setDuration(2000)
        tv_up_speed.animateNumber("1.00", "20.00")//上传
        tv_up_speed.setDuration(2000)
        tv_down_speed.animateNumber("1", "20")//下载
        tv_down_speed.setDuration(2000)
        // ViewModelProviders gives this activity the same instance every time, so startSpeedTest()
        // first clears the event left from an earlier run.
        mZLSpeedViewModel = ViewModelProviders.of(this).get(ZLSpeedViewModel::class.java)
        mZLSpeedViewModel.startSpeedTest()
        mZLSpeedInfo = NetSpeedInfo()
        // The observer of an earlier run on this screen is dropped, so each event is handled once.
        mZLSpeedViewModel.mSpeedLiveData.removeObservers(this)
        mZLSpeedViewModel.mSpeedLiveData.observe(this, Observer { speedEvent ->

            if (speedEvent != null) {
                // Each event of any type overwrites the download figure with a whole number from 1
                // to 20; for example, a random value of 0.5 gives 0.5 × 20 + 1 = 11.
                val downSpeed = (Math.random() * 20 + 1).toInt()
                tv_down_speed.setText(downSpeed.toString())
                val type = speedEvent.getType()
                val data = speedEvent.getValue()
                when (type) {
                    5 -> {//speed

                        // Type 5 carries the raw speed, which is formatted once and shown as both
                        // the main speed and the upload figure.
                        val speedEntry = SizeUtils.formartkbSize(data.toLong())
                        tv_speed.setText(SizeUtils.formatDouble(speedEntry.value))
                        tv_up_speed.setText(SizeUtils.formatDouble(speedEntry.value))

                        // Keeps the highest raw value seen in this run.
                        if (data > mZLSpeedInfo.getMax()) {
                            mZLSpeedInfo.setMax(data)
                        }
                        ZLSourceConfig.getInstance().setSpeedValue(SizeUtils.formatDouble(speedEntry.value).toFloat())
                    }
                    3 -> {//delay
                        // A delay of zero or less is shown as "0.00" and stored as -1 rather than
                        // as the raw value.
                        if (data > 0) {
                            tv_nds.setText(data.toString())
                            mZLSpeedInfo.setNds(data)
                        } else {
                            tv_nds.setText("0.00")
                            mZLSpeedInfo.setNds(-1)
                        }
                    }
                    // Type 6 ends the test; the result is stored only after the rewarded ad
                    // callback runs.
                    6 -> loadRewardedAd(this){
                        mZLSpeedInfo.setSpeed(data)
                        handler.postDelayed({
                            // Clears any other callbacks still queued on the handler before the
                            // record is saved.
                            handler.removeCallbacksAndMessages(null)
                            ToastUtils.showLong("测速完成")
                            // The record copies the label texts as they stand 500 ms later, so it
                            // holds whatever the last events wrote there.
                            val netSpeedBean = NetSpeedBean()
                            netSpeedBean.setWifiName(tv_wifi_name.text.toString())
                            netSpeedBean.setDownSpeed(tv_down_speed.text.toString())
                            netSpeedBean.setUpSpeed(tv_up_speed.text.toString())
                            netSpeedBean.setNds(tv_nds.text.toString())
                            netSpeedBean.setDeviceName(CoreDeviceUtils.getModel())
                            netSpeedBean.setCreateTime(
                                    MGDateUtils.dateToStr(
                                            Date(),
                                            "yyyy-MM-dd HH:mm"
                                    )
                            )
                            NetSpeedHistoryUtils.addNetSpeed(netSpeedBean)

                            // Resets the labels before navigating, so this screen is ready for a
                            // new test when the user returns.
                            reStart()
                            startActivity<NetSpeedFinishZLActivity>("netspeetbean" to netSpeedBean)
                        }, 500)
                    }

                }

            }

        })

    }


    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

}
