/*
 * Shows a fixed guide to air-quality index bands as a vertical list. The base class's onCreate
 * calls initView first, which pads the header below the status bar, makes the back icon finish the
 * screen and gives the list its layout manager. It then calls initData, which fills mData with six
 * bands and attaches the adapter.
 */
package com.dormevo.weather.tricolor.ui.air

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCAQIIndexAdapter
import com.dormevo.weather.tricolor.bean.AQIBean
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXStatusBarUtil

class SCAQIIndexActivity : BaseActivity() {

    /**
     * Exposed as a plain Java field; it holds one entry per band in ascending order, from 0-50 up
     * to 301-500.
     */
    @JvmField
    val mData = ArrayList<AQIBean>()
    override fun setLayoutId() = R.layout.sc_activity_aqi_index

    override fun initView(bundle: Bundle?) {
        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_aqi_index_top))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }
        val aqiRv = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        // 设置 LayoutManager
        aqiRv.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    }

    /**
     * Runs after initView, so the list already has its layout manager when the adapter is
     * attached.
     */
    override fun initData() {
        mData.add(AQIBean("0-50优", resources.getString(R.string.sc_au_fine), R.mipmap.sc_ic_aqi_fine))
        mData.add(AQIBean("51-100良", resources.getString(R.string.sc_au_good), R.mipmap.sc_ic_aqi_good))
        mData.add(AQIBean("101-150轻度污染", resources.getString(R.string.sc_au_lightly_polluted), R.mipmap.sc_ic_aqi_lightly_polluted))
        mData.add(AQIBean("151-200中度污染", resources.getString(R.string.sc_au_moderate_polluted), R.mipmap.sc_ic_aqi_moderate_polluted))
        mData.add(AQIBean("201-300重度污染", resources.getString(R.string.sc_au_heavily_polluted), R.mipmap.sc_ic_aqi_heavily_polluted))
        mData.add(AQIBean("301-500严重污染", resources.getString(R.string.sc_au_severe_polluted), R.mipmap.sc_ic_aqi_severely_polluted))
        val adapter = SCAQIIndexAdapter()
        val rv = findViewById<RecyclerView>(R.id.rcv_aqi_index)
        rv.adapter = adapter
        adapter.setNewInstance(mData)

    }


}
