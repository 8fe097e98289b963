/*
 * Turns scan steps into list_item_mg_cpu rows: each row shows the bean's content text and, going
 * by its isComplate flag, either a loading icon or a completion icon.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.content.Context

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R

class MGPhohoCpuAdapter(val mcontext:Context) : BaseQuickAdapter<MGPhoneCpuScanBean,BaseViewHolder>(R.layout.list_item_mg_cpu){

    override fun convert(holder: BaseViewHolder, item: MGPhoneCpuScanBean) {
        holder.setText(R.id.tv_content,item.content)
        // Both branches set both icons, so a reused row never keeps the other icon from an earlier
        // item.
        if (item.isComplate){
            holder.setGone(R.id.iv_loading,true)
            holder.setVisible(R.id.iv_complate,true)
        }else{
            holder.setVisible(R.id.iv_loading,true)
            holder.setGone(R.id.iv_complate,true)
        }
    }
}
