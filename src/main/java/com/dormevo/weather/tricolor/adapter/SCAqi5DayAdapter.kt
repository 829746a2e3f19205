/*
 * Binds daily AQI forecast rows. Position 0 is labeled yesterday and position 1 today, and later
 * rows get their weekday. Each row shows the date as MM/dd, the numeric value, and a status text
 * and color from YXWeatherTools. The bar's background drawable is chosen by which band the value
 * falls in.
 */
package com.dormevo.weather.tricolor.adapter

import android.view.View
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.weather.MojiAqiForecastBean
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCAqi5DayAdapter :
    BaseQuickAdapter<MojiAqiForecastBean, BaseViewHolder>(R.layout.item_home_day_air_quality) {
    override fun convert(holder: BaseViewHolder, item: MojiAqiForecastBean) {
        // Alpha is set on every bind, so recycled rows reset correctly, and only position 1 is
        // shown at full opacity.
        holder.itemView.alpha = if (holder.adapterPosition == 1) 1f else 0.5f
        when (holder.adapterPosition) {
            0 -> holder.setText(R.id.tv_week, "昨天")
            1 -> holder.setText(R.id.tv_week, "今天")
            else -> holder.setText(R.id.tv_week, YXDateUtils.getWeekDay(item.date))
        }
        // item.date must be in yyyy-MM-dd form; it is parsed and then reformatted as month and
        // day, e.g. 03/05.
        val date= YXDateUtil.strToDate(item.date, "yyyy-MM-dd")
        val dateString = YXDateUtil.toLocaleString(date, "MM/dd")
        holder.setText(
            R.id.tv_date,dateString
        )
        holder.setText(R.id.tv_day_value, item.value.toString())
        holder.setText(
            R.id.tv_status,
            YXWeatherTools.getAirQualityText(item.value, 1)
        )
        holder.setTextColor(
            R.id.tv_status,
            YXWeatherTools.getAqiIndexColor(item.value)
        )
        val progressbar = holder.getView<View>(R.id.progress_day)
        // Bands are inclusive and checked in order. A value of 75 falls in 51..100, 250 falls in
        // 201..300, and anything above 300, such as 320, reaches else. Negative values land in the
        // first band because it starts at Int.MIN_VALUE.
        when (item.value) {
            in Int.MIN_VALUE..50 -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_green);
            in 51..100 -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_oringe);
            in 101..150 -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_red_light);
            in 151..200 -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_red);
            in 201..300 -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_red_deep);
            else -> progressbar.background = context.resources.getDrawable(R.drawable.progressbar_red_dark);
        }
    }
}
