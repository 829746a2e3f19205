package com.dormevo.weather.tricolor.ui.phonecool

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A text that starts with a number ("25%"): each new text counts up or down from the number shown
 * before to the new one, keeping what follows the number.
 */
class NumberAnimTextView(context: Context, attrs: AttributeSet?) : AppCompatTextView(context, attrs) {

    private var shown = 0
    private var animator: ValueAnimator? = null

    fun setText(text: String) {
        animator?.cancel()
        val digits = text.takeWhile { it.isDigit() }
        if (digits.isEmpty()) {
            super.setText(text)
            return
        }
        val suffix = text.substring(digits.length)
        animator = ValueAnimator.ofInt(shown, digits.toInt()).setDuration(500).apply {
            addUpdateListener { super@NumberAnimTextView.setText("${it.animatedValue}$suffix") }
            start()
        }
        shown = digits.toInt()
    }
}
