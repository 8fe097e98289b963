/*
 * Shows a randomly generated phone temperature and offers a cooling action that leads to
 * ZLPhoneCoolingActivity. initView calls showData, which picks a temperature, stores it in the
 * shared ZLSourceConfig singleton and renders it; refreshUi then renders the same stored value.
 * Tapping the cooling button goes through loadInterstitialAd, and the cooling screen is opened
 * only from that call's callback.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView

import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.MmkvUtil
import com.xy.wifi.earlylink.util.StatusBarUtil

import java.util.Random

import app.permission.util.loadInterstitialAd
import app.permission.util.common.config.ZLSourceConfig

class ZLPhoneCoolingFirstActivity : BaseZLActivity() {
    override fun setLayoutId(): Int {
        return R.layout.activity_zl_cooling_first
    }

    private fun refreshUi() {
        findViewById<TextView>(R.id.tv_temp_one).text =
            "${ZLSourceConfig.getInstance().temperature}"
        // Progress is twice the temperature, so the 25 to 39 range from showData maps to 50 to 78;
        // for example 30° gives 60.
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            ZLSourceConfig.getInstance().temperature * 2,
            true
        )
        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${ZLSourceConfig.getInstance().temperature}°，降温可缓解手机发热"
    }

    private fun showData() {
        //随机生成温度
        val tem = 25 + Random().nextInt(15)
        // nextInt(15) returns 0 to 14, so tem ranges from 25 to 39; storing it in the shared
        // singleton lets refreshUi and the fragment read the same value.
        ZLSourceConfig.getInstance().temperature = tem
        findViewById<TextView>(R.id.tv_temp_one).text =
            "${ZLSourceConfig.getInstance().temperature}"
        findViewById<CircleProgressView>(R.id.circle_progress).setProgress(
            ZLSourceConfig.getInstance().temperature * 2,
            true
        )
        findViewById<TextView>(R.id.tv_tem_tip).text =
            "当前手机温度${ZLSourceConfig.getInstance().temperature}°，降温可缓解手机发热"
    }

    override fun initView(savedInstanceState: Bundle?) {

        val topView = findViewById<LinearLayout>(R.id.rl_top)
        StatusBarUtil.setPaddingSmart(this, topView)
        StatusBarUtil.darkMode(this)
        // Records in MMKV that this first cooling screen has been shown; the flag is written again
        // on every initView.
        MmkvUtil.set("isFirstCooling", true)
        showData()
        RxUtils.doubleClick(findViewById<TextView>(R.id.tv_to_cooling), object :
            RxUtils.OnEvent {
            override fun onEventClick() {
                // The cooling screen starts only inside the interstitial callback, and finish()
                // then removes this screen, so back navigation does not return to it.
                loadInterstitialAd(this@ZLPhoneCoolingFirstActivity) {
                    val intent =
                        Intent(
                            this@ZLPhoneCoolingFirstActivity,
                            ZLPhoneCoolingActivity::class.java
                        )
                    startActivity(intent)
                    finish() // 关闭当前页面
                }
            }
        })
        // Renders from the stored temperature, so the views match the value showData just saved.
        refreshUi()
    }


    override fun initData() {


    }

    override fun onResume() {
        super.onResume()
    }

}
