package com.xy.wifi.earlylink.adapter

import android.app.Activity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.bean.PasswordInfo

class ZLPasswordAdapter(val activity: Activity) :
    BaseQuickAdapter<PasswordInfo, BaseViewHolder>(R.layout.recy_list_item_password) {

    /**
     * Registering these ids once, at construction, lets BaseQuickAdapter attach child-click
     * handling to those views in every holder it creates.
     */
    init {
        addChildClickViewIds(
            R.id.tv_edit,
            R.id.tv_collect,
            R.id.tv_copy,
            R.id.tv_open,
        )
    }
    override fun convert(holder: BaseViewHolder, item: PasswordInfo) {
        // Types 0 to 3 map to the password, email, credit card and custom icons; any other value
        // leaves the avatar unchanged.
        when (item.type) {
            0 -> {
                holder.setImageResource(
                    R.id.iv_avatar,
                    R.mipmap.ic_password,
                )
            }

            1 -> {
                holder.setImageResource(
                    R.id.iv_avatar,
                    R.mipmap.ic_email
                )
            }

            2 -> {
                holder.setImageResource(
                    R.id.iv_avatar,
                    R.mipmap.ic_credit_cards
                )
            }

            3 -> {
                holder.setImageResource(
                    R.id.iv_avatar,
                    R.mipmap.ic_customize
                )
            }
        }
        holder.setText(R.id.et_databasesInfo, item.remarks)
        holder.setText(R.id.et_databasesLoginNumber, item.name)
        holder.setText(R.id.et_databasesPassword, item.password)
    }

}
