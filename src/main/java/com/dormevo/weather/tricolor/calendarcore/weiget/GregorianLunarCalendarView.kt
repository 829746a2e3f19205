package com.dormevo.weather.tricolor.calendarcore.weiget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.NumberPicker
import com.nlf.calendar.Lunar
import com.nlf.calendar.LunarYear
import com.nlf.calendar.Solar
import com.nlf.calendar.util.LunarUtil
import java.util.Calendar

/**
 * Date picker of three wheels (year, month, day). In the Gregorian mode they show the calendar
 * date; in the lunar mode the same day in the Chinese calendar, leap months included. Either way
 * the picked day is kept as a Gregorian Calendar.
 */
class GregorianLunarCalendarView(context: Context, attrs: AttributeSet?) :
    LinearLayout(context, attrs) {

    private val yearPicker = NumberPicker(context)
    private val monthPicker = NumberPicker(context)
    private val dayPicker = NumberPicker(context)
    private var calendar: Calendar = Calendar.getInstance()
    private var isGregorian = true
    private var listener: OnDateChangedListener? = null

    /** The picked day, a copy the caller may change. */
    val calendarData: CalendarData
        get() = CalendarData(calendar.clone() as Calendar)

    init {
        orientation = HORIZONTAL
        for (picker in arrayOf(yearPicker, monthPicker, dayPicker)) {
            picker.descendantFocusability = FOCUS_BLOCK_DESCENDANTS
            picker.setOnValueChangedListener { _, _, _ -> onWheelChanged() }
            addView(picker, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        }
        showDate()
    }

    fun init(calendar: Calendar) {
        this.calendar = calendar.clone() as Calendar
        showDate()
    }

    fun setOnDateChangedListener(listener: OnDateChangedListener?) {
        this.listener = listener
    }

    fun toGregorianMode() {
        isGregorian = true
        showDate()
    }

    fun toLunarMode() {
        isGregorian = false
        showDate()
    }

    private fun showDate() {
        val year = calendar.get(Calendar.YEAR)
        if (isGregorian) {
            setWheel(yearPicker, (MIN_YEAR..MAX_YEAR).map { "${it}年" }, year - MIN_YEAR)
            setWheel(monthPicker, (1..12).map { "${it}月" }, calendar.get(Calendar.MONTH))
            val days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            setWheel(dayPicker, (1..days).map { "${it}日" }, calendar.get(Calendar.DAY_OF_MONTH) - 1)
        } else {
            val lunar = Solar.fromCalendar(calendar).lunar
            setWheel(yearPicker, (MIN_YEAR..MAX_YEAR).map { "${it}${LunarYear.fromYear(it).ganZhi}年" },
                lunar.year - MIN_YEAR)
            val months = LunarYear.fromYear(lunar.year).monthsInYear
            setWheel(monthPicker, months.map { (if (it.isLeap) "闰" else "") + LunarUtil.MONTH[Math.abs(it.month)] + "月" },
                months.indexOfFirst { it.month == lunar.month })
            val days = months.first { it.month == lunar.month }.dayCount
            setWheel(dayPicker, (1..days).map { LunarUtil.DAY[it] }, lunar.day - 1)
        }
    }

    private fun setWheel(picker: NumberPicker, labels: List<String>, index: Int) {
        picker.displayedValues = null
        picker.minValue = 0
        picker.maxValue = labels.size - 1
        picker.displayedValues = labels.toTypedArray()
        picker.value = index.coerceIn(0, labels.size - 1)
    }

    /** A wheel moved: the day is clamped to the month's length, then shown and reported. */
    private fun onWheelChanged() {
        val year = MIN_YEAR + yearPicker.value
        if (isGregorian) {
            val picked = Calendar.getInstance()
            picked.timeInMillis = calendar.timeInMillis
            picked.set(year, monthPicker.value, 1)
            val day = Math.min(dayPicker.value + 1, picked.getActualMaximum(Calendar.DAY_OF_MONTH))
            picked.set(Calendar.DAY_OF_MONTH, day)
            calendar = picked
        } else {
            val months = LunarYear.fromYear(year).monthsInYear
            val shown = Solar.fromCalendar(calendar).lunar
            // A new year keeps the month (its leap month where the year has one, else the plain one).
            val month = if (year == shown.year) months[Math.min(monthPicker.value, months.size - 1)]
                else months.firstOrNull { it.month == shown.month } ?: months.first { it.month == Math.abs(shown.month) }
            val day = Math.min(dayPicker.value + 1, month.dayCount)
            val solar = Lunar.fromYmd(year, month.month, day).solar
            calendar.set(solar.year, solar.month - 1, solar.day)
        }
        showDate()
        listener?.onDateChanged(calendarData)
    }

    /** The picked day as a Gregorian Calendar. */
    class CalendarData(val calendar: Calendar)

    interface OnDateChangedListener {
        fun onDateChanged(calendarData: CalendarData)
    }

    companion object {
        const val MIN_YEAR = 1901
        const val MAX_YEAR = 2099
    }
}
