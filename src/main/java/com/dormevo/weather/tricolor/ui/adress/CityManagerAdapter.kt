/*
 * Binds each saved city to a row of a city list that has a normal mode and an edit mode. In
 * convert, the isEdit flag decides which controls show: the delete button and the default toggle
 * in edit mode, and the weather icon and range text otherwise. isEdit is set through
 * isEdit(Boolean) and read through getEdit. Taps on the row, the delete button and the default
 * toggle all reach the adapter's child-click listener.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.text.TextUtils
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CityManagerAdapter : BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(R.layout.recycler_item_city_managet) {
    /**
     * convert reads this flag only when a row is bound, so rows already on screen keep their old
     * mode until they are bound again.
     */
    @JvmField
    var isEdit = false

    init {
        // Registering these ids sends taps on the delete button, the default toggle and the row
        // body to the adapter's child-click listener, which tells them apart by view id.
        addChildClickViewIds(R.id.item_city_delete_btn)
        addChildClickViewIds(R.id.item_city_choose_check)
        addChildClickViewIds(R.id.itemRootLayout)
    }

    fun getEdit(): Boolean {
        return isEdit
    }

    fun isEdit(isEdit: Boolean) {
        this.isEdit = isEdit
    }

    override fun convert(holder: BaseViewHolder, adressManagerBean: AdressManagerBean) {
        // Both branches set every toggled view, because holders are reused. Without this, a row
        // first bound in edit mode would keep its delete button when it is bound again in normal
        // mode.
        if (isEdit) {
            val deleteButton: ImageButton = holder.getView(R.id.item_city_delete_btn)
            deleteButton.visibility = View.VISIBLE

            val defaultCityCheck: TextView = holder.getView(R.id.item_city_choose_check)
            defaultCityCheck.visibility = View.VISIBLE

            val rightIcon: ImageView = holder.getView(R.id.item_city_weather_icon)
            rightIcon.visibility = View.GONE

            val rangeText: TextView = holder.getView(R.id.item_city_range)
            rangeText.visibility = View.GONE

            val linearLayout: LinearLayout = holder.getView(R.id.itemRootLayout)
            // The row body is disabled while editing, so touching it does not fire its child
            // click, and only the delete and default controls respond.
            linearLayout.isEnabled = false
        } else {
            val deleteButton: ImageButton = holder.getView(R.id.item_city_delete_btn)
            deleteButton.visibility = View.GONE

            val defaultCityCheck: TextView = holder.getView(R.id.item_city_choose_check)
            defaultCityCheck.visibility = View.GONE

            val rightIcon: ImageView = holder.getView(R.id.item_city_weather_icon)
            rightIcon.visibility = View.VISIBLE

            val rangeText: TextView = holder.getView(R.id.item_city_range)
            rangeText.visibility = View.VISIBLE

            val linearLayout: LinearLayout = holder.getView(R.id.itemRootLayout)
            linearLayout.isEnabled = true
        }

        val titleText: TextView = holder.getView(R.id.item_city_title)
        // The title uses the narrowest level that is not empty. With an empty district and city
        // "X" it shows "X". If both are empty it shows the province, or nothing when that is null.
        titleText.text = when {
            !TextUtils.isEmpty(adressManagerBean.district) -> adressManagerBean.district
            !TextUtils.isEmpty(adressManagerBean.city) -> adressManagerBean.city
            else -> adressManagerBean.province ?: ""
        }

        val locationIcon: ImageView = holder.getView(R.id.item_city_location)
        locationIcon.visibility = if (adressManagerBean.isLocation) View.VISIBLE else View.GONE

        YXLogUtils.e("city mangaer ${adressManagerBean.iconId}")
        YXLogUtils.e("city mangaer type ${adressManagerBean.type}")

        // 根据类型设置天气图标
        when (adressManagerBean.type) {
            // Types 1 and 2 map iconId through different icon tables. For any other type the image
            // is cleared, so a reused holder does not keep its previous icon.
            1 -> holder.setImageResource(R.id.item_city_weather_icon, YXWeatherTools.getHFWeatherIcon(adressManagerBean.iconId))
            2 -> holder.setImageResource(R.id.item_city_weather_icon, YXWeatherTools.getMojiWeatherIcon(adressManagerBean.iconId))
            else -> holder.setImageDrawable(R.id.item_city_weather_icon, null)
        }

        val rangeText: TextView = holder.getView(R.id.item_city_range)
        rangeText.text = adressManagerBean.weatherRange ?: ""

        val rootLayout: RelativeLayout = holder.getView(R.id.item_city_container)
        // The selected state on the container marks the city whose weather is being shown. Its
        // look comes from the layout's state drawables.
        rootLayout.isSelected = adressManagerBean.isCurrentShow

        val defaultCityCheck: TextView = holder.getView(R.id.item_city_choose_check)
        defaultCityCheck.isSelected = adressManagerBean.isDefault
        // The toggle's selected state and its label both follow isDefault: the default city reads
        // as already set, and every other city offers to become the default.
        defaultCityCheck.text = if (adressManagerBean.isDefault) "已为默认城市" else "设为默认城市"
    }
}
