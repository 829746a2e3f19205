/*
 * Binds one MojiForecastBean per list row. The predictDate string is read as yyyy-MM-dd and shown
 * as month/day and as a weekday, followed by the day icon, the day condition text and a low~high
 * temperature range.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.math.max
import kotlin.math.min

class SCWeatherRainAdapter : BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_weather_rain) {
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        holder.setText(
            R.id.tv_date,
            YXDateUtils.dateToStr(
                YXDateUtils.strToDate(item.predictDate, "yyyy-MM-dd"),
                "MM/dd"
            )
        )
        // getDateOfWeek takes a Date, so the predictDate string is parsed a second time here.
        holder.setText(
            R.id.tv_week,
            YXDateUtil.getDateOfWeek(
                YXDateUtils.strToDate(
                    item.predictDate,
                    "yyyy-MM-dd"
                )
            )
        )
        holder.setImageResource(R.id.iv,YXWeatherTools.getMojiWeatherIcon(item.conditionIdDay!!.toInt()))
        holder.setText(R.id.tv_condition_day,item.conditionDay)
        // The lower temperature always comes first: tempNight "12" with tempDay "20" gives
        // "12~20°", and so does "20" with "12".
        holder.setText(R.id.tv_temp,"${min(item.tempNight!!.toInt(), item.tempDay!!.toInt())}~${max(item.tempNight!!.toInt(), item.tempDay!!.toInt())}°")
    }
}
