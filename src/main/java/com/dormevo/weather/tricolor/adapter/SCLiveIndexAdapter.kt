/*
 * Binds each LiveIndexBean row by writing its name and status into two text views and using its
 * resource field as the index icon's background drawable.
 */
package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.LiveIndexBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SCLiveIndexAdapter :
    BaseQuickAdapter<LiveIndexBean, BaseViewHolder>(R.layout.item_tool_live_index) {
    override fun convert(holder: BaseViewHolder, item: LiveIndexBean) {
        holder.setText(R.id.tv_title, item.name)
        holder.setText(R.id.tv_desc, item.status)
        holder.setBackgroundResource(R.id.iv_index, item.resource)
    }
}
