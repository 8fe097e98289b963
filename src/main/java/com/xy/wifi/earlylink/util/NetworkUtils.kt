/*
 * Returns true only when an active network exists and reports itself connected; with no active
 * network it returns false.
 */
package com.xy.wifi.earlylink.util

import android.content.Context
import android.net.ConnectivityManager
import com.xy.wifi.earlylink.app.ZLMyApplication

fun isInternetAvailable(): Boolean {
    val cm = ZLMyApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    return cm.activeNetworkInfo?.isConnected == true
}
