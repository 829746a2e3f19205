/*
 * Binds each AQIBean row into the air-quality list layout by copying its name and content into two
 * text views and setting one image.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AQIBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCAQIIndexAdapter :
    BaseQuickAdapter<AQIBean, BaseViewHolder>(R.layout.item_home_air_quality_more) {
    override fun convert(holder: BaseViewHolder, item: AQIBean) {
        holder.setText(R.id.tv_name, item.name)
        holder.setText(R.id.tv_content, item.content)
        // The bean's id field is passed directly as the drawable resource for the image view.
        holder.setImageResource(R.id.iv_img, item.id)
    }
}
