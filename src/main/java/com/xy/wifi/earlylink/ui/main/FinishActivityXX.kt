/*
 * Shows a completion screen whose title depends on the integer extra "from_statu", and offers
 * three shortcuts to other screens. initView pads the title bar below the status bar, sets the
 * title, makes the back arrow finish the activity, and wires each shortcut through
 * RxUtils.doubleClick. Each shortcut navigates only inside the callback passed to
 * checkAndRequestPermissions with STORAGE_PERMISSIONS.
 */
package com.xy.wifi.earlylink.ui.main

import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.util.RxUtils
import com.xy.wifi.earlylink.util.StatusBarUtil

import app.permission.util.checkAndRequestPermissions
import app.permission.util.STORAGE_PERMISSIONS
import org.jetbrains.anko.startActivity

class FinishActivityXX : BaseZLActivity() {

    override fun setLayoutId(): Int {
        return R.layout.activity_finish_xx
    }

    override fun initData() {

    }

    override fun initView(savedInstanceState: Bundle?) {
        StatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_com_title))
        StatusBarUtil.darkMode(this,false)

        // If the extra is missing it defaults to 1, which gives the first title. Any value outside
        // 1..5 goes to the else branch, which shows the same text as case 4.
        val status = intent.getIntExtra("from_statu",1)
        when(status){
            1 -> {findViewById<TextView>(R.id.tv_common_title).text = "手机优化完成"}
            2 -> {findViewById<TextView>(R.id.tv_common_title).text = "清理垃圾完成"}
            3 -> {findViewById<TextView>(R.id.tv_common_title).text = "手机加速完成"}
            4 -> {findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"}
            5 -> {findViewById<TextView>(R.id.tv_common_title).text = "微信专清完成"}
            else -> {findViewById<TextView>(R.id.tv_common_title).text = "电池修复完成"}
        }

        findViewById<ImageView>(R.id.iv_com_back).setOnClickListener {
            finish()
        }

        // Each shortcut asks for storage permissions before opening its screen
        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_sdql),object : RxUtils.OnEvent{
            override fun onEventClick() {
                checkAndRequestPermissions(this@FinishActivityXX, *STORAGE_PERMISSIONS){
                    startActivity<DeepClearActivityXX>()
                    // Only this shortcut finishes the screen after launching, so going back from
                    // DeepClearActivityXX skips it. The other two shortcuts leave this screen on
                    // the back stack.
                    finish()
                }
            }
        })

        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_dspzq),object : RxUtils.OnEvent{
            override fun onEventClick() {
                checkAndRequestPermissions(this@FinishActivityXX, *STORAGE_PERMISSIONS){
                    // Anko passes "file_type" as an intent extra. Here it is 3 and in the next
                    // shortcut it is 2, so one VideoPhotoActivityXX serves both entries.
                    startActivity<VideoPhotoActivityXX>("file_type" to 3)
                }
            }
        })

        RxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_tpzq),object : RxUtils.OnEvent{
            override fun onEventClick() {
                checkAndRequestPermissions(this@FinishActivityXX, *STORAGE_PERMISSIONS){
                    startActivity<VideoPhotoActivityXX>("file_type" to 2)
                }
            }
        })
    }
}
