/*
 * Shows a centered date-picker dialog that lets the user browse dates in Gregorian or lunar form
 * and reports the chosen date through OnSelectButtonListener. The constructor's year, month and
 * day seed the GregorianLunarCalendarView in initView, which onCreate runs after the layout is
 * set. Each date change from the view rewrites those three fields and refreshes the summary text.
 * The solar and lunar buttons flip isShowLunar, restyle both buttons and switch the view's mode,
 * while the today and save buttons notify the listener and then dismiss.
 */
package com.dormevo.weather.tricolor.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.TextView

import common.base.core.ext.date.lunar.LunarDateUtils

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.calendarcore.weiget.GregorianLunarCalendarView
import com.dormevo.weather.tricolor.util.YXCalendarUtils
import com.dormevo.weather.tricolor.util.YXDateUtils

import java.util.Calendar

/**
 * year, month and day hold the date currently shown, with month counted from 1 rather than from 0
 * as in Calendar.
 */
class CalendarSelectDialog(
    private val activity: Activity,
    private var year: Int,
    private var month: Int,
    private var day: Int
) : Dialog(activity, 2131821071) {

    /**
     * True while the lunar view is active: tv_lunar sets it to true and calls toLunarMode().
     */
    private var isShowLunar: Boolean = false
    private var calendarView: GregorianLunarCalendarView? = null
    private var tvSolar: TextView? = null
    private var tvLunar: TextView? = null
    private var tvSelectTime: TextView? = null
    var listener: OnSelectButtonListener? = null

    /**
     * initView looks views up by id, so it must run after setContentView; the window's default
     * background is replaced by a transparent one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(2131492921)
        setCanceledOnTouchOutside(true)
        setCancelable(true)
        val window = window
        val lp = window!!.attributes
        lp.gravity = Gravity.CENTER
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        initView()
    }

    private fun initView() {
        tvSolar = findViewById(R.id.tv_solar)
        tvLunar = findViewById(R.id.tv_lunar)
        tvSelectTime = findViewById(R.id.tv_select_time)
        calendarView = findViewById(R.id.calendar_view)

        findViewById<View>(R.id.tv_solar).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_lunar).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_to_day).setOnClickListener(ClickListener())
        findViewById<View>(R.id.tv_save).setOnClickListener(ClickListener())

        val instance = Calendar.getInstance()
        // Calendar months start at 0, so a month of 3 is set as 2; the instance keeps the current
        // time of day.
        instance.set(year, month - 1, day)

        calendarView!!.init(instance)
        showSelectTime()
        // Keeps the three fields in step with the picker so the summary shows the scrolled date;
        // for example, a Calendar MONTH of 0 is stored as month 1.
        calendarView!!.setOnDateChangedListener(object : GregorianLunarCalendarView.OnDateChangedListener {
            override fun onDateChanged(calendarData: GregorianLunarCalendarView.CalendarData) {
                val calendar = calendarData.calendar
                year = calendar.get(Calendar.YEAR)
                month = calendar.get(Calendar.MONTH) + 1
                day = calendar.get(Calendar.DAY_OF_MONTH)
                showSelectTime()
            }
        })
    }

    /**
     * Both branches read the same Gregorian fields. In lunar mode the year is followed by the two
     * strings from getLunarMonthDay, and in solar mode by the month and day with their labels.
     * Both end with the bracketed week number and the weekday.
     */
    private fun showSelectTime() {
        if (isShowLunar) {
            val lunarMonthDay = LunarDateUtils.getLunarMonthDay(year, month, day)
            tvSelectTime!!.text = year.toString() +
                    "年" +
                    lunarMonthDay[0] +
                    "" +
                    lunarMonthDay[1] +
                    " [" +
                    YXCalendarUtils.getNumberWeek(year, month, day) +
                    "周]" +
                    YXDateUtils.getWeek(year, month, day)
        } else {
            tvSelectTime!!.text = year.toString() +
                    "年" +
                    month +
                    "月" +
                    day +
                    "日 [" +
                    YXCalendarUtils.getNumberWeek(year, month, day) +
                    "周]" +
                    YXDateUtils.getWeek(year, month, day)
        }
    }

    /**
     * Same effect as assigning listener directly; passing null stops all callbacks, and the
     * buttons still dismiss.
     */
    fun setOnSelectButtonListener(listener: OnSelectButtonListener?) {
        this.listener = listener
    }


    /**
     * One handler class serves all four buttons and chooses the action by the clicked view's id.
     */
    private inner class ClickListener : View.OnClickListener {
        override fun onClick(v: View) {
            val id = v.id
            if (id == R.id.tv_solar) {
                //只有原来不是阳历的时候才能点击
                if (isShowLunar) {
                    isShowLunar = false
                    tvSolar!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvSolar!!.setBackgroundResource(2131230942)
                    tvLunar!!.setTextColor(Color.parseColor("#BE4943"))
                    tvLunar!!.setBackgroundResource(2131230944)
                    showSelectTime()
                    // The text is refreshed before the view changes mode; the fields need no
                    // conversion because they always hold a Gregorian date.
                    calendarView!!.toGregorianMode()
                }
            } else if (id == R.id.tv_lunar) {

                //只有原来不是阴历的时候才能点击。和阳历相反
                if (!isShowLunar) {
                    isShowLunar = true
                    tvSolar!!.setTextColor(Color.parseColor("#BE4943"))
                    tvSolar!!.setBackgroundResource(2131230939)
                    tvLunar!!.setTextColor(Color.parseColor("#FFFFFF"))
                    tvLunar!!.setBackgroundResource(2131230943)
                    showSelectTime()
                    calendarView!!.toLunarMode()
                }
            } else if (id == R.id.tv_to_day) {

                // The dialog does not move the picker to today itself; it leaves that to the
                // listener, and without one it only closes.
                listener?.toDay()
                dismiss()
            } else if (id == R.id.tv_save) {
                // Save reads the date from the view rather than the fields and converts Calendar's
                // 0-based month before calling toDate.
                val calendarData = calendarView!!.calendarData
                val calendar = calendarData.calendar
                listener?.toDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1,
                    calendar.get(Calendar.DAY_OF_MONTH))
                dismiss()
            }
        }

    }

    /**
     * toDate receives a 1-based month; toDay passes no date, so the caller works out today itself.
     */
    interface OnSelectButtonListener {
        fun toDate(year: Int, month: Int, day: Int)
        fun toDay()
    }


}
