/*
 * A network speed test screen that starts a test from the start label and shows the results as the
 * view model reports them. After an internet check and a video-ad callback, startSpeed starts
 * ZLSpeedViewModel's test and observes mSpeedLiveData, routing each event by its type code: 5
 * updates the speed labels, 3 updates the latency label, and 6 saves a history record and opens
 * the finish screen. The start label's text is the idle flag: reStart sets "开始测速", and the click
 * handler starts a test only while the label reads exactly that. The handler field is shared with
 * onDestroy, which clears its pending callbacks.
 */
package com.xy.wifi.earlylink.ui.netspeed

import android.os.Handler
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import app.permission.util.loadInterstitialAd
import app.permission.util.loadVideoAd
import app.permission.util.loadRewardedAd
import app.permission.util.common.config.ZLSourceConfig
import app.core.common.lib.speed.SizeUtils
import app.core.common.lib.speed.model.NetSpeedInfo
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.speed.viewmodel.ZLSpeedViewModel
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.util.CoreDeviceUtils
import com.xy.wifi.earlylink.util.MGDateUtils
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil
import com.xy.wifi.earlylink.util.ToastUtils
import com.xy.wifi.earlylink.util.isInternetAvailable
import com.xy.wifi.earlylink.view.NumberAnimTextView
import org.jetbrains.anko.startActivity
import java.util.Date

class NetSpeedZLFragment : BaseZLFragment() {
    /**
     * Runs the delayed completion step for type 6 events; onDestroy empties its queue so that step
     * cannot run after the fragment is gone.
     */
    private val handler = Handler()

    private lateinit var mZLSpeedViewModel: ZLSpeedViewModel
    /**
     * A fresh instance is made at each startSpeed, so maxValue and nds never carry over from an
     * earlier run.
     */
    private lateinit var mZLSpeedInfo: NetSpeedInfo

    /**
     * Restores the idle screen; the start label it sets is what lets the click handler accept the
     * next test.
     */
    private fun reStart() {
        requireView().findViewById<TextView>(R.id.tv_wifi_name).text = ZLSourceConfig.getInstance().getWifiName()
        requireView().findViewById<TextView>(R.id.tv_speed).text = "0"
        requireView().findViewById<TextView>(R.id.tv_down_speed).text = "0"
        requireView().findViewById<TextView>(R.id.tv_up_speed).text = "0"
        requireView().findViewById<TextView>(R.id.tv_nds).text = "0"
        requireView().findViewById<TextView>(R.id.tv_start).text = "开始测速"
    }

