package com.xy.wifi.earlylink.adapter

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import cleaner.core.file.file.scan.MediaItem
import cleaner.core.file.file.scan.FileSizeFormatter

class XXVideoPhotoAdapter(context: Context) :
    BaseQuickAdapter<MediaItem, BaseViewHolder>(R.layout.item_video_photo_x) {


    override fun convert(holder: BaseViewHolder, item: MediaItem) {
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)
        val ivImage = holder.getView<ImageView>(R.id.iv_image)
        holder.setText(R.id.tv_size,FileSizeFormatter.format(item.size).toString())
        ivCheck.isSelected = item.isChecked
        // Both branches center-crop the thumbnail and reuse the placeholder as the error image, so
        // a failed load looks the same as a load that is still pending.
        when (item.type) {
            1 -> {
                Glide.with(context)
                    .load(item.url)
                    .placeholder(R.mipmap.image_placeholder)
                    .error(R.mipmap.image_placeholder)
                    .centerCrop()
                    .into(ivImage)
            }
            2->{
                Glide.with(context)
                    .load(item.url)
                    .placeholder(R.mipmap.ic_video_placeholder)
                    .error(R.mipmap.ic_video_placeholder)
                    .centerCrop()
                    .into(ivImage)
            }

        }


    }

}
