package com.dormevo.weather.tricolor.util

import java.util.Calendar
import java.util.Date
import java.util.TimeZone

object YXDateUtil {

    /**
     * 1 for Sunday to 7 for Saturday.
     */
    fun getDayOfWeek(date: Date): Int {
        val calendar = Calendar.getInstance()
        calendar.time = date
        return calendar.get(Calendar.DAY_OF_WEEK)
    }

    fun strToDate(text: String?, pattern: String): Date = YXDateUtils.strToDate(text, pattern)

    fun dateToStr(date: Date, pattern: String): String = YXDateUtils.dateToStr(date, pattern)

    fun toLocaleString(date: Date, pattern: String): String = YXDateUtils.dateToStr(date, pattern)

    /**
     * The calendar date of a text that starts with "yyyy-MM-dd", in the given pattern.
     */
    fun getWeatherDate(text: String?, pattern: String): String =
        YXDateUtils.dateToStr(YXDateUtils.strToDate(text?.take(10), "yyyy-MM-dd"), pattern)

    fun getDateOfWeek(date: Date): String = YXDateUtils.getWeekDay(YXDateUtils.dateToStr(date, "yyyy-MM-dd"))

    /**
     * Calendar days (in the default time zone) from start to end, negative when end comes first.
     */
    fun getIntervalDaysByDate(start: Date, end: Date): Int {
        val zone = TimeZone.getDefault()
        val day = 24 * 60 * 60 * 1000L
        return ((end.time + zone.getOffset(end.time)).floorDiv(day) - (start.time + zone.getOffset(start.time)).floorDiv(day)).toInt()
    }
}
