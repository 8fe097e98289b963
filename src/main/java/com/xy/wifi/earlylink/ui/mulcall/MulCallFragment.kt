/*
 * Drives a screen that schedules a timed incoming call. The user picks a delay, a call style, a
 * caller name and number, and whether to ring or vibrate, and the start control then posts a
 * TimerState event on the default EventBus built from those choices. The delay and style come back
 * from StartTimeActivity and SelectStyleActivity through onActivityResult, while the name and
 * number come from PhoneInfroDialog callbacks. Timer progress is read from the shared Config
 * object, and the fragment is registered with EventBus only between initView and onDestroyView.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.content.Intent
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import app.permission.util.loadInterstitialAd
import app.permission.util.loadVideoAd

class MulCallFragment : BaseZLFragment() {
    /**
     * Delay in seconds, starting at 5 and replaced by the StartTimeActivity result. It is nullable
     * because onActivityResult assigns it through data?.
     */
    private var selectTime: Int?=5
    /**
     * Style number, starting at 1. It is copied into every Start or Pause event that toPlayOrPause
     * posts.
     */
    private var selectStyle: Int?=1
    override fun setLayoutResId(): Int {
        return R.layout.fragment_mulcall
    }

    override fun initData() {
    }

    override fun initView() {
        StatusBarUtil.setPaddingSmart(requireActivity(), requireView().findViewById<RelativeLayout>(R.id.rl_mulcall_top))
        EventBus.getDefault().register(this)
        // When a previous run has ended, resets the shared Config timer to Idle with 0 seconds and
        // clears the flag, so later initView calls skip this reset until the flag is set again.
        if (Config.timerEnd){
            Config.timerState=TimerState.Idle
            Config.timerSeconds=0
            Config.timerEnd=false
        }
        // The checked value is ignored here and the callback is empty. The box state is only read
        // later, when toPlayOrPause builds an event.
        requireView().findViewById<CheckBox>(R.id.cb_shock).setOnCheckedChangeListener { buttonView, isChecked ->
            loadInterstitialAd(requireActivity()) {

            }
        }
        requireView().findViewById<CheckBox>(R.id.cb_ring).setOnCheckedChangeListener { buttonView, isChecked ->
            loadInterstitialAd(requireActivity()) {

            }
        }

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_select_time),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    loadInterstitialAd(requireActivity()) {
                        val intent = Intent(requireContext(), StartTimeActivity::class.java)
                        // Sends the current delay by dropping the last two characters of tv_time.
                        // For example, "5s后" becomes "5", which is parsed as 5, so this depends on
                        // the format written in onActivityResult.
                        intent.putExtra("time",requireView().findViewById<TextView>(R.id.tv_time).text.subSequence(0, requireView().findViewById<TextView>(R.id.tv_time).text.length-2).toString().toInt())
                        // Both pickers use request code 101, and onActivityResult tells them apart
                        // by result code 102 or 103.
                        startActivityForResult(intent, 101)
                    }
                }
            })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_select_style),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    loadInterstitialAd(requireActivity()) {
                        val intent = Intent(requireContext(), SelectStyleActivity::class.java)
                        // Parses only the final character of tv_style, so "来电样式3" gives 3. Only
                        // single-digit styles survive this round trip.
                        intent.putExtra("style",requireView().findViewById<TextView>(R.id.tv_style).text.subSequence(requireView().findViewById<TextView>(R.id.tv_style).text.length-1, requireView().findViewById<TextView>(R.id.tv_style).text.length).toString().toInt())
                        startActivityForResult(intent, 101)
                    }

                }
            })

        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_select_people),
            object : RxUtils.OnEvent {
                override fun onEventClick() {

                    loadInterstitialAd(requireActivity()) {
                        // The second argument is 0 here and 1 for the number picker. The title
                        // passed to onSure is written straight into tv_people.
                        val dialog = PhoneInfroDialog(requireActivity(),0)
                        dialog.setSureListener(object : PhoneInfroDialog.Linstener {
                            override fun onSure(title: String) {
                                requireView().findViewById<TextView>(R.id.tv_people).setText(title)
                            }

                        })
                        dialog.show()
                    }

                }

            })
        RxUtils.doubleClick(requireView().findViewById<RelativeLayout>(R.id.rl_select_number),
            object : RxUtils.OnEvent {
                override fun onEventClick() {
                    loadInterstitialAd(requireActivity()) {
                        val dialog = PhoneInfroDialog(requireActivity(),1)
                        dialog.setSureListener(object : PhoneInfroDialog.Linstener {
                            override fun onSure(title: String) {
                                requireView().findViewById<TextView>(R.id.tv_number).setText(title)
                            }

                        })
                        dialog.show()
                    }
                }

            })
        RxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_ml_click),
            object : RxUtils.OnEvent {
                override fun onEventClick() {

                    // The order matters here. stopTimer posts Idle and hides notification 9999,
                    // then the chosen delay is stored in Config.timerSeconds so that the Idle and
                    // Finished branches start from it, and only then does toPlayOrPause pick an
                    // event.
                    loadVideoAd(requireActivity()) {
                        stopTimer()
                        Config.timerSeconds=selectTime!!
                        toPlayOrPause()
                    }
                }
            })

    }


    private fun stopTimer() {
        EventBus.getDefault().post(TimerState.Idle)
        Config.hideNotification(9999)
    }

    private fun toPlayOrPause() {
        // Every branch sends the caller name, number, ring and vibrate flags read from the views
        // at call time, plus selectStyle. Only the event type and seconds differ: Running at tick
        // 12 posts Pause(12, ...), and Paused at tick 12 posts Start(12, ...).
        when (val timerState = Config.timerState) {
            // Idle: start from the configured seconds
            is TimerState.Idle -> {
                EventBus.getDefault().post(
                    TimerState.Start(
                        Config.timerSeconds,
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectStyle!!
                    )
                )
            }
            // Paused: start again from the paused tick
            is TimerState.Paused -> {
                EventBus.getDefault().post(
                    TimerState.Start(
                        timerState.tick,
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectStyle!!
                    )
                )
            }
            // Running: pause at the current tick
            is TimerState.Running -> {
                EventBus.getDefault().post(
                    TimerState.Pause(
                        timerState.tick,
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectStyle!!
                    )
                )
            }
            is TimerState.Finished -> {
                // Finished restarts from the full configured delay, the same as Idle.
                EventBus.getDefault().post(
                    TimerState.Start(
                        (Config.timerSeconds),
                        requireView().findViewById<TextView>(R.id.tv_people).text.toString(),
                        requireView().findViewById<TextView>(R.id.tv_number).text.toString(),
                        requireView().findViewById<CheckBox>(R.id.cb_ring).isChecked,requireView().findViewById<CheckBox>(R.id.cb_shock).isChecked,selectStyle!!
                    )
                )
            }
        }
    }








    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Result 102 carries selectTime and 103 carries selectStyle, and any other result code
            // changes nothing. A missing extra reads as 0.
            101 ->
                when(resultCode){
                    102->{
                        selectTime =data?.getIntExtra("selectTime", 0)
                        // Writes the value back in the "<n>s后" form that the time picker handler
                        // parses by removing two characters.
                        requireView().findViewById<TextView>(R.id.tv_time).setText("${selectTime}s后")
                    }
                    103->{
                        selectStyle =data?.getIntExtra("selectStyle", 0)
                        // Keeps the number as the last character, which is where the style picker
                        // handler reads it.
                        requireView().findViewById<TextView>(R.id.tv_style).setText("来电样式${selectStyle}")
                    }
                }

                }


    }
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in initView, so events stop reaching this fragment once its
        // view is gone.
        EventBus.getDefault().unregister(this)
    }

    /**
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    // 在ui线程执行
    fun onMessageEvent( timerState: TimerState.Idle) {
    }
    /**
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    // 在ui线程执行
    fun onMessageEvent( timerState: TimerState.Running) {
    }

    /**
     * 在主线程中执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)    // 在ui线程执行
    fun onMessageEvent( timerState: TimerState.Finish) {
        // Converts an incoming Finish event into a Finished event for other subscribers.
        // toPlayOrPause then restarts from Config.timerSeconds if Config.timerState is Finished.
        EventBus.getDefault().post(TimerState.Finished)
    }

    override fun onResume() {
        super.onResume()
    }
}
