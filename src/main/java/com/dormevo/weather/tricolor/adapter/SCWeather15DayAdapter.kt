/*
 * Binds daily forecast rows, where item.type selects the row labeling and the icon mapping. Type 1
 * labels position 0 today and uses the HF icon mapping. Type 2 labels position 0 yesterday
 * (dimmed) and position 1 today, and uses the Moji icon mapping. Every row shows the formatted
 * date, the first weather text and a temperature range. When airLevel is present, the row also
 * shows an air-quality label colored by YXWeatherTools.
 */
package com.dormevo.weather.tricolor.adapter

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.Weather15DayBean
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCWeather15DayAdapter :
    BaseQuickAdapter<Weather15DayBean, BaseViewHolder>(R.layout.item_home_weather_day) {
    override fun convert(holder: BaseViewHolder, item: Weather15DayBean) {
        holder.setText(R.id.tv_day_date, YXDateUtil.getWeatherDate(item.time,"MM/dd"))
        holder.setText(R.id.tv_weather_text, item.weatherText1)
        // minOf and maxOf order the range, so a night of 18 and a day of 25 both give 18~25°,
        // whichever field holds which value.
        holder.setText(R.id.tv_temp_range, "${minOf(item.tempNight,item.tempDay)}~${maxOf(item.tempNight,item.tempDay)}°")
        // The air section's visibility is set on every bind, so a recycled row never shows a
        // leftover label.
        if(item.airLevel==null){
            holder.getView<LinearLayout>(R.id.ll_air).visibility = View.GONE
        }else{
            holder.getView<LinearLayout>(R.id.ll_air).visibility = View.VISIBLE
            holder.setText(R.id.tv_air,item.airLevel)
            holder.getView<TextView>(R.id.tv_air).setTextColor(YXWeatherTools.getAqiIndexColor(item.airLevel!!))
        }
        // A type other than 1 or 2 sets neither the day label nor the icon.
        when (item.type) {
            1 -> {
                if (holder.adapterPosition == 0) {
                    holder.setText(R.id.tv_day, "今天")
                } else {
                    holder.setText(R.id.tv_day, item.weekDay)
                }
                holder.setImageResource(
                    R.id.iv_day_icon,
                    YXWeatherTools.getHFWeatherIcon(item.iconDay)
                )
            }
            // With type 2, position 0 is the previous day, so today sits at position 1 and only
            // position 0 is dimmed.
            2 -> {
                when (holder.adapterPosition) {
                    0 -> {
                        holder.itemView.alpha = 0.5f
                        holder.setText(R.id.tv_day, "昨天")
                    }
                    1 -> {
                        holder.itemView.alpha = 1f
                        holder.setText(R.id.tv_day, "今天")
                    }
                    else -> {
                        holder.itemView.alpha = 1f
                        holder.setText(R.id.tv_day, item.weekDay)
                    }
                }
                holder.setImageResource(
                    R.id.iv_day_icon,
                    YXWeatherTools.getMojiWeatherIcon(item.iconDay)
                )
            }
        }
    }
}
