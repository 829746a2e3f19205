package com.dormevo.weather.tricolor.ui.translate

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.weather.tricolor.R

/**
 * The language pair for picture translation: the source list (with "自动检测") and the target list;
 * confirm hands the chosen codes and names to the listener. The choice stays for the next show.
 */
class LDTranslationDialog(private val mContext: Context) : CommonDialog() {
    private var listener: OnSelectContentListener? = null
    private val fromAdapter = LanguageAdapter(0, 0)
    private val toAdapter = LanguageAdapter(1, 1)

    override fun getLayoutId() = R.layout.dialog_translation_language

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<RecyclerView>(R.id.ry_form).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = fromAdapter
        }
        view.findViewById<RecyclerView>(R.id.ry_to).apply {
            layoutManager = LinearLayoutManager(mContext)
            adapter = toAdapter
        }
        view.findViewById<TextView>(R.id.tv_cancle).setOnClickListener { dismiss() }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            val from = fromAdapter.selected
            val to = toAdapter.selected
            listener?.sure(CODES[from], CODES[to], NAMES[from], NAMES[to])
            dismiss()
        }
    }

    fun setOnSelectButtonListener(listener: OnSelectContentListener) {
        this.listener = listener
    }

    interface OnSelectContentListener {
        fun sure(mfrom: String, mto: String, mfromTxt: String, mtoTxt: String)
    }

    /** The languages from index [first] of [CODES] on; [selected] is an index of [CODES]. */
    private class LanguageAdapter(private val first: Int, var selected: Int) :
        BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_translation_language,
            (first until CODES.size).toMutableList()) {
        override fun convert(holder: BaseViewHolder, item: Int) {
            holder.setText(R.id.tv_name, NAMES[item])
            holder.setTextColor(R.id.tv_name, Color.parseColor(if (item == selected) "#2986FE" else "#333333"))
            holder.itemView.setOnClickListener {
                selected = item
                notifyDataSetChanged()
            }
        }
    }

    companion object {
        // The picture translation service's language codes and their names; "auto" is for the source only.
        private val CODES = arrayOf("auto", "en", "zh", "cht", "jp", "kor", "fra", "spa", "th", "ara", "ru", "pt",
            "de", "it", "el", "nl", "pl", "dan", "vie", "hi", "may", "id", "swe", "rom", "tr", "hu")
        private val NAMES = arrayOf("自动检测", "英语", "中文", "繁体中文", "日语", "韩语", "法语", "西班牙语", "泰语",
            "阿拉伯语", "俄语", "葡萄牙语", "德语", "意大利语", "希腊语", "荷兰语", "波兰语", "丹麦语", "越南语",
            "印地语", "马来语", "印尼语", "瑞典语", "罗马尼亚语", "土耳其语", "匈牙利语")
    }
}
