/*
 * Binds city search results as one styled line of place names, joined by a middle dot and running
 * from the narrowest level to the widest. Each name is drawn in the highlight color when it
 * contains the current search text, and in black otherwise.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.util.YXSpanUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class SearchCityAdapter(private val layoutResId: Int) :
        BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(layoutResId) {

    private var searchText = ""

    /**
     * The search text is read only at bind time. Rows already shown keep their old highlighting
     * until they are bound again.
     */
    fun setSearchText(searchText: String) {
        this.searchText = searchText
    }

    override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
        var spanBuilder = SpannableStringBuilder()
        var view = holder.getView<TextView>(R.id.item_select_city_hot_txt)

        // There are three layouts. Province alone is used when district and city are both empty.
        // city·province is used when only district is empty. district·city·province is used
        // otherwise. Each branch needs the names it appends to be non-null, since !! throws on
        // null.
        if (TextUtils.isEmpty(item.district) && TextUtils.isEmpty(item.city)) {
            spanBuilder =
                    YXSpanUtils.with(view).append(item.province!!).setForegroundColor(
                            if (item.province!!.contains(searchText))
                                Color.parseColor("#3FEAE4") else Color.BLACK).create()
        } else if (TextUtils.isEmpty(item.district)) {
            // Example: for city "Foo" and province "Bar" with search text "Fo", the row reads
            // Foo·Bar and only Foo is highlighted.
            spanBuilder =
                    YXSpanUtils.with(view)
                            .append(item.city!!)
                            .setForegroundColor(
                                    if (item.city!!.contains(searchText))
                                        Color.parseColor("#3FEAE4") else Color.BLACK).append("·")
                            .append(item.province!!).setForegroundColor(
                                    if (item.province!!.contains(searchText))
                                        Color.parseColor("#3FEAE4") else Color.BLACK)
                            .create()
        } else {

            spanBuilder =
                    YXSpanUtils.with(view)
                            .append(item.district)
                            .setForegroundColor(
                                    if (item.district.contains(searchText))
                                        Color.parseColor("#3FEAE4") else Color.BLACK).append("·")
                            .append(item.city!!)
                            .setForegroundColor(
                                    if (item.city!!.contains(searchText)) Color.parseColor("#3FEAE4")
                                    else Color.BLACK).append("·").append(item.province!!)
                            .setForegroundColor(
                                    if (item.province!!.contains(searchText))
                                        Color.parseColor("#3FEAE4") else Color.BLACK).create()
        }
        // The text is replaced on every bind, so a reused holder never keeps another result's
        // label.
        view.text = spanBuilder

    }
}
