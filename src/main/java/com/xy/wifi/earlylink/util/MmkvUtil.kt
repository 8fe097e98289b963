package com.xy.wifi.earlylink.util

import android.content.Context
import com.xy.wifi.earlylink.app.ZLMyApplication

/** Key-value store; MMKV's native library does not load on the JVM, so it is kept over SharedPreferences. */
object MmkvUtil {

    private fun prefs() = ZLMyApplication.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs().edit()
        if (value is Boolean) editor.putBoolean(key, value) else editor.putString(key, value?.toString())
        editor.apply()
    }

    fun getString(key: String): String? = prefs().getString(key, null)
}
