/*
 * Shows a list of Drawables, one per list_item_mg_app row, by loading each into that row's image
 * view.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R

class MGAppListAdapter(val mcontext:Context) :BaseQuickAdapter<Drawable, BaseViewHolder>(R.layout.list_item_mg_app) {
    override fun convert(holder: BaseViewHolder, item: Drawable) {
        // Glide loads the Drawable item straight into iv_img, which is all the binding a row
        // needs.
        Glide.with(mcontext).load(item).into(holder.getView<ImageView>(R.id.iv_img))
    }
}
