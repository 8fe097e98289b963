/*
 * Draws a percentage ring: a faint full circle as the track, then an opaque arc from the top whose
 * sweep follows progress. setProgress either jumps to the new value or animates from the current
 * value over one second, redrawing on each step.
 */
package com.xy.wifi.earlylink.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A ring filled clockwise from the top to [progress] percent. */
class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    var progress = 0
        private set
    private var animator: ValueAnimator? = null
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 10 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
    }

    fun setProgress(progress: Int, animate: Boolean) {
        // Cancelling first keeps an older animation from writing progress after the new value is
        // set.
        animator?.cancel()
        if (!animate) {
            this.progress = progress
            return invalidate()
        }
        animator = ValueAnimator.ofInt(this.progress, progress).setDuration(1000).apply {
            addUpdateListener {
                this@CircleProgressView.progress = it.animatedValue as Int
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        val half = paint.strokeWidth / 2
        paint.color = 0x55FFFFFF
        canvas.drawArc(half, half, width - half, height - half, 0f, 360f, false, paint)
        paint.color = 0xFFFFFFFF.toInt()
        // -90 degrees is the top, and each percent is 3.6 degrees, so 25 sweeps 90 degrees
        // clockwise to the right side.
        canvas.drawArc(half, half, width - half, height - half, -90f, progress * 3.6f, false, paint)
    }
}
