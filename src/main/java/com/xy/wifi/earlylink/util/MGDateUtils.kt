/*
 * Formats a date by pattern in the default locale, with a new formatter for each call.
 */
package com.xy.wifi.earlylink.util

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object MGDateUtils {

    fun dateToStr(date: Date, pattern: String): String = SimpleDateFormat(pattern, Locale.getDefault()).format(date)
}
