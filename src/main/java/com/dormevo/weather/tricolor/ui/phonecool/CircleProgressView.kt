/*
 * Draws a grey full ring with a blue arc over it, both in the largest square centred in the view.
 * The arc sweeps 3.6 degrees per unit of progress. setProgress either sets the value and redraws,
 * or runs a one-second animator whose updates write progress and invalidate, so onDraw always
 * reads the latest value.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A ring with a progress arc from the top, clockwise; progress 0..100 fills the ring.
 */
class CircleProgressView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        color = 0xFFE6E6E6.toInt()
    }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 8 * resources.displayMetrics.density
        strokeCap = Paint.Cap.ROUND
        color = 0xFF2986FE.toInt()
    }
    private val oval = RectF()
    private var progress = 0f
    private var animator: ValueAnimator? = null

    fun setBackgroundCircleColor(color: Int) {
        backgroundPaint.color = color
        invalidate()
    }

    fun setProgressColor(color: Int) {
        progressPaint.color = color
        invalidate()
    }

    /** With [animate] the arc runs from the current progress to [value] in one second. */
    fun setProgress(value: Float, animate: Boolean) {
        // Any running animation stops first, so an older animator's updates cannot overwrite the
        // new value.
        animator?.cancel()
        if (!animate) {
            progress = value
            invalidate()
            return
        }
        animator = ValueAnimator.ofFloat(progress, value).setDuration(1000).apply {
            addUpdateListener {
                progress = it.animatedValue as Float
                invalidate()
            }
            start()
        }
    }

    override fun onDraw(canvas: Canvas) {
        // The oval is inset by half the stroke width so that the stroke, which is centred on the
        // path, stays inside the view.
        val inset = progressPaint.strokeWidth / 2
        val size = minOf(width, height).toFloat()
        oval.set((width - size) / 2 + inset, (height - size) / 2 + inset, (width + size) / 2 - inset, (height + size) / 2 - inset)
        canvas.drawArc(oval, 0f, 360f, false, backgroundPaint)
        // The arc starts at -90 degrees, the top; progress 25 gives a 90-degree sweep that ends at
        // the right.
        canvas.drawArc(oval, -90f, 360f * progress / 100f, false, progressPaint)
    }
}
