package com.xy.wifi.earlylink.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import java.util.Locale

/** Counts from one number to another over [setDuration] ms; any other text set meanwhile stops the count. */
class NumberAnimTextView(context: Context, attrs: AttributeSet? = null) : TextView(context, attrs) {

    private var duration = 1000L
    private var animator: ValueAnimator? = null
    private var counting = false

    fun setDuration(ms: Long) {
        duration = ms
        animator?.duration = ms
    }

    /** Shows as many decimals as [to] has. */
    fun animateNumber(from: String, to: String) {
        animator?.cancel()
        val format = "%.${to.substringAfter('.', "").length}f"
        animator = ValueAnimator.ofFloat(from.toFloat(), to.toFloat()).setDuration(duration).apply {
            addUpdateListener {
                counting = true
                text = String.format(Locale.US, format, it.animatedValue as Float)
                counting = false
            }
            start()
        }
    }

    override fun setText(text: CharSequence?, type: BufferType?) {
        if (!counting) animator?.cancel()
        super.setText(text, type)
    }
}
