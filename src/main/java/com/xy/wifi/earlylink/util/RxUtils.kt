package com.xy.wifi.earlylink.util

import android.os.SystemClock
import android.view.View

object RxUtils {

    interface OnEvent {
        fun onEventClick()
    }

    /** Clicks within [WINDOW] ms of the last one taken are dropped, so a double tap acts once. */
    fun doubleClick(view: View, onEvent: OnEvent) {
        var last = -WINDOW
        view.setOnClickListener {
            val now = SystemClock.elapsedRealtime()
            if (now - last >= WINDOW) {
                last = now
                onEvent.onEventClick()
            }
        }
    }

    private const val WINDOW = 1000L
}
