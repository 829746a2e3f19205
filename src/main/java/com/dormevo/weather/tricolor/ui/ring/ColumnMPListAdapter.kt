/*
 * Binds each ColumnListBean.Data entry to a list row with its title and aword text, a rank number
 * or a playing icon, and two click targets. BaseQuickAdapter calls convert for every row it binds.
 * The rank is taken from the holder's position, so it follows list order at bind time. One button
 * opens a web page for the entry's id through WebHelper. The other passes the entry to the
 * Linstener that was last given to setSetListener.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.graphics.Color
import android.text.TextUtils
import android.widget.TextView
import app.config.click
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.wb.WebHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * Description:
 * 栏目列表
 */
class ColumnMPListAdapter :
    BaseQuickAdapter<ColumnListBean.Data, BaseViewHolder>(R.layout.item_columnmp_list) {

    /**
     * Null until setSetListener is called, and clicks on tv_set_ls do nothing while it stays null.
     */
    private var mLinstener: Linstener? = null

    interface Linstener {
        fun onClick(record: ColumnListBean.Data)
    }

    fun setSetListener(mLinstener: Linstener?) {
        this.mLinstener = mLinstener
    }

    override fun convert(holder: BaseViewHolder, item: ColumnListBean.Data) {
        // An empty title or aword clears the text, so a reused holder keeps none of its earlier text.
        if (!TextUtils.isEmpty(item.title)) {
            holder.setText(R.id.tv_nameCl, item.title)
        } else {
            holder.setText(R.id.tv_nameCl, "")
        }

        if (!TextUtils.isEmpty(item.aword)) {
            holder.setText(R.id.tv_pagerCl, item.aword)
        } else {
            holder.setText(R.id.tv_pagerCl, "")
        }

        if (item.isPlaying) {
            holder.setGone(R.id.tv_numCl, true)
            holder.setVisible(R.id.lav_pcj, true)
            holder.setImageResource(R.id.lav_pcj, R.mipmap.bj)
        } else {
            // Rank number colour: the first three positions get their own colours
            if (holder.position == 0) {
                holder.setTextColor(R.id.tv_numCl, Color.parseColor("#E12F2F"))
            } else if (holder.position == 1) {
                holder.setTextColor(R.id.tv_numCl, Color.parseColor("#EB5F00"))
            } else if (holder.position == 2) {
                holder.setTextColor(R.id.tv_numCl, Color.parseColor("#FFD445"))
            } else {
                holder.setTextColor(R.id.tv_numCl, Color.parseColor("#666666"))
            }
            // Both branches set the visibility of both views, so a recycled row never keeps the
            // other state's view showing.
            holder.setGone(R.id.lav_pcj, true)
            holder.setVisible(R.id.tv_numCl, true)
            // Ranks are one-based, so position 0 shows 1.
            holder.setText(R.id.tv_numCl, (holder.position + 1).toString())
        }

        holder.itemView.findViewById<TextView>(R.id.tv_set_cl).click {
            // Adds the entry's id as the last query value of the page that WebHelper opens.
            WebHelper.showWeb(context, "https://iring.diyring.cc/friend/your_partner_id?wno=" + item.id, "设置彩铃")
        }
        holder.itemView.findViewById<TextView>(R.id.tv_set_ls).click {
            if (mLinstener != null) {
                mLinstener?.onClick(item)
            }
        }
    }
}
