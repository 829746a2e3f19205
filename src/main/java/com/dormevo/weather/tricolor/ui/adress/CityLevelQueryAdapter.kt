/*
 * Binds one address entry into a grid cell, choosing its display text and whether the cell is
 * drawn as selected.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.text.TextUtils
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressBean
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXStringUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CityLevelQueryAdapter(layoutId:Int) : BaseQuickAdapter<AdressBean, BaseViewHolder>(layoutId){


    override fun convert(holder: BaseViewHolder, item: AdressBean) {

        // A nickname wins; otherwise names longer than five characters become the first three,
        // "...", and the last, e.g. "ABCDEFG" shows as "ABC...G", while a five-character name
        // shows whole. With no nickname, a null name throws here.
        if (YXStringUtils.isEmpty(item.nickname)) {
            if (item.name!!.length > 5) {
                val firstName = item.name!!.substring(0, 3)
                val endName = item.name!!.substring(item.name!!.length - 1, item.name!!.length)
                holder.setText(R.id.tvContent, "$firstName...$endName")
            } else {
                holder.setText(R.id.tvContent, item.name)
            }
        } else {
            holder.setText(R.id.tvContent, item.nickname)
        }

        // The cell is marked selected when the city lookup for this code returns non-empty text.
        holder.getView<TextView>(R.id.tvContent).isSelected =
            !TextUtils.isEmpty(YXCityUtils.findCityManagerById(item.code))
    }

}
