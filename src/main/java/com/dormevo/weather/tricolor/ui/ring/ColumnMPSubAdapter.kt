package com.dormevo.weather.tricolor.ui.ring

import android.text.TextUtils
import com.dormevo.weather.tricolor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Description:
 * 子栏目
 */
class ColumnMPSubAdapter :
    BaseQuickAdapter<ColumnSutBean.Data.Col, BaseViewHolder>(R.layout.item_columnmp_sub) {

    override fun convert(holder: BaseViewHolder, item: ColumnSutBean.Data.Col) {
        // An empty name clears both texts, so a reused holder keeps none of its old values.
        if (!TextUtils.isEmpty(item.name)) {
            holder.setText(R.id.tv_sut, item.name)
            // Only the selected column repeats its name in tv_track; others clear it so a stale
            // selection does not show.
            if (item.isSelected) {
                holder.setText(R.id.tv_track, item.name)
            } else {
                holder.setText(R.id.tv_track, "")
            }
        } else {
            holder.setText(R.id.tv_sut, "")
            holder.setText(R.id.tv_track, "")
        }
    }
}
