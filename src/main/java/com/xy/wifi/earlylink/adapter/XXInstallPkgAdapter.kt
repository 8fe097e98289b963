package com.xy.wifi.earlylink.adapter

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.xy.wifi.earlylink.R
import cleaner.core.file.file.scan.InstallPkgInfo
import cleaner.core.file.file.scan.FileSizeFormatter

class XXInstallPkgAdapter(context: Context) :
    BaseQuickAdapter<InstallPkgInfo, BaseViewHolder>(R.layout.item_install_pkg_x) {

    /**
     * Returns the APK's icon, or null when the archive can't be parsed or loading the icon runs
     * out of memory.
     */
    fun getApkIcon(context: Context, apkPath: String?): Drawable? {
        val pm = context.packageManager
        val packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
        if (packageInfo != null) {
            val appInfo = packageInfo.applicationInfo
            /* Point the archive's ApplicationInfo at the APK file so loadIcon reads from it */
            appInfo.sourceDir = apkPath
            appInfo.publicSourceDir = apkPath
            try {
                return appInfo.loadIcon(pm)
            } catch (e: OutOfMemoryError) {
            }
        }
        return null
    }


    override fun convert(holder: BaseViewHolder, item: InstallPkgInfo) {
        val ivIcon = holder.getView<ImageView>(R.id.iv_apk_icon)
        val ivCheck = holder.getView<ImageView>(R.id.iv_check)

        if (item.icon != null) {
            ivIcon.setImageDrawable(item.icon)
        } else {
            // This parse runs on each bind of an icon-less row, because the loaded drawable is not
            // stored back into the item.
            val icon = getApkIcon(context, item.path)
            if (icon != null) {
                ivIcon.setImageDrawable(icon)
            } else {
                ivIcon.setImageResource(R.mipmap.unknow)
            }
        }
        holder.setText(R.id.apk_name,item.name)
        holder.setText(R.id.tv_size,FileSizeFormatter.format(item.size).toString())

        ivCheck.isSelected = item.isChecked
    }

}
