package com.dormevo.weather.tricolor.util

import android.widget.Toast
import com.dormevo.weather.tricolor.app.SCMyApplication

/**
 * Shows short or long toasts through the application context in SCMyApplication.contextDelegate,
 * so callers need no activity of their own.
 */
object YXToastUtils {

    fun showShort(text: CharSequence?) {
        Toast.makeText(SCMyApplication.contextDelegate, text, Toast.LENGTH_SHORT).show()
    }

    fun showLong(text: CharSequence?) {
        Toast.makeText(SCMyApplication.contextDelegate, text, Toast.LENGTH_LONG).show()
    }
}
