/*
 * Reads the version name of this app's own package, or an empty string when it has none.
 */
package com.xy.wifi.earlylink.util

import com.xy.wifi.earlylink.app.ZLMyApplication

object CoreAppUtils {

    fun getAppVersionName(): String {
        val context = ZLMyApplication.getContext()
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
