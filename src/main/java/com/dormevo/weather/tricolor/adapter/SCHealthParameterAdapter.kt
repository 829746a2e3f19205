/*
 * Binds each HealthBean row by setting its title and category text and using its resource field as
 * the icon's background.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.HealthBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCHealthParameterAdapter :
    BaseQuickAdapter<HealthBean, BaseViewHolder>(R.layout.item_home_weather_minute) {
    override fun convert(holder: BaseViewHolder, item: HealthBean) {
        holder.setText(R.id.tv_title, item.title)
        holder.setText(R.id.tv_desc, item.category)
        // The drawable is applied as the view's background, not as an image source, so it fills
        // the view's bounds.
        holder.setBackgroundResource(R.id.iv_icon, item.resource)
    }
}
