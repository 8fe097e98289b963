/*
 * Asks for the fake call's caller details: type 0 asks for a name, and any other type asks for a
 * number on the phone keypad. The sure button trims the input. Empty input is refused with a toast
 * and the dialog stays open; otherwise the text goes to the listener and the dialog closes.
 */
package com.xy.wifi.earlylink.ui.mulcall

import android.animation.AnimatorSet
import android.app.Activity
import android.text.InputType
import android.widget.EditText
import android.widget.TextView
import com.xy.wifi.earlylink.R
import com.xy.wifi.earlylink.dialog.ZLBaseDialog
import com.xy.wifi.earlylink.util.ToastUtils

/** Asks for the caller's name (type 0) or number (type 1); empty input is refused. */
class PhoneInfroDialog(activity: Activity, private val type: Int) : ZLBaseDialog(activity) {
    interface Linstener {
        fun onSure(title: String)
    }

    private var listener: Linstener? = null

    fun setSureListener(listener: Linstener) {
        this.listener = listener
    }

    override fun getContentViewId() = R.layout.dialog_phone_info

    override fun init() {
        val what = if (type == 0) "来电姓名" else "来电号码"
        val input = findViewById<EditText>(R.id.et_input)
        findViewById<TextView>(R.id.tv_title).text = what
        if (type == 1) input.inputType = InputType.TYPE_CLASS_PHONE
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            val text = input.text.toString().trim()
            if (text.isEmpty()) {
                ToastUtils.showShort("请输入$what")
            } else {
                // The listener is optional; without one the input is dropped and the dialog still
                // closes.
                listener?.onSure(text)
                dismiss()
            }
        }
    }

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? = null

    override fun setExitAnim(): AnimatorSet? = null
}
