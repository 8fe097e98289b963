package com.xy.wifi.earlylink.adapter

import android.app.Activity
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.ui.main.WifiDetailZLActivity
import com.xy.wifi.earlylink.ui.main.WifiZLFragment
import com.xy.wifi.earlylink.wificore.WifiInfo

class ZLWifiAdapter(val activity: Activity, val wifiFragment: WifiZLFragment) :
    BaseQuickAdapter<WifiInfo, BaseViewHolder>(R.layout.recy_list_item_wifi) {
    lateinit var itemclick: OnItemClick

    override fun convert(holder: BaseViewHolder, item: WifiInfo) {
        holder.setText(R.id.tv_wifi_name_title, item.ssid)
        // The listener is set on every bind, so a reused row always opens the detail of the item
        // it currently shows.
        holder.itemView.setOnClickListener {
            WifiDetailZLActivity.actionStart(activity, item, null)
        }
        holder.setGone(R.id.iv_fast_connect, true)

        // Both branches set the label text, the label background and the title colour, so a
        // recycled row never keeps the other state's styling for these views.
        if (item.connected) {
            holder.setImageResource(
                R.id.iv_frist,
                R.mipmap.ic_wifi_success
            )

            holder.setTextColor(
                R.id.tv_wifi_name_title,
                context.getColor(R.color.text_color)
            )
            holder.setText(
                R.id.tv_link,
                "已连接"
            )
            holder.setBackgroundResource(
                R.id.tv_link,
                R.mipmap.shape_wifi_is_link_bg
            )
        } else {
            holder.setText(
                R.id.tv_link,
                "连接"
            )
            holder.setBackgroundResource(
                R.id.tv_link,
                R.mipmap.shape_wifi_link_bg
            )
            holder.setTextColor(
                R.id.tv_wifi_name_title,
                context.getColor(R.color.hint_text_color)
            )
            // Levels 1 to 4 each map to their own image; any other level sets no icon.
            when (item.signalLevel) {
                1 -> {
                    Glide.with(context).load(
                        R.mipmap.img_wifi_1
                    ).into(holder.getView<ImageView>(R.id.iv_frist))
                }

                2 -> {
                    Glide.with(context).load(
                        R.mipmap.img_wifi_2
                    ).into(holder.getView<ImageView>(R.id.iv_frist))
                }

                3 -> {
                    Glide.with(context).load(
                        R.mipmap.img_wifi_3
                    ).into(holder.getView<ImageView>(R.id.iv_frist))
                }

                4 -> {
                    Glide.with(context).load(
                        R.mipmap.img_wifi_4
                    ).into(holder.getView<ImageView>(R.id.iv_frist))
                }
            }
        }
    }


    interface OnItemClick {
        fun onClick()
    }
}