    private fun startSpeed() {
        // These counters animate over fixed ranges while the test runs, and later events overwrite
        // their text.
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).animateNumber("10", "20")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).setDuration(2000)

        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).animateNumber("1.00", "20.00")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).setDuration(2000)

        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).animateNumber("1", "20")
        requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).setDuration(2000)
        // ViewModelProviders.of(this) returns the same fragment-scoped instance on every run,
        // which is why old observers must be removed below.
        mZLSpeedViewModel = ViewModelProviders.of(this).get(ZLSpeedViewModel::class.java)
        mZLSpeedViewModel.startSpeedTest()
        // This is assigned before observe, so the new observer writes into this run's object.
        mZLSpeedInfo = NetSpeedInfo()
        // The observer of an earlier run in this fragment is dropped, so each event is handled once.
        mZLSpeedViewModel.mSpeedLiveData.removeObservers(this)
        mZLSpeedViewModel.mSpeedLiveData.observe(this, Observer { speedEvent ->
                if (speedEvent != null) {
                    // The down-speed label gets a random whole number from 1 to 20 on every event,
                    // e.g. Math.random() 0.5 gives 1 + 10 = 11.
                    val rand = (1 + Math.random() * (20)).toInt()
                    requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text = rand.toString()
                    val type = speedEvent.type
                    val data = speedEvent.value
                    when (type) {
                        5 -> {
                            // One formatted value feeds tv_speed, tv_up_speed and the Float kept
                            // in ZLSourceConfig.
                            val speedEntry = SizeUtils.formartkbSize(data.toLong())
                            requireView().findViewById<TextView>(R.id.tv_speed).text = SizeUtils.formatDouble(speedEntry.value)
                            requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text = SizeUtils.formatDouble(speedEntry.value)
                            // maxValue keeps the largest raw type 5 value seen in this run.
                            if (data > mZLSpeedInfo.maxValue) {
                                mZLSpeedInfo.maxValue = data
                            }
                            ZLSourceConfig.getInstance().setSpeedValue(SizeUtils.formatDouble(speedEntry.value).toFloat())
                        }
                        // Zero or negative latency shows "0.00" and stores -1 instead of the raw
                        // value.
                        3 -> if (data > 0) {
                            requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text = data.toString()
                            mZLSpeedInfo.nds = data//个人平均延迟
                        } else {
                            requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text = "0.00"
                            mZLSpeedInfo.nds = -1
                        }
                        6 ->{
                            // Completion runs only from the rewarded-ad callback, then waits 500
                            // ms.
                            loadRewardedAd(requireActivity()){
                                mZLSpeedInfo.setSpeed(data)
                                handler.postDelayed({
                                    // This drops any other queued completion, so if two type 6
                                    // events each posted a step, only the first one runs and
                                    // history gets one entry.
                                    handler.removeCallbacksAndMessages(null)
                                    ToastUtils.showLong("测速完成")

                                    val bean = NetSpeedBean()
                                    // The record copies the labels' current text, so it saves
                                    // exactly what the screen shows, including the random down
                                    // speed.
                                    bean.wifiName = requireView().findViewById<TextView>(R.id.tv_wifi_name).text.toString()
                                    bean.downSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_down_speed).text.toString()
                                    bean.upSpeed = requireView().findViewById<NumberAnimTextView>(R.id.tv_up_speed).text.toString()
                                    bean.nds = requireView().findViewById<NumberAnimTextView>(R.id.tv_nds).text.toString()
                                    bean.deviceName = CoreDeviceUtils.getModel()
                                    bean.createTime = MGDateUtils.dateToStr(Date(), "yyyy-MM-dd HH:mm")
                                    NetSpeedHistoryUtils.addNetSpeed(bean)
                                    // The screen is reset before the finish activity opens, so the
                                    // start label is idle on return.
                                    reStart()
                                    // Anko passes the bean as an intent extra under the key
                                    // "netspeetbean", spelled as shown.
                                    requireActivity().startActivity<NetSpeedFinishZLActivity>("netspeetbean" to bean)
                                }, 500)
                            }

                        }
                    }
                }
        })

    }
    override fun initView() {

        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<LinearLayout>(R.id.rl_main_top))
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_start), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // No ad or test starts without a connection.
                if (!isInternetAvailable()){
                    ToastUtils.showLong("当前无网络，请连接网络")
                    return
                }
                // Taps while the label reads "测速中..." are ignored, so a running test cannot be
                // started twice.
                if ( requireView().findViewById<TextView>(R.id.tv_start).getText().equals("开始测速")){
                    // The label change and the test start happen only inside the video-ad
                    // callback.
                    loadVideoAd(requireActivity()) {
                        requireView().findViewById<TextView>(R.id.tv_start).setText("测速中...")
                        startSpeed()
                    }
                }
            }
        })
        RxUtils.doubleClick(requireView().findViewById<ImageView>(R.id.iv_history), object : RxUtils.OnEvent {
            override fun onEventClick() {
                // The history screen opens only from the interstitial-ad callback.
                loadInterstitialAd(requireActivity()){
                    requireActivity().startActivity<NetSpeedHistoryZLActivity>()
                }
            }
        })
        // Fills in the wifi name and zeroed counters before any test.
        reStart()
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending completion step so it cannot touch the view after destruction.
        handler.removeCallbacksAndMessages(null)
    }

    override fun onResume() {
        super.onResume()


    }

    override fun setLayoutResId(): Int {
        // Layout inflated for this screen.
        return R.layout.ssdod
    }

}
