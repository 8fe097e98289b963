/*
 * Password prompt for a named network. The listener is stored through the setter and read only at
 * click time, so it may be set any time before the user taps sure.
 */
package com.xy.wifi.earlylink.dialog

import android.app.Activity
import android.app.Dialog
import android.widget.EditText
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.util.ToastUtils

/** Asks the password for [ssid]; sure passes it on, an empty one is refused. */
class WiFiConnectDialog(activity: Activity, ssid: String) : Dialog(activity, R.style.WiFiDisconnectDialogTheme) {
    /**
     * When null, a non-empty password just closes the dialog.
     */
    private var listener: OnSelectButtonListener? = null

    init {
        setContentView(R.layout.dialog_wifi_connect)
        findViewById<TextView>(R.id.tv_ssid).text = ssid
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val password = findViewById<EditText>(R.id.et_password).text.toString()
            if (password.isEmpty()) {
                ToastUtils.showShort("请输入WiFi密码")
            } else {
                // The listener gets the password before the dialog closes; cancel never reaches
                // it.
                listener?.sure(password)
                dismiss()
            }
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    interface OnSelectButtonListener {
        fun sure(password: String)
    }
}
