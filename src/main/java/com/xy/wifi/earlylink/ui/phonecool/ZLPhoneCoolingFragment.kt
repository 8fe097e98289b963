/*
 * Fragment form of the first cooling screen: it uses the same layout, shows a random temperature
 * and leads to ZLPhoneCoolingActivity. showData picks a new temperature, saves it in the shared
 * ZLSourceConfig singleton and renders it, while refreshUi only renders the stored value. Unlike
 * the activity, the fragment stays alive: it launches the cooling screen for a result with request
 * code 300, re-renders the stored value when result code 301 comes back, and draws a fresh random
 * temperature whenever it is shown again after being hidden.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.content.Intent
import android.widget.LinearLayout
import android.widget.TextView

import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLFragment
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil

import java.util.Random

import app.permission.util.loadInterstitialAd
import app.permission.util.common.config.ZLSourceConfig

class ZLPhoneCoolingFragment : BaseZLFragment() {

    override fun setLayoutResId(): Int {
        return R.layout.activity_zl_cooling_first
    }

    private fun refreshUi() {
        // requireView() throws when the fragment has no view, so this must run only while the view
        // exists.
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            "${ZLSourceConfig.getInstance().temperature}"
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            ZLSourceConfig.getInstance().temperature * 2,
            true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${ZLSourceConfig.getInstance().temperature}°，降温可缓解手机发热"
    }

    private fun showData() {
        //随机生成温度
        val tem = 25 + Random().nextInt(15)
        // Uses the same 25 to 39 range as the activity and overwrites whatever temperature was
        // stored before.
        ZLSourceConfig.getInstance().temperature = tem
        requireView().findViewById<TextView>(R.id.tv_temp_one).text =
            "${ZLSourceConfig.getInstance().temperature}"
        requireView().findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            ZLSourceConfig.getInstance().temperature * 2,
            true
        )
        requireView().findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${ZLSourceConfig.getInstance().temperature}°，降温可缓解手机发热"
    }

    override fun initView() {

        val topView = requireView().findViewById<LinearLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(requireActivity(), topView)
        showData()

        RxUtils.doubleClick(
            requireView().findViewById<TextView>(R.id.tv_to_cooling),
            object : RxUtils.OnEvent {
            override fun onEventClick() {
                loadInterstitialAd(requireActivity()) {
                    val intent =
                        Intent(requireActivity(), ZLPhoneCoolingActivity::class.java)
                    // Started from the fragment, so the reply is delivered to this fragment's
                    // onActivityResult with request code 300.
                    startActivityForResult(intent, 300)
                }
            }
        })
        refreshUi()
    }

    override fun initData() {


    }

    override fun onResume() {
        super.onResume()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Only result code 301 triggers a refresh; any other result leaves the displayed values
        // unchanged.
        if (requestCode == 300 && resultCode == 301) {

            refreshUi()

        }


    }


    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Each time the fragment becomes visible again, a new random temperature replaces the
        // stored one rather than re-showing the old value.
        if (!hidden) {
            showData()
        }
    }


}
