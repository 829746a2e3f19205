/*
 * Binds one calendar day per row by taking each Date through the calendar library's Solar and
 * Lunar views. It shows the solar month.day and weekday, the lunar date, the ganzhi year, month
 * and day with the zodiac animal, the day gods and the lunar mansion. Weekends get their own text
 * colors, and a label gives how many days the date lies after today.
 */
package com.dormevo.weather.tricolor.adapter

import android.graphics.Color
import com.nlf.calendar.Lunar
import com.nlf.calendar.Solar
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date

class SCYJAdapter : BaseQuickAdapter<Date, BaseViewHolder>(R.layout.item_date){
    override fun convert(holder: BaseViewHolder, item: Date) {
        val solarDate = Solar.fromDate(item)
        holder.setText(R.id.tvDate, "${solarDate.month}.${solarDate.day}")
        holder.setText(R.id.tvLunarCalendar, "${solarDate.lunar}")
        holder.setText(R.id.tvWeek, "周${solarDate.weekInChinese}")

        val lunarCalendar = Lunar.fromDate(item)
        //农历
        holder.setText(R.id.tvNongliDate, "${lunarCalendar.monthInChinese}月${lunarCalendar.dayInChinese}")
        //生肖
        holder.setText(R.id.tvShengxiao, "${lunarCalendar.yearInGanZhi}年 ${lunarCalendar.monthInGanZhi}月 ${lunarCalendar.dayInGanZhi}日【属${lunarCalendar.yearShengXiao}】")
        //神
        holder.setText(R.id.tvShen,"值神: ${lunarCalendar.dayTianShen}  十二神: ${lunarCalendar.zhiXing}日")
        //宿
        holder.setText(R.id.tvXiu,"星宿: ${lunarCalendar.xiu}${lunarCalendar.zheng}${lunarCalendar.animal}宿星")

        // In this library week 0 is Sunday and 6 is Saturday. Other days give the three views
        // weekday colors, and the weekend branch gives all three one shared color.
        if (solarDate.week != 0 && solarDate.week != 6) {
            holder.setTextColor(R.id.tvDate, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tvLunarCalendar, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tvWeek, Color.parseColor("#989898"))
        } else {
            holder.setTextColor(R.id.tvDate, Color.parseColor("#BE4943"))
            holder.setTextColor(R.id.tvLunarCalendar, Color.parseColor("#BE4943"))
            holder.setTextColor(R.id.tvWeek, Color.parseColor("#BE4943"))
        }

        // Today is formatted as yyyy-MM-dd and parsed back, so the reference is midnight of the
        // current day and the time of day does not change the count.
        val currentDate = YXDateUtil.toLocaleString(Date(), "yyyy-MM-dd")
        val days = YXDateUtil.getIntervalDaysByDate(SimpleDateFormat("yyyy-MM-dd").parse(currentDate),item)
        // A count of 0 shows today, 1 shows tomorrow and 2 shows the day after tomorrow, while 5
        // becomes "5天后". Dates before today get an empty label, so a reused row loses its old
        // text.
        if (days<0){
            holder.setText(R.id.tvFestival, "")
        }else if (days==0){
            holder.setText(R.id.tvFestival, "今天")
        }else if (days==1){
            holder.setText(R.id.tvFestival, "明天")
        }else if (days==2){
            holder.setText(R.id.tvFestival, "后天")
        }else if (days>2){
            holder.setText(R.id.tvFestival, "${days}天后")
        }
    }
}
