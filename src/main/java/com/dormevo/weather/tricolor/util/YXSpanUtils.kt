package com.dormevo.weather.tricolor.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.widget.TextView

/**
 * Builds styled text part by part: each setter styles the part appended last. create() puts the
 * text on the TextView given to with().
 */
class YXSpanUtils private constructor(private val textView: TextView) {
    private val builder = SpannableStringBuilder()
    private var start = 0
    private var clickable = false

    fun append(text: CharSequence): YXSpanUtils {
        start = builder.length
        builder.append(text)
        return this
    }

    fun setForegroundColor(color: Int): YXSpanUtils {
        builder.setSpan(ForegroundColorSpan(color), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setClickSpan(span: ClickableSpan): YXSpanUtils {
        builder.setSpan(span, start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        clickable = true
        return this
    }

    /**
     * With a click span the TextView gets LinkMovementMethod, which passes taps to the spans.
     */
    fun create(): SpannableStringBuilder {
        textView.text = builder
        if (clickable) {
            textView.movementMethod = LinkMovementMethod.getInstance()
        }
        return builder
    }

    companion object {
        fun with(textView: TextView): YXSpanUtils = YXSpanUtils(textView)
    }
}
