/*
 * Template dialog whose subclasses supply the layout, a width fraction, optional enter and exit
 * animators and an init hook. Setup runs in onCreate and the enter animator starts in each
 * onStart. dismiss waits for the exit animator to end before really closing.
 */
package com.xy.wifi.earlylink.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.ViewGroup
import android.view.Window

/**
 * Content from getContentViewId(), width as setWidthScale() of the screen, the enter/exit
 * animators (on the content view) when not null, then init().
 */
abstract class ZLBaseDialog(context: Context) : Dialog(context) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    abstract fun setWidthScale(): Float

    abstract fun setEnterAnim(): AnimatorSet?

    abstract fun setExitAnim(): AnimatorSet?

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(getContentViewId())
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Width is a fraction of the screen, so 1080 px at 0.8 gives 864 px; height wraps the
        // content.
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.run {
            setTarget(findViewById(android.R.id.content))
            start()
        }
    }

    override fun dismiss() {
        val exit = setExitAnim() ?: return super.dismiss()
        exit.setTarget(findViewById(android.R.id.content))
        exit.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Qualified super goes straight to Dialog.dismiss, so this override is not
                // re-entered.
                super@ZLBaseDialog.dismiss()
            }
        })
        exit.start()
    }
}
