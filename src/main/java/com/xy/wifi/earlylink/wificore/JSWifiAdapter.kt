/*
 * Binds WifiInfo items to list rows. Each row shows the network name and opens a detail screen
 * when tapped. Its hint text, name colour, icon and connect button are styled by connection state
 * and signal level. The state constructor value picks the hint for unconnected rows.
 */
package com.xy.wifi.earlylink.wificore

import android.app.Activity
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.main.WifiDetailZLActivity
import com.xy.wifi.earlylink.ui.main.WifiListActivity

class JSWifiAdapter(
        private val activity: Activity,
        private val state: Int,
        private val wifiListActivity: WifiListActivity
) :
        BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.js_recycler_item, null){
        init {
                // Registers connect_wifi as a child click view, so the host handles taps on it
                // through the adapter's child click listener rather than the row click set in
                // convert.
                addChildClickViewIds(R.id.connect_wifi)
        }
        override fun convert(holder: BaseViewHolder, item: WifiInfo) {
                holder.setText(R.id.name, item.getWifiName())
                holder.itemView.setOnClickListener {
                        // A row tap passes the item and the list activity on to the detail screen.
                        WifiDetailZLActivity.actionStart(activity, item,wifiListActivity)
                }
                val connectLayout: TextView = holder.getView(R.id.connect_wifi)
                when {
                        item.isConnected() -> {
                                //代表自己已连接到这个无线网络
                                holder.setText(R.id.requirePassword, "已连接")
                                holder.setTextColor(R.id.name,context.getColor(R.color.color_current_connect))
                                Glide.with(context).load(R.mipmap.wifi_icon_3).into(holder.getView<ImageView>(R.id.icon))
                                connectLayout.text = "已连接"
                                connectLayout.setBackgroundResource(R.drawable.shape_until_conect_bg)
                        }
                        else -> {
                                // Only states 1 and 2 set a hint, so any other value leaves
                                // requirePassword untouched.
                                when (state) {
                                        1 -> holder.setText(R.id.requirePassword,  "你曾经成功连过")
                                        2 -> holder.setText(R.id.requirePassword, "需要密码")
                                }
                                connectLayout.text = "连接"
                                connectLayout.setBackgroundResource(R.drawable.shape_conecting_bg)
                                holder.setTextColor(R.id.name,context.getColor(R.color.color_name))
                                // Levels 1 to 4 map one step down to the icons, so level 3 loads
                                // signal_wifi_2. Any other level loads nothing into the icon.
                                when (item.getSignalLevel()) {
                                        1 -> Glide.with(context).load(R.mipmap.signal_wifi_0).into(holder.getView<ImageView>(R.id.icon))
                                        2 -> Glide.with(context).load(R.mipmap.signal_wifi_1).into(holder.getView<ImageView>(R.id.icon))
                                        3 -> Glide.with(context).load(R.mipmap.signal_wifi_2).into(holder.getView<ImageView>(R.id.icon))
                                        4 -> Glide.with(context).load(R.mipmap.signal_wifi_3).into(holder.getView<ImageView>(R.id.icon))
                                }
                        }
                }
        }
}
