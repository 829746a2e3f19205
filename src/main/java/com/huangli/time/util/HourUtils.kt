package com.huangli.time.util

import com.nlf.calendar.util.LunarUtil

/**
 * The almanac's hour labels: a clock time maps to its two-hour period (时辰), named by its
 * earthly branch as in TimeParameterBean.hour.
 */
object HourUtils {

    /** "HH:mm" to its branch, e.g. "23:30" gives "子", "12:10" gives "午". */
    fun toHour(hm: String): String = LunarUtil.convertTime(hm)
}
