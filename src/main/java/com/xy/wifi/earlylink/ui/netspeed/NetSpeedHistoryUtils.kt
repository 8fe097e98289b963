package com.xy.wifi.earlylink.ui.netspeed

import com.google.gson.Gson
import com.xy.wifi.earlylink.util.MmkvUtil

/** The speed test runs, newest first, kept as one JSON list. */
object NetSpeedHistoryUtils {

    private const val KEY = "net_speed_history"

    fun getNetSpeedList(): MutableList<NetSpeedBean> =
        MmkvUtil.getString(KEY)?.let { Gson().fromJson(it, Array<NetSpeedBean>::class.java).toMutableList() } ?: mutableListOf()

    fun addNetSpeed(bean: NetSpeedBean) {
        MmkvUtil.set(KEY, Gson().toJson(getNetSpeedList().apply { add(0, bean) }))
    }
}
