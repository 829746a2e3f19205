/*
 * Shows each search history string as a labelled row with a delete icon. Tapping the icon passes
 * that row's string to the listener given to setDeleteListener, and with no listener set the tap
 * does nothing.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.widget.ImageView

import com.dormevo.weather.tricolor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.jetbrains.anko.sdk27.coroutines.onClick

/**
 * 铃声搜索历史记录
 */
class SearchMPHistoryAdapter :
    BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_ring_s_h) {
    private var mLinstener: Linstener? = null
    fun setDeleteListener(listener: Linstener?) {
        mLinstener = listener
    }

    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tv_label, item)

        val v = holder.itemView
        val iv: ImageView = v.findViewById(R.id.iv_delete)
        // Attached again on every bind so a recycled row reports the string it shows now.
        iv.onClick {
            if (mLinstener != null) {
                mLinstener?.onClick(item)
            }
        }
    }

    interface Linstener {
        fun onClick(record: String)
    }
}
