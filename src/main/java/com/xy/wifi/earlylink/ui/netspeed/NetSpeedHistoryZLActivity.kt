/*
 * Lists the saved speed test runs in stored order, newest first, with one two-line row built as a
 * plain string for each run. When no runs are saved, the tv_empty view shows instead.
 */
package com.xy.wifi.earlylink.ui.netspeed

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity

class NetSpeedHistoryZLActivity : BaseZLActivity() {

    override fun setLayoutId() = R.layout.activity_net_speed_history

    override fun initView(savedInstanceState: Bundle?) {
        val list = findViewById<ListView>(R.id.lv_history)
        list.emptyView = findViewById(R.id.tv_empty)
        list.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_1, NetSpeedHistoryUtils.getNetSpeedList().map {
            "${it.createTime}  ${it.wifiName}\n下载 ${it.downSpeed}  上传 ${it.upSpeed}  延迟 ${it.nds}  ${it.deviceName}"
        })
    }

    override fun initData() {
    }
}
