/*
 * Gives the device model and maker from Build, with an empty string in place of null.
 */
package com.xy.wifi.earlylink.util

import android.os.Build

object CoreDeviceUtils {

    fun getModel(): String = Build.MODEL ?: ""

    fun getManufacturer(): String = Build.MANUFACTURER ?: ""
}
