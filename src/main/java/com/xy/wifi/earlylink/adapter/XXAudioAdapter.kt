/*
 * Binds scanned AudioFile entries to item_audio_x rows, writing each file's size through
 * FileSizeFormatter and showing its checked flag on the check icon.
 */
package com.xy.wifi.earlylink.adapter

import android.content.Context
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import cleaner.core.file.file.scan.AudioFile
import cleaner.core.file.file.scan.FileSizeFormatter

class XXAudioAdapter(context: Context) :
    BaseQuickAdapter<AudioFile, BaseViewHolder>(R.layout.item_audio_x) {


    override fun convert(holder: BaseViewHolder, item: AudioFile) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        holder.setText(R.id.tv_size,FileSizeFormatter.format(item.size).toString())
        // The selected state drives the icon's look, so it is set on every bind because row
        // holders are reused.
        ivCheck.isSelected = item.isChecked
    }

}
