/*
 * Shows short and long toasts on the application context, so they can be shown without an activity
 * at hand.
 */
package com.xy.wifi.earlylink.util

import android.widget.Toast
import com.xy.wifi.earlylink.app.ZLMyApplication

object ToastUtils {

    fun showShort(msg: String) {
        Toast.makeText(ZLMyApplication.getContext(), msg, Toast.LENGTH_SHORT).show()
    }

    fun showLong(msg: String) {
        Toast.makeText(ZLMyApplication.getContext(), msg, Toast.LENGTH_LONG).show()
    }
}
