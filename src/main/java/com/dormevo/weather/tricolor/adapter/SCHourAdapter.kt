/*
 * Binds hour entries, showing each entry's gan, hour and type text. All three texts are recolored
 * with one of two fixed colors. Which color is used depends on whether the entry's hour equals the
 * current time as converted by HourUtils.toHour.
 */
package com.dormevo.weather.tricolor.adapter

import android.graphics.Color
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.TimeParameterBean
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.huangli.time.util.HourUtils
import java.util.Date

class SCHourAdapter :
    BaseQuickAdapter<TimeParameterBean, BaseViewHolder>(R.layout.item_huangli_hours) {
    override fun convert(holder: BaseViewHolder, item: TimeParameterBean) {
        holder.setText(R.id.tv_gan, item.gan)
        holder.setText(R.id.tv_time, item.hour)
        holder.setText(R.id.tv_status, item.type)
        // Highlight the entry that matches the current time
        if (HourUtils.toHour(YXDateUtils.dateToStr(Date(), "HH:mm")) == item.hour) {
            // The clock is read at bind time, so the highlight only moves to another row when rows
            // are rebound.
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#be4943"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#be4943"))
            holder.setTextColor(R.id.tv_status, Color.parseColor("#be4943"))
        } else {
            // The else branch resets all three colors, so a recycled row that was highlighted does
            // not stay highlighted.
            holder.setTextColor(R.id.tv_gan, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_status, Color.parseColor("#282828"))
        }
    }
}
