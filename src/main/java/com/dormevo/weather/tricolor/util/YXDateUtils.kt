package com.dormevo.weather.tricolor.util

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object YXDateUtils {
    private val WEEK_DAYS = arrayOf("周日", "周一", "周二", "周三", "周四", "周五", "周六")

    /**
     * Throws when the text does not match the pattern.
     */
    @JvmStatic
    fun strToDate(text: String?, pattern: String): Date = SimpleDateFormat(pattern, Locale.CHINA).parse(text!!)!!

    @JvmStatic
    fun dateToStr(date: Date?, pattern: String): String = SimpleDateFormat(pattern, Locale.CHINA).format(date!!)

    /**
     * The weekday of a date text that starts with "yyyy-MM-dd" ("yyyy-MM-dd HH:mm:ss" and ISO
     * 8601 times with an offset count by their own calendar date), e.g. "周三".
     */
    fun getWeekDay(text: String?): String {
        val calendar = Calendar.getInstance()
        calendar.time = strToDate(text?.take(10), "yyyy-MM-dd")
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }

    /**
     * The weekday of year, month (1 to 12) and day.
     */
    fun getWeek(year: Int, month: Int, day: Int): String {
        val calendar = Calendar.getInstance()
        calendar.set(year, month - 1, day)
        return WEEK_DAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1]
    }
}
