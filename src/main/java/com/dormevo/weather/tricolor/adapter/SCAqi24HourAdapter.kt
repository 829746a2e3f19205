/*
 * Binds hourly air-quality entries to rows. The row at adapter position 23 is treated as the
 * current hour: it is shown at full opacity with a highlight background and the fixed label 现在
 * (now). Every other row is dimmed and labeled with the hour taken from its timestamp. For every
 * row, the status view's text, background and color come from the index via YXWeatherTools.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.weather.HFAirquality1dayBean
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCAqi24HourAdapter :
    BaseQuickAdapter<HFAirquality1dayBean, BaseViewHolder>(R.layout.item_home_hour_air_quality) {
    override fun convert(holder: BaseViewHolder, item: HFAirquality1dayBean) {
        // Alpha and background are set in both branches, so a recycled row never keeps the
        // previous item's highlight.
        holder.itemView.alpha = if (holder.adapterPosition == 23) 1f else 0.5f
        if (holder.adapterPosition == 23) {
            holder.setBackgroundResource(R.id.ll_parent, R.mipmap.bg_home_hour_data_sel)
            holder.setText(R.id.tv_time, "现在")
        } else {
            holder.setBackgroundResource(R.id.ll_parent, 0)
            // The timestamp must match the offset pattern given here, and the label is the
            // two-digit hour followed by the suffix 时.
            holder.setText(R.id.tv_time, YXDateUtils.dateToStr(YXDateUtils.strToDate(item.date,"yyyy-MM-dd'T'HH:mm:ssXXX"),"HH")+"时")
        }
        holder.setText(R.id.tv_hour_value, item.index.toString())
        // One index value drives three separate lookups, so background, text and color stay
        // consistent for the same band.
        holder.setBackgroundResource(
            R.id.tv_status,
            YXWeatherTools.getAqiIndexBg(item.index)
        )
        holder.setText(
            R.id.tv_status,
            YXWeatherTools.getAirQualityText(item.index, 1)
        )
        holder.setTextColor(
            R.id.tv_status,
            YXWeatherTools.getAqiIndexColor(item.index)
        )
    }
}
