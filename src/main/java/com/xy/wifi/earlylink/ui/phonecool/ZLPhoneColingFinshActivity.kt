/*
 * Shows the screen after cooling, with a back button that only finishes the activity. With a
 * nonzero "type" intent extra, it lowers the temperature stored in ZLSourceConfig by a random
 * amount and shows that amount in tv_tem. With type 0 or no extra, it hides tv_tip and shows a
 * fixed message and a different icon instead. The two checks on "type" exclude each other, so only
 * one branch runs.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.StatusBarUtil

import java.util.Random

import app.permission.util.common.config.ZLSourceConfig

class ZLPhoneColingFinshActivity() : BaseZLActivity() {

    override fun setLayoutId(): Int = R.layout.xy_activity_mg_coolphone_finsh

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this,findViewById<RelativeLayout>(R.id.rl_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }

        if (intent.getIntExtra("type",0)!=0){
            // nextInt(2) returns 0 or 1, so tem is 4 or 5. A stored 40 would become 36 or 35.
            val tem = Random().nextInt(2) +4

            // Lower the stored temperature by the cooled amount
            val cooledTemperature = ZLSourceConfig.getInstance().getTemperature() - tem
            ZLSourceConfig.getInstance().setTemperature(cooledTemperature)
            findViewById<TextView>(R.id.tv_tem).setText("成功降温${tem}°C")
        }

        if (intent.getIntExtra("type",0)==0){
           findViewById<TextView>(R.id.tv_tip).visibility = View.GONE
            findViewById<TextView>(R.id.tv_tem).setText("无可优化项目，稍后再来吧～")
            findViewById<ImageView>(R.id.iv_tip).setImageResource(R.mipmap.ic_xy_launcher_tem)
        }
    }


    override fun initData() {

    }
}
