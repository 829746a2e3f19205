/*
 * Fills each cell of a 45-day forecast grid from a MojiForecastBean: the day of month, the day
 * icon, the higher and lower of the day and night temperatures, a hint when rain is expected and a
 * background when the item is selected. Items without a predictDate are hidden.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlin.math.max
import kotlin.math.min

class SCWeather45DayAdapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder>(R.layout.item_weather_45_day){
    override fun convert(holder: BaseViewHolder, item: MojiForecastBean) {
        // Visibility is set in both branches because the holder may be reused from a cell that was
        // hidden or shown.
        if (item.predictDate.isNullOrEmpty()) {
            holder.setVisible(R.id.container, false)
        }else{
            holder.setVisible(R.id.container, true)
            holder.setText(R.id.tv_data, YXDateUtils.dateToStr(YXDateUtils.strToDate(item.predictDate ,"yyyy-MM-dd"),"dd"))
            holder.setImageResource(R.id.iv,YXWeatherTools.getMojiWeatherIcon(item.conditionIdDay!!.toInt()))
            // Day and night are compared rather than assumed ordered, so tempDay "3" and tempNight
            // "8" give 8° here and 3° on the next line. Both must be numeric strings.
            holder.setText(R.id.tv_max_temp,"${max(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°")
            holder.setText(R.id.tv_min_temp,"${min(item.tempDay!!.toInt(), item.tempNight!!.toInt())}°")
            // The hint depends only on the day condition text containing the character for rain.
            // Night conditions are not checked.
            if (item.conditionDay!!.contains("雨")){
                holder.setVisible(R.id.tv_hint,true)
            }else{
                holder.setVisible(R.id.tv_hint,false)
            }
            if (item.selected!!){
                holder.setBackgroundResource(R.id.container,R.drawable.ic_weather_bg)
            }else{
                // Resource 0 clears the background that a selected item left on a reused holder.
                holder.setBackgroundResource(R.id.container,0)
            }
        }
    }
}
