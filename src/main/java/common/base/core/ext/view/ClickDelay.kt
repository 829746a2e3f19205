package common.base.core.ext.view

import android.os.SystemClock
import android.view.View

/**
 * A click listener that ignores taps coming within 500 ms of the last one it let through.
 */
fun View.clickDelay(block: () -> Unit) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.uptimeMillis()
        if (last == 0L || now - last >= 500) {
            last = now
            block()
        }
    }
}
