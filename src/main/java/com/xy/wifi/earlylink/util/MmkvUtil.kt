package com.xy.wifi.earlylink.util

import android.content.Context
import com.xy.wifi.earlylink.app.ZLMyApplication

/** Key-value store; MMKV's native library does not load on the JVM, so it is kept over SharedPreferences. */
object MmkvUtil {

    private fun prefs() = ZLMyApplication.getContext().getSharedPreferences("mmkv", Context.MODE_PRIVATE)

    fun set(key: String, value: Any?) {
        val editor = prefs().edit()
        when (value) {
            null -> editor.remove(key)
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        editor.apply()
    }

    fun getString(key: String): String? = prefs().getString(key, null)

    fun getInt(key: String, default: Int = 0): Int = prefs().getInt(key, default)
}
