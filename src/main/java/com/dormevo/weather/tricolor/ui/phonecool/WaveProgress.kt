/*
 * Fills a circle with a sine wave whose mean line sits at value/maxValue of the height, measured
 * from the bottom. An endlessly repeating 1.5-second linear animator runs only while the view is
 * attached and moves phase from 0 to 1. Each update redraws, so the wave shifts one wavelength per
 * cycle.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import kotlin.math.PI
import kotlin.math.sin

/**
 * A round gauge filled with moving water up to value/maxValue of its height.
 */
class WaveProgress(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val wavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = 0x992986FE.toInt() }
    private val clip = Path()
    private val wave = Path()
    private var value = 0f
    private var maxValue = 100f
    private var phase = 0f
    private val waveAnimator = ValueAnimator.ofFloat(0f, 1f).setDuration(1500).apply {
        repeatCount = ValueAnimator.INFINITE
        interpolator = LinearInterpolator()
        addUpdateListener {
            phase = it.animatedValue as Float
            invalidate()
        }
    }

    fun setValue(value: Float) {
        this.value = value
        invalidate()
    }

    fun setMaxValue(maxValue: Float) {
        this.maxValue = maxValue
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        waveAnimator.start()
    }

    override fun onDetachedFromWindow() {
        waveAnimator.cancel()
        super.onDetachedFromWindow()
    }

    override fun onDraw(canvas: Canvas) {
        val w = width.toFloat()
        val h = height.toFloat()
        clip.reset()
        clip.addCircle(w / 2, h / 2, minOf(w, h) / 2, Path.Direction.CW)
        canvas.save()
        canvas.clipPath(clip)
        // level is the y of the water line: with h 200, value 30 and maxValue 100 it is 140, 60 px
        // above the bottom.
        val level = h * (1 - value / maxValue)
        val amplitude = h / 20
        wave.reset()
        wave.moveTo(0f, h)
        var x = 0f
        while (x <= w) {
            // One wavelength spans the width, and phase shifts it sideways; amplitude h/20 moves
            // it 10 px either way when h is 200.
            wave.lineTo(x, level + amplitude * sin(2 * PI * (x / w + phase)).toFloat())
            x += 4f
        }
        // The path closes along the bottom, so the area under the wave is filled.
        wave.lineTo(w, h)
        wave.close()
        canvas.drawPath(wave, wavePaint)
        canvas.restore()
    }
}
