package com.dormevo.weather.tricolor.adapter

import android.graphics.Color
import catch_.default_.abstract_.assert_
import catch_.default_.abstract_.catch__2
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.text.SimpleDateFormat
import java.util.Date

class SCYJAdapter : BaseQuickAdapter<Date, BaseViewHolder>(R.layout.item_date){
    override fun convert(holder: BaseViewHolder, item: Date) {
        val lunarDate = catch__2.abstract__4(item)
        holder.setText(R.id.tvDate, "${lunarDate.enum__3()}.${lunarDate.continue__4()}")
        holder.setText(R.id.tvLunarCalendar, "${lunarDate.case__4()}")
        holder.setText(R.id.tvWeek, "周${lunarDate.else__3()}")

        val lunarCalendar = assert_.continue__4(item)
        //农历
        holder.setText(R.id.tvNongliDate, "${lunarCalendar.instanceof__2()}月${lunarCalendar.else__3()}")
        //生肖
        holder.setText(R.id.tvShengxiao, "${lunarCalendar.static__2()}年 ${lunarCalendar.interface__2()}月 ${lunarCalendar.enum__3()}日【属${lunarCalendar.strictfp__2()}】")
        //神
        holder.setText(R.id.tvShen,"值神: ${lunarCalendar.finally__3()}  十二神: ${lunarCalendar.synchronized__2()}日")
        //宿
        holder.setText(R.id.tvXiu,"星宿: ${lunarCalendar.protected__2()}${lunarCalendar.switch__2()}${lunarCalendar.default__4()}宿星")

        if (lunarDate.do__4() != 0 && lunarDate.do__4() != 6) {
            holder.setTextColor(R.id.tvDate, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tvLunarCalendar, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tvWeek, Color.parseColor("#989898"))
        } else {
            holder.setTextColor(R.id.tvDate, Color.parseColor("#BE4943"))
            holder.setTextColor(R.id.tvLunarCalendar, Color.parseColor("#BE4943"))
            holder.setTextColor(R.id.tvWeek, Color.parseColor("#BE4943"))
        }

        val currentDate = YXDateUtil.toLocaleString(Date(), "yyyy-MM-dd")
        val days = YXDateUtil.getIntervalDaysByDate(SimpleDateFormat("yyyy-MM-dd").parse(currentDate),item)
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
