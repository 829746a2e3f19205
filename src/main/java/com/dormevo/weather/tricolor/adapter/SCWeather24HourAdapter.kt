/*
 * Binds hourly weather rows. Each row gets the weather text, a whole-number temperature, and the
 * wind direction and level. item.type then selects the icon mapping and the hour label. For type
 * 1, position 0 is marked 现在 (now) only when its hour equals the current clock hour. For type 2,
 * position 0 is dimmed when it is one hour behind the clock, and whichever of positions 0 or 1
 * holds the current hour gets the now label and the highlight background. Each styling path in
 * type 2 returns early once the row is fully styled.
 */
package com.dormevo.weather.tricolor.adapter

import android.graphics.Color
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.Weather24HBean
import com.dormevo.weather.tricolor.util.YXDateUtil
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.util.Date

class SCWeather24HourAdapter :
    BaseQuickAdapter<Weather24HBean, BaseViewHolder>(R.layout.item_home_hour_weather) {
    override fun convert(holder: BaseViewHolder, item: Weather24HBean) {
        holder.setText(R.id.tv_weather, item.weather)
        holder.setText(R.id.tv_temp, item.tem.toInt().toString()+"°")
        holder.setText(R.id.tv_wind_type, "${item.windDirection}风")
        holder.setText(R.id.tv_wind_value, "${item.windLevel}级")
        when (item.type) {
            1 -> {
                holder.setImageResource(
                    R.id.iv_hour_icon,
                    YXWeatherTools.getHFWeatherIcon(item.weatherIcon)
                )
                // Both conditions must hold. item.time is compared as text with the two-digit HH
                // string, so it matches only when stored in the same zero-padded form, e.g. 09.
                if (holder.adapterPosition == 0 && YXDateUtil.dateToStr(Date(), "HH") == item.time) {
                    holder.setText(R.id.tv_hour, "现在")
                    holder.setTextColorRes(R.id.tv_hour, R.color.item_date_red_txt)
                    holder.setBackgroundResource(R.id.ll_item, R.drawable.bg_home_hour_data_sel)
                } else {
                    holder.setText(R.id.tv_hour, item.time+"时")
                    holder.setTextColorRes(R.id.tv_hour, R.color.home_text_333)
                    holder.setBackgroundColor(R.id.ll_item, Color.parseColor("#ffffff"))
                }
            }
            2 -> {
                holder.setImageResource(
                    R.id.iv_hour_icon,
                    YXWeatherTools.getMojiWeatherIcon(item.weatherIcon)
                )
                // The first entry may be the previous hour; it is shown dimmed
                if (holder.adapterPosition == 0) {
                    // If now is one hour past the first row, that row is the previous hour. For
                    // example, at 14 a row with time 13 is dimmed and binding stops here, and at 0
                    // a row with time 23.
                    val currentHour = YXDateUtil.dateToStr(Date(), "HH").toInt()
                    // item.time must be non-null and numeric here, or the !! or toInt throws.
                    if (currentHour == (item.time?.toInt()!!+1) % 24) {
                        holder.setText(R.id.tv_hour, item.time+"时")
                        holder.setTextColorRes(R.id.tv_hour, R.color.home_text_333)
                        holder.setBackgroundColor(R.id.ll_item, Color.parseColor("#ffffff"))
                        // Dimming is applied only on this path, and the return skips the now check
                        // below.
                        holder.itemView.alpha = 0.5f
                        return
                    }
                }
                // Position 0 reaches this check only when it is not the previous hour. Position 1
                // is checked because, when a previous-hour row comes first, the current hour sits
                // second.
                if (holder.adapterPosition == 1|| holder.adapterPosition == 0) {
                    val currentHour = YXDateUtil.dateToStr(Date(), "HH").toInt()
                    if (currentHour == item.time!!.toInt()) {
                        holder.itemView.alpha = 1f
                        holder.setText(R.id.tv_hour, "现在")
                        holder.setTextColorRes(R.id.tv_hour, R.color.item_date_red_txt)
                        holder.setBackgroundResource(R.id.ll_item, R.drawable.bg_home_hour_data_sel)
                        return
                    }
                }
                // All other rows fall through to here, where alpha, label, color and background
                // are reset, so a recycled row loses any dimming or now styling.
                holder.itemView.alpha = 1f
                holder.setText(R.id.tv_hour, item.time+"时")
                holder.setTextColorRes(R.id.tv_hour, R.color.home_text_333)
                holder.setBackgroundColor(R.id.ll_item, Color.parseColor("#ffffff"))
            }
        }
    }
}
