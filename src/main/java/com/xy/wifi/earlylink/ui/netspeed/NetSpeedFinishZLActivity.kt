/*
 * Shows one finished speed test, read from the NetSpeedBean under the "netspeetbean" extra. Each
 * text view id is paired with its text in a map, and all the views are filled in one pass.
 */
package com.xy.wifi.earlylink.ui.netspeed

import android.os.Bundle
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity

class NetSpeedFinishZLActivity : BaseZLActivity() {

    override fun setLayoutId() = R.layout.activity_net_speed_finish

    override fun initView(savedInstanceState: Bundle?) {
        // The cast throws when the extra is absent, so every caller must put the bean under this
        // key.
        val bean = intent.getSerializableExtra("netspeetbean") as NetSpeedBean
        mapOf(
            R.id.tv_wifi_name to bean.wifiName,
            R.id.tv_down_speed to "下载速度 ${bean.downSpeed}",
            R.id.tv_up_speed to "上传速度 ${bean.upSpeed}",
            R.id.tv_nds to "延迟 ${bean.nds} ms",
            R.id.tv_device to bean.deviceName,
            R.id.tv_time to bean.createTime
        ).forEach { (id, text) -> findViewById<TextView>(id).text = text }
    }

    override fun initData() {
    }
}
