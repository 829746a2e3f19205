package com.dormevo.weather.tricolor.ui.phonecool

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * The CPU cooling lines: the text and a mark that turns to "done" once the line is complete.
 */
class REPhohoCpuAdapter (mcontext:Context): BaseQuickAdapter<REPhoneCpuScanBean, BaseViewHolder>(R.layout.item_phone_cpu) {

    override fun convert(holder: BaseViewHolder, item: REPhoneCpuScanBean) {
        holder.getView<TextView>(R.id.tv_name).text = item.text
        holder.getView<ImageView>(R.id.iv_complate).setImageResource(
            if (item.isComplate) R.mipmap.cooling_ic_done else R.mipmap.cooling_ic_running)
    }
}
