/*
 * Shows an air quality screen: a header with the index, its category text, a tip, the publish time
 * and images picked by index band, then grids of pollutant readings, an hourly list, a forecast of
 * up to five days and health advice. Callers go through actionStart, which writes its data
 * arguments into companion fields and then starts the activity, and initData reads those fields
 * back. Each of two bean shapes, HF and Moji, fills the same header views, mData and mHealthData,
 * with Moji strings parsed to numbers and blank strings treated as 0. The filled lists go to
 * adapters, and tapping a pollutant opens its detail screen.
 */
package com.dormevo.weather.tricolor.ui.air

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.gyf.immersionbar.ImmersionBar

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCAqi24HourAdapter
import com.dormevo.weather.tricolor.adapter.SCAqi5DayAdapter
import com.dormevo.weather.tricolor.adapter.SCHealthParameterAdapter
import com.dormevo.weather.tricolor.adapter.SCQualityParameterAdapter
import com.dormevo.weather.tricolor.bean.HealthBean
import com.dormevo.weather.tricolor.bean.QualityParameterBean
import com.dormevo.weather.tricolor.bean.weather.HFAirquality1dayBean
import com.dormevo.weather.tricolor.bean.weather.HFAirqualityBean
import com.dormevo.weather.tricolor.bean.weather.HFIndicesBean
import com.dormevo.weather.tricolor.bean.weather.MojiAqiBean
import com.dormevo.weather.tricolor.bean.weather.MojiAqiForecastBean
import com.dormevo.weather.tricolor.bean.weather.MojiLiveIndexBean
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXWeatherTools

import java.util.Date

/**
 * Keeps no source data of its own; every value shown comes from the companion fields set in
 * actionStart before the activity starts.
 */
class SCAirQualityActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.tricolor_activity_air_quality
    }

    override fun initImmersionBar() {
        ImmersionBar.with(this).statusBarColor(R.color.tricolor_transparent).init()
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Stores true under the key "isFirst" through YXMmkvUtil on every entry to this screen.
        YXMmkvUtil.set("isFirst",true)
        // Six columns, so the six pollutant entries one source adds fill exactly one row.
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).layoutManager =
            GridLayoutManager(this, 6, RecyclerView.VERTICAL, false)
        // Horizontal scrolling list for the hourly items; initData later scrolls it to its last
        // item.
        findViewById<RecyclerView>(R.id.rcv_hour_quality).layoutManager =
            LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        // Five columns match the cap of five forecast days applied in initData.
        findViewById<RecyclerView>(R.id.rcv_day_quality).layoutManager = GridLayoutManager(this, 5)
        findViewById<RecyclerView>(R.id.rcv_health_advice).layoutManager =
            GridLayoutManager(this, 2, RecyclerView.VERTICAL, false)
        // Opens the index explanation screen; the same view is also filled with the index value in
        // initData.
        findViewById<TextView>(R.id.tv_count).setOnClickListener {//空气质量指数
            startActivity(Intent(this, SCAQIIndexActivity::class.java))
        }
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {//返回
            finish()
        }
    }

    override fun initData() {
        // HF branch: fills the header from an integer index and adds six pollutant entries from
        // integer fields.
        if (mHfAQI != null) {
            findViewById<TextView>(R.id.tv_count).text = mHfAQI!!.index.toString()
            findViewById<TextView>(R.id.tv_type).text = YXWeatherTools.getAirQualityText(mHfAQI!!.index)
            findViewById<TextView>(R.id.tv_ts).text = YXWeatherTools.getAqiTipContent(mHfAQI!!.index)
            // The HF date carries an ISO offset, parsed with XXX; only the hour and minute are
            // shown, followed by a fixed suffix.
            val pubTime = YXDateUtils.strToDate(mHfAQI!!.date, "yyyy-MM-dd'T'HH:mm:ssXXX")
            findViewById<TextView>(R.id.tv_time).text =
                YXDateUtils.dateToStr(pubTime, "HH:mm") + "发布"
            // Picks the header background and rank images for this index; see getIndexBg for the
            // bands.
            getIndexBg(mHfAQI!!.index)

            // The order of these additions fixes both the grid order and the position the click
            // handler reads from mData.
            mData.add(
                QualityParameterBean(
                    "PM2.5",
                    "细颗粒物",
                    mHfAQI!!.particulateMatter2_5,
                    YXWeatherTools.getPM2_5Status(mHfAQI!!.particulateMatter2_5)
                )
            )

            mData.add(
                QualityParameterBean(
                    "PM10",
                    "粗颗粒物",
                    mHfAQI!!.particulateMatter10,
                    YXWeatherTools.getPM10Status(mHfAQI!!.particulateMatter10)
                )
            )

            mData.add(
                QualityParameterBean(
                    "SO2",
                    "二氧化硫",
                    mHfAQI!!.sulfurDioxide,
                    YXWeatherTools.getSo2Status(mHfAQI!!.sulfurDioxide)
                )
            )

            mData.add(
                QualityParameterBean(
                    "NO2",
                    "二氧化氮",
                    mHfAQI!!.nitrogenDioxide,
                    YXWeatherTools.getNo2Status(mHfAQI!!.nitrogenDioxide)
                )
            )

            mData.add(QualityParameterBean("O3", "臭氧", mHfAQI!!.ozone, YXWeatherTools.getO3Status(mHfAQI!!.ozone)))

            mData.add(
                QualityParameterBean(
                    "CO",
                    "一氧化碳",
                    mHfAQI!!.carbonMonoxide,
                    YXWeatherTools.getCOStatus(mHfAQI!!.carbonMonoxide)
                )
            )
        }

        // Moji branch runs on its own, not as an else: when both sources are set, it writes over
        // the header texts and mData ends up holding twelve entries, the HF six followed by the
        // Moji six.
        if (mMojiAQI != null) {
            findViewById<TextView>(R.id.tv_count).text = mMojiAQI!!.value
            // A null or blank value maps to index 0; any other value is parsed straight to an Int.
            findViewById<TextView>(R.id.tv_type).text =
                YXWeatherTools.getAirQualityText(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())
            findViewById<TextView>(R.id.tv_ts).text =
                YXWeatherTools.getAqiTipContent(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())
            // With a blank pubtime the time view is left untouched.
            if (!TextUtils.isEmpty(mMojiAQI?.pubtime)) {
                val pubTime = Date()
                // pubtime is read as epoch milliseconds.
                pubTime.time = mMojiAQI!!.pubtime!!.toLong()
                findViewById<TextView>(R.id.tv_time).text =
                    YXDateUtils.dateToStr(pubTime, "HH:mm") + "发布"
            }
            // Uses the same blank-to-0 rule, so a missing value selects the lowest band.
            getIndexBg(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt())

            // Pollutant strings are parsed as Double and then truncated: "35.8" becomes 35, and a
            // null or blank string becomes 0.
            mData.add(
                QualityParameterBean(
                    "PM2.5",
                    "细颗粒物",
                    if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI?.pm25C!!.toDouble()
                        .toInt(),
                    YXWeatherTools.getPM2_5Status(
                        if (TextUtils.isEmpty(mMojiAQI?.pm25C)) 0 else mMojiAQI?.pm25C!!.toDouble()
                            .toInt()
                    )
                )
            )

            mData.add(
                QualityParameterBean(
                    "PM10",
                    "粗颗粒物",
                    if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI?.pm10C!!.toDouble()
                        .toInt(),
                    YXWeatherTools.getPM10Status(
                        if (TextUtils.isEmpty(mMojiAQI?.pm10C)) 0 else mMojiAQI?.pm10C!!.toDouble()
                            .toInt()
                    )
                )
            )

            mData.add(
                QualityParameterBean(
                    "SO2",
                    "二氧化硫",
                    if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI?.so2C!!.toDouble()
                        .toInt(),
                    YXWeatherTools.getSo2Status(
                        if (TextUtils.isEmpty(mMojiAQI?.so2C)) 0 else mMojiAQI?.so2C!!.toDouble()
                            .toInt()
                    )
                )
            )

            mData.add(
                QualityParameterBean(
                    "NO2",
                    "二氧化氮",
                    if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI?.no2C!!.toDouble()
                        .toInt(),
                    YXWeatherTools.getNo2Status(
                        if (TextUtils.isEmpty(mMojiAQI?.no2C)) 0 else mMojiAQI?.no2C!!.toDouble()
                            .toInt()
                    )
                )
            )

            mData.add(
                QualityParameterBean(
                    "O3",
                    "臭氧",
                    if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI?.o3C!!.toDouble().toInt(),
                    YXWeatherTools.getO3Status(
                        if (TextUtils.isEmpty(mMojiAQI?.o3C)) 0 else mMojiAQI?.o3C!!.toDouble()
                            .toInt()
                    )
                )
            )

            mData.add(
                QualityParameterBean(
                    "CO",
                    "一氧化碳",
                    if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI?.coC!!.toDouble().toInt(),
                    YXWeatherTools.getCOStatus(
                        if (TextUtils.isEmpty(mMojiAQI?.coC)) 0 else mMojiAQI?.coC!!.toDouble()
                            .toInt()
                    )
                )
            )
        }

        // The hourly section is made visible only when there is at least one hourly item.
        if (mAirquality1day != null && mAirquality1day!!.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_hour_quality).visibility = View.VISIBLE
            val aqi24HourAdapter = SCAqi24HourAdapter()
            findViewById<RecyclerView>(R.id.rcv_hour_quality).adapter = aqi24HourAdapter
            aqi24HourAdapter.setNewInstance(mAirquality1day!!.toMutableList())
            // Scrolls to size - 1, so with 24 items the list opens at position 23, the end of the
            // list.
            findViewById<RecyclerView>(R.id.rcv_hour_quality).scrollToPosition(mAirquality1day!!.size - 1)
        }

        if (mAqiForecast != null && mAqiForecast!!.isNotEmpty()) {
            findViewById<LinearLayout>(R.id.ll_day_quality).visibility = View.VISIBLE
            val aqi5DayAdapter = SCAqi5DayAdapter()
            findViewById<RecyclerView>(R.id.rcv_day_quality).adapter = aqi5DayAdapter
            // Only the first five forecast items are shown: a six-item list shows positions 0 to
            // 4.
            if (mAqiForecast!!.size > 5) {
                aqi5DayAdapter.setNewInstance(mAqiForecast!!.toMutableList().subList(0, 5))
            } else {
                aqi5DayAdapter.setNewInstance(mAqiForecast!!.toMutableList())
            }
        }

        // The parameter adapter is always attached, even when neither source added an entry and
        // mData is empty.
        val parameterAdapter = SCQualityParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_quality_parameter).adapter = parameterAdapter
        // The adapter gets the same mData instance the click handler indexes, so positions line
        // up.
        parameterAdapter.setNewInstance(mData)
        parameterAdapter.setOnItemClickListener { _, _, position ->
            SCAirQualityDetailActivity.actionStart(this, mData[position])
        }

        // HF health branch: only the three listed IDs produce entries, and addData keeps only
        // those dated today.
        if (mHFIndices != null) {
            if (mHFIndices!!.isNotEmpty()) {
                for (item in mHFIndices!!) {
                    // Any other ID is skipped.
                    when (item.ID) {
                        13 -> {
                            addData(item, R.drawable.tricolor_svg_health_air_quality_qj)
                        }

                        25 -> {
                            addData(item, R.drawable.tricolor_svg_health_air_quality_xc)
                        }

                        29 -> {
                            addData(item, R.drawable.tricolor_svg_health_air_quality_yd)
                        }
                    }
                }
                // The air quality entry is appended after the matching indices, even when no index
                // matched today, so it is always last in this branch. Without an HF air quality bean
                // it shows the text for index 0.
                val healthBean = HealthBean(
                    "空气质量指数",
                    YXWeatherTools.getAirQualityText(mHfAQI?.index ?: 0),
                    R.drawable.tricolor_svg_health_air_quality_kqzs
                )
                mHealthData.add(healthBean)
            }
        }
        // Moji health branch: only codes 12, 26 and 28 produce entries, taking name and status as
        // given, with no date check.
        if (mMojiLiveIndex != null && mMojiLiveIndex!!.isNotEmpty()) {
            for (item in mMojiLiveIndex!!) {
                when (item.code) {
                    12 -> {
                        mHealthData.add(
                            HealthBean(
                                item.name,
                                item.status,
                                R.drawable.tricolor_svg_health_air_quality_xc
                            )
                        )
                    }

                    26 -> {
                        mHealthData.add(
                            HealthBean(
                                item.name,
                                item.status,
                                R.drawable.tricolor_svg_health_air_quality_yd
                            )
                        )
                    }

                    28 -> {
                        mHealthData.add(
                            HealthBean(
                                item.name,
                                item.status,
                                R.drawable.tricolor_svg_health_air_quality_qj
                            )
                        )
                    }

                }
            }
            // Appended after the matched codes, so it comes last in this branch; it reads the Moji
            // value with the blank-to-0 rule.
            mHealthData.add(
                HealthBean(
                    "空气质量指数",
                    YXWeatherTools.getAirQualityText(if (TextUtils.isEmpty(mMojiAQI?.value)) 0 else mMojiAQI?.value!!.toInt()),
                    R.drawable.tricolor_svg_health_air_quality_kqzs
                )
            )
        }
        // Like the parameter grid, this adapter is set even when mHealthData is empty.
        val healthAdapter = SCHealthParameterAdapter()
        findViewById<RecyclerView>(R.id.rcv_health_advice).adapter = healthAdapter
        healthAdapter.setNewInstance(mHealthData)
    }

    /**
     * Adds one health entry from an HF index item, using its name and category, but only when the
     * item's date matches the device's current date.
     */
    private fun addData(item: HFIndicesBean, iconRes: Int) {
        // The item time is parsed with its ISO offset, then cut down to year-month-day so only the
        // calendar date is compared.
        val localDateTime = YXDateUtils.dateToStr(
            YXDateUtils.strToDate(item.localDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"),
            "yyyy-MM-dd"
        )
        // Today's date comes from Date() in the device's default time zone, so an item dated
        // yesterday or tomorrow is dropped.
        if (YXDateUtils.dateToStr(Date(), "yyyy-MM-dd") == localDateTime) {
            val healthBean = HealthBean(item.name, item.category, iconRes)
            mHealthData.add(healthBean)
        }
    }

    /**
     * Maps an index to one of six image pairs by band: at most 50, 51-100, 101-150, 151-200,
     * 201-300 and above 300. For example 120 falls in 101..150 and gets the third pair, and a
     * negative index lands in the first band.
     */
    private fun getIndexBg(index: Int) {
        when (index) {
            in Int.MIN_VALUE..50 -> {
                findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_1)
                findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_air_index_rank_1)
            }

            in 51..100 -> {
                findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_2)
                findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_air_index_rank_2)
            }

            in 101..150 -> {
                findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_3)
                findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_air_index_rank_3)
            }

            in 151..200 -> {
                findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_4)
                findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_air_index_rank_4)
            }

            in 201..300 -> {
                findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_5)
                findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_air_index_rank_5)
            }

            else -> {
                // For an index above 300 the rank image comes from the health drawable set rather
                // than a rank drawable.
                if (index > 300) {
                    findViewById<ImageView>(R.id.iv_bg_air_top).setImageResource(R.drawable.tricolor_svg_air_index_bg_6)
                    findViewById<ImageView>(R.id.iv_air_rank).setImageResource(R.drawable.tricolor_svg_health_air_quality_yczp)
                }
            }
        }
    }

    companion object {
        /**
         * Companion fields live as long as the process and are shared by every instance; each
         * actionStart call replaces all six.
         */
        private var mHfAQI: HFAirqualityBean? = null
        private var mMojiAQI: MojiAqiBean? = null
        private var mAirquality1day: List<HFAirquality1dayBean>? = null
        private var mAqiForecast: List<MojiAqiForecastBean>? = null
        private var mHFIndices: List<HFIndicesBean>? = null
        private var mMojiLiveIndex: List<MojiLiveIndexBean>? = null
        /**
         * Stores the data for the screen and then launches it; every argument except context may
         * be null. Only the map's last list is kept as the live index data.
         */
        fun actionStart(
            context: Context,
            hfDayAir: HFAirqualityBean?,
            mojiAQI: MojiAqiBean?,
            listHFDailyAir24h: List<HFAirquality1dayBean>?,
            listMojiAQI6d: List<MojiAqiForecastBean>?,
            listHFWearNowIndex: List<HFIndicesBean>?,
            mWearNowIndex: Map<String, List<MojiLiveIndexBean>>?
        ) {
            // The intent carries no extras; the data travels only through the companion fields set
            // below.
            val intent = Intent(context, SCAirQualityActivity::class.java)
            //注入数据
            mHfAQI = hfDayAir
            mMojiAQI = mojiAQI
            mAirquality1day = listHFDailyAir24h
            mAqiForecast = listMojiAQI6d
            mHFIndices = listHFWearNowIndex
            // Which entry counts as last depends on the map's iteration order. An empty or null
            // map leaves no live indices.
            mMojiLiveIndex = null
            if (mWearNowIndex != null && mWearNowIndex.isNotEmpty()) {
                // the list of the last entry is kept
                for ((_, value) in mWearNowIndex) {
                    mMojiLiveIndex = value
                }
            }
            // Runs after all six fields are assigned, so initData sees this call's data.
            context.startActivity(intent)
        }
    }

    /**
     * Filled in initData and passed by reference to the parameter adapter; the click handler reads
     * items from it by position.
     */
    private val mData = ArrayList<QualityParameterBean>()
    /**
     * Filled by addData and both health branches in initData, then passed to the health adapter.
     */
    private val mHealthData = ArrayList<HealthBean>()

}
