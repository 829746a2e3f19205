/*
 * Binds each ring item to a row showing its title and text, a playing animation or a row number,
 * and two action buttons. One button opens a web page built from the item's id. The other passes
 * the item to the listener given to setSetListener. The handlers are attached on every bind, so
 * they always refer to the item now in that row.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView

import com.base.ui.view.click.clickImpl

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.wb.WebHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 铃声列表
 */
class SearchMPAdapter: BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_ring_list) {
    /**
     * Stays null until setSetListener is called, and while it is null the second button does
     * nothing.
     */
    private var mLinstener: Linstener? = null

    fun setSetListener(listener: Linstener?) {
        mLinstener = listener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        // Empty titles are written as "" so a recycled row does not keep an earlier item's text.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.title, item.title)
        } else {
            holder.setText(R.id.title, "")
        }
        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.tv_aword, item.aword)
        } else {
            holder.setText(R.id.tv_aword, "")
        }


        // A playing item shows the animated drawable in place of the row number, and a stopped
        // item shows the number.
        if (item.isPlaying) {
            holder.setGone(R.id.tv_play_ls,true)
            holder.setVisible(R.id.iv_play,true)
            holder.setImageResource(R.id.iv_play,R.drawable.play_audio_gif)
            holder.setTextColor(R.id.title,Color.parseColor("#333333"))
        } else {

            holder.setTextColor(R.id.title,Color.parseColor("#333333"))

            // Clearing the image with resource 0 stops a recycled row from still showing the
            // playing animation.
            holder.setImageResource(R.id.iv_play,0)
            holder.setGone(R.id.iv_play,true)
            holder.setVisible(R.id.tv_play_ls,true)
            // Numbers count from one, so the row at position 0 shows "1" and the row at position 4
            // shows "5".
            holder.setText(R.id.tv_play_ls,(holder.position +1).toString())
        }

        val view = holder.itemView


        val clSet: TextView = view.findViewById(R.id.tv_set_cl)
        // Set again on every bind so the click uses this row's current item and not the item it
        // showed before recycling.
        clickImpl(clSet) {
            WebHelper.showWeb(context, "https://iring.diyring.cc/friend/YOUR_APP_ID?wno=" + item.id,"设置彩铃")
        }

        val lsSet: TextView = view.findViewById(R.id.tv_set_ls)
        clickImpl(lsSet) {
            // Without a listener the tap is ignored.
            if (mLinstener != null) {
                mLinstener?.onClick(item)
            }
        }
    }

    interface Linstener {
        fun onClick(record: ColumnListBean.Data)
    }
}
