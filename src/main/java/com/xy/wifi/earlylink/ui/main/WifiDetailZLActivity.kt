/*
 * Detail screen for one network. actionStart packs its ssid, signal level and connected flag into
 * the intent, and initData fills the labels from those extras. Only when the flag is set does it
 * query WifiManager for the IP and link speed.
 */
package com.xy.wifi.earlylink.ui.main

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import android.view.View
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.base.BaseZLActivity
import com.xy.wifi.earlylink.wificore.WifiInfo

/** One network: name, signal level, connected or not; IP and link speed when it is the connected one. */
class WifiDetailZLActivity : BaseZLActivity() {
    companion object {
        fun actionStart(activity: Activity, item: WifiInfo, wifiListActivity: WifiListActivity?) {
            activity.startActivity(
                Intent(activity, WifiDetailZLActivity::class.java)
                    .putExtra("ssid", item.ssid)
                    .putExtra("level", item.signalLevel)
                    .putExtra("connected", item.connected)
            )
        }
    }

    override fun setLayoutId(): Int = R.layout.activity_wifi_detail

    override fun initView(savedInstanceState: Bundle?) {
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
    }

    override fun initData() {
        // A missing extra counts as not connected, so the IP and speed rows stay unfilled.
        val connected = intent.getBooleanExtra("connected", false)
        findViewById<TextView>(R.id.tv_name).text = intent.getStringExtra("ssid")
        // Level is shown out of 4, so a level of 3 reads 信号强度：3/4.
        findViewById<TextView>(R.id.tv_level).text = "信号强度：${intent.getIntExtra("level", 0)}/4"
        findViewById<TextView>(R.id.tv_connected).text = if (connected) "已连接" else "未连接"
        if (connected) {
            // connectionInfo describes the device's current connection, which is taken to be this
            // network when the extra says connected.
            val info = (applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager).connectionInfo
            findViewById<TextView>(R.id.tv_ip).text = "IP地址：" + Formatter.formatIpAddress(info.ipAddress)
            findViewById<TextView>(R.id.tv_speed).text = "连接速度：${info.linkSpeed}Mbps"
        }
    }
}
