/*
 * Converts dp to pixels by the system density: 10 dp at 2.75 gives 28.
 */
package com.dormevo.weather.tricolor.util

import android.content.res.Resources

object YXSizeUtils {

    fun dp2px(dpValue: Float): Int =
        (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}
