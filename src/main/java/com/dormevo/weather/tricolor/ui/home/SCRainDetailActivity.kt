/*
 * Shows a vertical list of rain forecast entries under a title naming the current location.
 * Callers go through start, which stores the list in the companion's static rainList and then
 * launches the screen. initView later reads that same field and hands it to the adapter, so the
 * list must be stored before the activity is built. The title comes from the located city, falling
 * back from district to city to province, and is hidden when no city is found.
 */
package com.dormevo.weather.tricolor.ui.home

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCWeatherRainAdapter
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXStatusBarUtil

class SCRainDetailActivity : BaseActivity() {

    /**
     * Location returned by YXCityUtils.queryLocationCity; when it is null the title stays hidden.
     */
    private var city : AdressManagerBean?= null

    override fun setLayoutId(): Int {
        return R.layout.activity_sc_rain_detail
    }

    override fun initView(savedInstanceState: Bundle?) {

        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        YXStatusBarUtil.setPaddingSmart(this, rlTop)
        YXStatusBarUtil.darkMode(this, false)
        YXMmkvUtil.set("isFirst", true)

        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener {
            finish()
        }

        city = YXCityUtils.queryLocationCity()
        if(city!= null){
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE
            // Null and empty count alike: a district of "" with city "X" shows "X". If district
            // and city are both empty, the province is shown, or "" when the province is null.
            findViewById<TextView>(R.id.tv_title).text = if (!city!!.district.isNullOrEmpty()) {
                city!!.district
            } else if (!city!!.city.isNullOrEmpty()) {
                city!!.city
            } else {
                city!!.province ?: ""
            }
        }else{
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE

        }


        val adapter = SCWeatherRainAdapter()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)

        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recyclerView.adapter = adapter
        // The list comes from the companion, so it is whatever the last start call stored; if
        // start never ran in this process it is still null here.
        adapter.setNewInstance(rainList)

    }




    companion object {
        /**
         * Static and shared by all instances: each call to start overwrites it, and it holds the
         * caller's list object itself.
         */
        var rainList :MutableList<MojiForecastBean> ?= null
        fun start(activity: FragmentActivity, rainList: MutableList<MojiForecastBean>) {
            this.rainList = rainList
            activity.startActivity(
                Intent(
                    activity,
                    SCRainDetailActivity::class.java
                )
            )
        }
    }

    override fun initData() {
    }

}
