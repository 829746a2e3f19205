/*
 * Kotlin extensions for views and contexts: typed click listeners, color lookup, hiding the soft
 * keyboard, and resolving theme attributes to resource ids.
 */
package app.config

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

/**
 * The cast holds because the listener is set on the receiver itself, so the clicked view is that
 * T.
 */
@Suppress("UNCHECKED_CAST")
inline fun <T : View> T.click(crossinline block: (T) -> Unit) = setOnClickListener { block(it as T) }

/**
 * 获取颜色值
 */
fun Context.color(@ColorRes colorRes: Int): Int {
    return ContextCompat.getColor(this, colorRes)
}

fun View.color(@ColorRes colorRes: Int): Int {
    return context.color(colorRes)
}

fun View.hideSoftInput() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    imm.hideSoftInputFromWindow(windowToken, 0)
}

fun TypedValue.resourceId(attr: Int, theme: Resources.Theme): Int {
    // Passing true follows attribute references, so resourceId gives the final resource.
    theme.resolveAttribute(attr, this, true)
    return this.resourceId
}
