/*
 * Date helpers built on SimpleDateFormat and Calendar: week of year with Monday-first weeks,
 * zero-padded yyyy-MM-dd strings, formatting, days in a month, and the seven day timestamps of the
 * week containing a given date. getWeekDayList relies on getMillis to parse its input, then moves
 * back to Monday in whole-day steps. The members share no state and can be called in any order.
 */
package com.dormevo.weather.tricolor.util

import android.util.Log
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

object YXCalendarUtils {

    private fun getMillis(time: String, pattern: String): Long {
        val format = SimpleDateFormat(pattern)
        val date = format.parse(time)
        return date.time
    }

    /**
     * 获取本周是本年度的第几周
     */
    @JvmStatic
    fun getNumberWeek(iYear: Int, iMonth: Int, day: Int): Int {
        val dateText = "$iYear-$iMonth-$day"
        val format = SimpleDateFormat("yyyy-MM-dd")
        var date: Date?
        try {
            date = format.parse(dateText)
        } catch (e: ParseException) {
            e.printStackTrace()
            date = null
        }

        val calendar = Calendar.getInstance()
        // With Monday as the first day, WEEK_OF_YEAR puts a Sunday in the week that began on the
        // Monday before it.
        calendar.firstDayOfWeek = Calendar.MONDAY
        calendar.time = date
        return calendar.get(Calendar.WEEK_OF_YEAR)
    }

    /**
     * 指定年月日 返回指定日期格式yyyy-MM-dd
     */
    @JvmStatic
    fun getYMD(year: Int, month: Int, day: Int): String {
        var monthStr = month.toString()
        var dayStr = day.toString()
        // Single digits get a leading zero, so (2024, 3, 7) becomes "2024-03-07".
        if (month < 10) {
            monthStr = "0$monthStr"
        }
        if (day < 10) {
            dayStr = "0$dayStr"
        }
        return "$year-$monthStr-$dayStr"
    }

    fun formatDate(date: Long?, pattern: String): String {
        val simpleDateFormat = SimpleDateFormat(pattern)
        return simpleDateFormat.format(date)
    }

    /**
     * 获取月份天数
     *
     * @param year  年
     * @param month 月
     * @return 月的天数
     */
    fun getLastDayOfMonth(year: Int, month: Int): Int {
        // Gregorian leap rule: 2024 and 2000 give 29, while 1900 gives 28.
        val leapDay = if (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) 29 else 28
        // Month is 1-based, and any value outside 1..12 returns 0.
        return when (month) {
            1, 3, 5, 7, 8, 10, 12 -> 31
            4, 6, 9, 11 -> 30
            2 -> leapDay
            else -> 0
        }

    }

    /**
     * 根据指定时间返回本周一到周日的时间戳集合
     * 时间格式    yyyy 年MM月dd日    yyyy-MM-dd
     */
    fun getWeekDayList(time: String, pattern: String): List<Long> {
        val weekDays = ArrayList<Long>()
        var millis: Long
        try {
            millis = getMillis(time, pattern)
        } catch (e: ParseException) {
            e.printStackTrace()
            // If parsing fails, millis is 0, so the week is built around the epoch rather than the
            // given date.
            millis = 0
        }

        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millis
        val weeks = calendar.get(Calendar.DAY_OF_WEEK)
        Log.e("本周第几天", weeks.toString() + "")
        // One day in milliseconds, so each entry is a fixed 24-hour step from the parsed instant.
        val MILS = 86400000
        // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so a Wednesday (4) steps back two days
        // and a Sunday (1) six.
        val monday = millis - (weeks + 5) % 7 * MILS.toLong()

        //改造成周一开始
        for (i in 0..6) {
            // The seventh entry is the Sunday that ends the week.
            if (i == 6) {
                weekDays.add(monday + 6 * MILS)
            } else {
                weekDays.add(monday + i * MILS)
            }
        }
        // Each entry keeps the parsed time of day, because only whole days are added or
        // subtracted.
        return weekDays
    }

}
