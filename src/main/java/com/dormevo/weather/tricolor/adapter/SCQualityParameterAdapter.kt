/*
 * Binds one air-quality parameter per row, showing its name and numeric value. The progress bar's
 * background drawable is picked by matching the status string.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.QualityParameterBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import android.view.View

class SCQualityParameterAdapter :
    BaseQuickAdapter<QualityParameterBean, BaseViewHolder>(R.layout.item_home_quality_parameter) {
    override fun convert(holder: BaseViewHolder, item: QualityParameterBean) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_value, item.value.toString())
        // The match is on exact category strings from 优 through 严重污染. A status that matches none
        // of them sets no drawable, so the bar keeps whatever background it already had, including
        // one left by an item previously bound to a recycled row.
        when (item.status) {
            "优" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_green);

            "中度污染" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_red);

            "轻度污染" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_red_light);

            "重度污染" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_red_deep);

            "严重污染" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_red_dark);

            "良" -> holder.getView<View>(R.id.progressBar).background =
                context.resources.getDrawable(R.drawable.progressbar_oringe);

        }

    }

}
