/*
 * Robolectric tests of the calendar dialog and its helpers. They cover lunar month and day names
 * from LunarDateUtils, the Monday-to-Sunday week from YXCalendarUtils, the label in Gregorian and
 * lunar modes, and the date handed to the listener on save. Each test first accepts the agreement,
 * so the consent dialog is out of the way. nextLunarYear turns the year wheel by hand: it sets the
 * NumberPicker's value and then calls the change listener itself, because setting the value does
 * not notify it.
 */
package com.dormevo.weather.tricolor.dialog

import com.dormevo.weather.tricolor.acceptAgreement
import android.app.Activity
import android.os.Looper
import android.widget.NumberPicker
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.calendarcore.weiget.GregorianLunarCalendarView
import com.dormevo.weather.tricolor.util.YXCalendarUtils
import common.base.core.ext.date.lunar.LunarDateUtils
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The calendar dialog (job 22): its Gregorian and lunar labels and the date it hands back. */
@RunWith(RobolectricTestRunner::class)
class CalendarSelectDialogTest {
    @Before fun agree() = acceptAgreement()


    @Test
    fun lunarMonthAndDay() {
        assertArrayEquals(arrayOf("正月", "初一"), LunarDateUtils.getLunarMonthDay(2023, 1, 22))
        // A leap month keeps its month name with the 闰 prefix in front.
        assertArrayEquals(arrayOf("闰四月", "初一"), LunarDateUtils.getLunarMonthDay(2020, 5, 23))
        // The day before the new year in a thirty-day twelfth month reads 三十.
        assertArrayEquals(arrayOf("腊月", "三十"), LunarDateUtils.getLunarMonthDay(2024, 2, 9))
        assertArrayEquals(arrayOf("八月", "十五"), LunarDateUtils.getLunarMonthDay(2021, 9, 21))
    }

    @Test
    fun weekRunsMondayToSunday() {
        // The expected week runs from the 4th to the 10th, Monday to Sunday.
        val week = (4..10).map { "2026-05-%02d".format(it) }
        for (day in listOf("2026-05-06", "2026-05-10")) // a Wednesday and the Sunday ending its week
            // A midweek day and the Sunday must both give the same seven dates, so a Sunday closes
            // its week and does not open the next one.
            assertEquals(week, YXCalendarUtils.getWeekDayList(day, "yyyy-MM-dd").map { YXCalendarUtils.formatDate(it, "yyyy-MM-dd") })
    }

    @Test
    fun labelInBothModesAndSave() {
        // A plain Activity hosts the dialog; none of the app's screens is needed.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CalendarSelectDialog(activity, 2023, 1, 22)
        var saved = ""
        dialog.setOnSelectButtonListener(object : CalendarSelectDialog.OnSelectButtonListener {
            override fun toDate(year: Int, month: Int, day: Int) { saved = "$year-$month-$day" }
            override fun toDay() {}
        })
        dialog.show()
        // Idling the main looper runs the work the dialog posted on show before the label is read.
        shadowOf(Looper.getMainLooper()).idle()
        val label = dialog.findViewById<TextView>(R.id.tv_select_time)
        // The label joins the date, the week number in brackets and the weekday.
        assertEquals("2023年1月22日 [4周]周日", label.text.toString())

        // Switching to lunar mode changes only the date part; the week and the weekday stay the
        // same.
        dialog.findViewById<TextView>(R.id.tv_lunar).performClick()
        assertEquals("2023年正月初一 [4周]周日", label.text.toString())
        dialog.findViewById<TextView>(R.id.tv_solar).performClick()
        assertEquals("2023年1月22日 [4周]周日", label.text.toString())

        // Save hands back the Gregorian date with an unpadded month and day, even though no wheel
        // was turned.
        dialog.findViewById<TextView>(R.id.tv_save).performClick()
        assertEquals("2023-1-22", saved)
    }

    /** Opens the dialog on [year]-[month]-[day] in lunar mode and turns the year wheel one year on. */
    private fun nextLunarYear(year: Int, month: Int, day: Int): String {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val dialog = CalendarSelectDialog(activity, year, month, day)
        var saved = ""
        dialog.setOnSelectButtonListener(object : CalendarSelectDialog.OnSelectButtonListener {
            override fun toDate(year: Int, month: Int, day: Int) { saved = "$year-$month-$day" }
            override fun toDay() {}
        })
        dialog.show()
        // Lunar mode is chosen first, so the wheel moves through lunar years.
        dialog.findViewById<TextView>(R.id.tv_lunar).performClick()
        val wheel = dialog.findViewById<GregorianLunarCalendarView>(R.id.calendar_view).getChildAt(0) as NumberPicker
        // Raising the value alone does not reach the picker's listener, so the next line calls it
        // with the old and new values, as a scroll would.
        wheel.value += 1
        shadowOf(wheel).onValueChangeListener.onValueChange(wheel, wheel.value - 1, wheel.value)
        // Keeps only the date part, which comes before the space.
        val label = dialog.findViewById<TextView>(R.id.tv_select_time).text.toString().substringBefore(" ")
        dialog.findViewById<TextView>(R.id.tv_save).performClick()
        // The label and the saved Gregorian date together show that both follow the new lunar
        // year.
        return "$label $saved"
    }

    @Test
    fun lunarYearWheelKeepsTheMonth() {
        // 2023 has a leap second month, 2024 none: 三月 stays 三月
        assertEquals("2024年三月初三 2024-4-11", nextLunarYear(2023, 4, 22))
        // 闰四月 of 2020 becomes the plain 四月 of 2021
        assertEquals("2021年四月初一 2021-5-12", nextLunarYear(2020, 5, 23))
    }
}
