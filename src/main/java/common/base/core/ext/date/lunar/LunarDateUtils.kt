package common.base.core.ext.date.lunar

import com.nlf.calendar.Solar

/**
 * Gregorian to lunar conversion for the calendar dialog's label (lunar-java does the calendar work).
 */
object LunarDateUtils {

    /**
     * Lunar month and day names of a Gregorian date (month 1 to 12), e.g. 2023-01-22 gives
     * ["正月", "初一"]; a leap month reads "闰四月".
     */
    fun getLunarMonthDay(year: Int, month: Int, day: Int): Array<String> {
        val lunar = Solar.fromYmd(year, month, day).lunar
        return arrayOf(lunar.monthInChinese + "月", lunar.dayInChinese)
    }
}
