package com.xy.wifi.earlylink.util

import android.app.Activity
import android.content.Context
import android.view.View
import com.gyf.immersionbar.ImmersionBar

object StatusBarUtil {

    /** Adds the status bar's height above [view], so content drawn under the bar stays readable. */
    fun setPaddingSmart(context: Context, view: View?) {
        if (view == null || context !is Activity) return
        val height = ImmersionBar.getStatusBarHeight(context)
        view.setPadding(view.paddingLeft, view.paddingTop + height, view.paddingRight, view.paddingBottom)
    }

    fun darkMode(activity: Activity, dark: Boolean = true) {
        ImmersionBar.with(activity).statusBarDarkFont(dark).init()
    }
}
