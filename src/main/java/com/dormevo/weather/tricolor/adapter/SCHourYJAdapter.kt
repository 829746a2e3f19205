/*
 * Binds one detailed hour entry per row. Each row gets a time label, a type icon, two lines built
 * by joining several fields with spaces, and two flow layouts. The flow layouts hold one inflated
 * tag view per string in the yi and ji lists. On every bind both flow layouts are cleared first
 * and then refilled. The row's background and two text colors are set by whether the entry's hour
 * equals the current hour from HourUtils.toHour.
 */
package com.dormevo.weather.tricolor.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.TimeParameterBean
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.view.FlowLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.huangli.time.util.HourUtils
import java.util.Date

class SCHourYJAdapter :
    BaseQuickAdapter<TimeParameterBean, BaseViewHolder>(R.layout.item_huangli_hour) {
    override fun convert(holder: BaseViewHolder, item: TimeParameterBean) {
        // The clearing must come before the loops below, or a recycled row would append new tags
        // after the previous item's tags.
        holder.getView<FlowLayout>(R.id.flow_layout_yi).removeAllViews()
        holder.getView<FlowLayout>(R.id.flow_layout_ji).removeAllViews()
        holder.setText(R.id.tv_time, item.gan + item.hour + "时")
        // Only the types 吉 and 凶 set an icon; any other value leaves the image view unchanged.
        when (item.type) {
            "吉" -> holder.setImageResource(R.id.iv_type, R.mipmap.ic_hour_ji);
            "凶" -> holder.setImageResource(R.id.iv_type, R.mipmap.ic_hour_xiong)
        }
        holder.setText(R.id.tv_16time, item.time+" "+item.chongType)
        holder.setText(R.id.tv_gh, item.cs+" "+item.xs+" "+item.fs+" "+item.yg)
        // A null or empty list adds no tags, which leaves that flow layout empty after the
        // clearing above.
        if (item.yi!=null && !item.yi!!.isEmpty()) {
            for (tag in item.yi!!) {
                // Each tag is inflated with a null root, so the layout_ attributes of the tag
                // XML's root are not turned into layout params before FlowLayout adds the view.
                val tabView = LayoutInflater.from(context).inflate(R.layout.hc_flow_txt, null, false)
                tabView.findViewById<TextView>(R.id.tv_value).text = tag
                holder.getView<FlowLayout>(R.id.flow_layout_yi).addView(tabView)
            }
        }
        if (item.ji!=null && !item.ji!!.isEmpty()) {
            for (tag in item.ji!!) {
                val tabView = LayoutInflater.from(context).inflate(R.layout.hc_flow_txt, null, false)
                tabView.findViewById<TextView>(R.id.tv_value).text = tag
                holder.getView<FlowLayout>(R.id.flow_layout_ji).addView(tabView)
            }
        }

        // Highlight the entry that matches the current time
        if (HourUtils.toHour(YXDateUtils.dateToStr(Date(), "HH:mm")) == item.hour) {
            // Both branches set the background and both colors, so highlighting never carries over
            // to a recycled row.
            holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#FFF5F4"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#C55F59"))
            holder.setTextColor(R.id.tv_16time, Color.parseColor("#C55F59"))
        } else {
            holder.setBackgroundColor(R.id.ll_content, Color.parseColor("#FFFFFF"))
            holder.setTextColor(R.id.tv_time, Color.parseColor("#282828"))
            holder.setTextColor(R.id.tv_16time, Color.parseColor("#282828"))
        }
    }
}
