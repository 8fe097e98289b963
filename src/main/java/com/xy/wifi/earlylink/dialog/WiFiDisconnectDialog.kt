/*
 * Shows a centered confirmation dialog that cannot be cancelled, with a transparent window
 * background and two buttons. One inner click listener routes taps by view id. Cancel only
 * dismisses the dialog. Sure first calls the registered OnSelectButtonListener, if there is one,
 * and then dismisses.
 */
package com.xy.wifi.earlylink.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.xy.wifi.earlylink.R

/**
 * The activity must be non-null, because it is forced with !! when it is passed to the Dialog
 * constructor.
 */
class WiFiDisconnectDialog(private val activity: Activity?) :
    Dialog(activity!!, R.style.WiFiDisconnectDialogTheme) {


    var listener: OnSelectButtonListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_wifi_disconnect)

        // Together these block back-press and outside-tap dismissal, so the dialog closes only
        // through its two buttons.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        val window: Window? = this.getWindow()
        val wl = window!!.getAttributes()
        wl.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        initView()
    }


    private fun initView() {
        findViewById<View>(R.id.cv_cancel).setOnClickListener(ButtonClickListener())
        findViewById<View>(R.id.cv_sure).setOnClickListener(ButtonClickListener())
    }

    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }

    inner class ButtonClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.cv_cancel) {
                dismiss()
            } else if (id == R.id.cv_sure) {
                // With no listener set, sure still closes the dialog but makes no callback.
                if (listener != null) {
                    listener!!.sure()
                }
                dismiss()
            }
        }
    }


    interface OnSelectButtonListener {
        fun sure()
    }
}
