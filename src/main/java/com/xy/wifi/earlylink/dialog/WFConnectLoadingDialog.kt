/*
 * Non-cancelable loading dialog built from a fixed theme and layout at construction.
 */
package com.xy.wifi.earlylink.dialog

import android.app.Activity
import android.app.Dialog
import com.xy.wifi.earlylink.R

/** "Connecting" spinner; only the code closes it. */
class WFConnectLoadingDialog(activity: Activity) : Dialog(activity, R.style.WiFiDisconnectDialogTheme) {
    init {
        setContentView(R.layout.dialog_wifi_connect_loading)
        // Back key and outside touches are both ignored.
        setCancelable(false)
    }
}
