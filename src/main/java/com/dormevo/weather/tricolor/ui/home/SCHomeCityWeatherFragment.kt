/*
 * Shows one saved city's weather and keeps its parts in step. BaseVMFragment makes and observes
 * the view model in onCreate. initView sets up the lists, the listeners and the EventBus
 * registration, and initData sends the first fetch. Each answer lands in the observer, which ends
 * the refresh, may bring the home toolbar back, and hands the filled side to showMoji or showHF.
 * Those two keep only the side last shown, write onto the city, and fill the header, lists and air
 * card that the click handlers pass on.
 */
package com.dormevo.weather.tricolor.ui.home

import android.text.TextUtils
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCLiveIndexAdapter
import com.dormevo.weather.tricolor.adapter.SCWeather15DayAdapter
import com.dormevo.weather.tricolor.adapter.SCWeather24HourAdapter
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.LiveIndexBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.bean.QualityParameterBean
import com.dormevo.weather.tricolor.bean.Weather15DayBean
import com.dormevo.weather.tricolor.bean.Weather24HBean
import com.dormevo.weather.tricolor.bean.WeatherHoursModel
import com.dormevo.weather.tricolor.bean.weather.HFData
import com.dormevo.weather.tricolor.bean.weather.MojiData
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.dialog.LiveIndexDialog
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.air.SCAirQualityActivity
import com.dormevo.weather.tricolor.ui.base.BaseVMFragment
import com.dormevo.weather.tricolor.util.YXDateUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.dormevo.weather.tricolor.vm.WeatherViewModel
import kotlinx.android.synthetic.main.fragment_home_city_weather.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * The weather of one saved city, one page of SCHomeFragment's pager: current conditions, the sun
 * arc, 24 hours, 15 days, life indices and the air card. Pulling down fetches again. What it shows
 * is written back on the city it was given (type 1 = HF icons, 2 = Moji icons; iconId; range).
 */
class SCHomeCityWeatherFragment : BaseVMFragment<WeatherViewModel>() {

    companion object {
        /** type is what SCHomeFragment passes (always 1); the page takes its provider from the answer */
        fun getInstance(type: Int, city: AdressManagerBean): SCHomeCityWeatherFragment {
            val fragment = SCHomeCityWeatherFragment()
            // Must be set before the view is created, since initData reads the city at once
            // through getData.
            fragment.city = city
            return fragment
        }
    }

    /**
     * This is the object the caller passed, not a copy, so the type, iconId and weatherRange
     * written onto it are seen by any other holder.
     */
    private lateinit var city: AdressManagerBean
    /** the side of the answer that its provider fills; the other stays null */
    private var moji: MojiData? = null
    private var hf: HFData? = null
    /**
     * The adapters live as long as the fragment, so a rebuilt view is given them back with their
     * last rows.
     */
    private val hourAdapter = SCWeather24HourAdapter()
    private val dayAdapter = SCWeather15DayAdapter()
    private val liveIndexAdapter = SCLiveIndexAdapter()

    /**
     * Koin's getViewModel with no qualifier or parameters is scoped to this fragment, so each city
     * page keeps its own answers.
     */
    override fun initVM(): WeatherViewModel = getViewModel(WeatherViewModel::class, null, null)

    override fun setLayoutResId(): Int = R.layout.fragment_home_city_weather

    override fun initView() {
        // Registered here and unregistered in onDestroyView, so each view lifetime registers
        // exactly once.
        EventBus.getDefault().register(this)
        rv_home_24h.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        rv_home_24h.adapter = hourAdapter
        rv15Day.layoutManager = LinearLayoutManager(context)
        rv15Day.adapter = dayAdapter
        rcv_live_index.layoutManager = GridLayoutManager(context, 4)
        rcv_live_index.adapter = liveIndexAdapter
        hourScrollView.setToday24HourView(today24HourView)
        // Both forecasts are passed; only the one of the side last shown is non-null.
        liveIndexAdapter.setOnItemClickListener { _, _, position ->
            LiveIndexDialog(requireActivity(), cityName(), liveIndexAdapter.data[position],
                hf?.forecastsDaily?.dailyForecasts, moji?.forecast?.toMutableList()).show()
        }
        rl_air_quality.setOnClickListener {
            // Before the first answer arrives there is nothing to show, so the tap is ignored.
            if (moji == null && hf == null) return@setOnClickListener
            // Each argument pair holds one side; the fields of the side not shown are null.
            SCAirQualityActivity.actionStart(requireContext(), hf?.airQuality, moji?.aqi,
                hf?.airQuality24h, moji?.aqiForecast, hf?.indices, moji?.liveIndex)
        }
        // The cast needs MainActivity as the host; toTwo switches it to its other page.
        ll_home_15day_more.setOnClickListener {
            (requireActivity() as MainActivity).toTwo()
        }
        // The vertical offset alone drives the toolbar through showToolbar.
        nestedScrollView.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { _, _, scrollY, _, _ ->
            showToolbar(scrollY)
        })
        refreshLayout.setOnRefreshListener {
            // the home toolbar steps aside (and the pager holds still) while the page refreshes
            (parentFragment as? SCHomeFragment)?.hidden(true)
            getData()
        }
    }

    override fun initData() {
        getData()
    }

    private fun getData() {
        val headers = mutableMapOf<String, Any>()
        // The request is form-encoded; the view model gets headers and fields as maps.
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val params = mutableMapOf<String, Any>()
        // A missing province or city is sent as an empty string; district is passed as it stands.
        params["province"] = city.province ?: ""
        params["city"] = city.city ?: ""
        params["area"] = city.district
        // The answer arrives through weatherLiveData, which startObserve observes.
        mViewModel.fetchWeather(headers, params)
    }

    override fun startObserve() {
        // Every value that arrives first ends the pull-down spinner, whatever it holds.
        mViewModel.weatherLiveData.observe(this, Observer { data ->
            refreshLayout.post(FinishRefreshRunnable(refreshLayout))
            val home = parentFragment as? SCHomeFragment
            // The toolbar hidden on refresh comes back only when home.isTop is set.
            if (home != null && home.isTop) home.hidden(false)
            // Any value that is not a Weather only ends the refresh and leaves the page as it was.
            if (data is Weather) {
                // An unknown provider, or a known provider whose side is null, changes nothing.
                when (data.weatherProvider) {
                    "moji" -> showMoji(data.mojiData ?: return@Observer)
                    "hf" -> showHF(data.hfData ?: return@Observer)
                }
            }
        })
    }

    private fun showMoji(moji: MojiData) {
        this.moji = moji
        // Clearing the other side keeps the click handlers from mixing this answer with an older
        // one.
        hf = null
        city.type = 2
        moji.condition?.let {
            // An empty icon code is stored as 0.
            city.iconId = if (TextUtils.isEmpty(it.icon)) 0 else it.icon!!.toInt()
            iv_weather_ic.setImageResource(YXWeatherTools.getMojiWeatherIcon(city.iconId))
            tv_city_weather_tem.text = it.temp + "°"
            tv_city_weather_text.text = it.condition
            // An updatetime ending in 08:30:00 shows as "08:30更新".
            tv_city_weather_message_time.text = YXDateUtils.dateToStr(
                YXDateUtils.strToDate(it.updatetime, "yyyy-MM-dd HH:mm:ss"), "HH:mm") + "更新"
        }
        // [0] is yesterday, [1] today
        val forecast = moji.forecast ?: emptyList()
        // Both yesterday and today are needed; with one day or none, the range and the sun arc
        // keep their old values.
        if (forecast.size > 1) {
            // For example, tempNight "18" and tempDay "26" give "18~26°".
            city.weatherRange = forecast[1].tempNight + "~" + forecast[1].tempDay + "°"
            moonSunView.setMoonSun(forecast[1])
        }
        // Every forecast day becomes a row, yesterday included. Its air text comes from the
        // aqiForecast entry with the same date, or is null when none matches.
        dayAdapter.setNewInstance(forecast.map { day ->
            val aqi = moji.aqiForecast?.firstOrNull { it.date == day.predictDate }
            Weather15DayBean(day.predictDate, day.conditionDay, toInt(day.tempNight), toInt(day.tempDay),
                aqi?.let { YXWeatherTools.getAirQualityText(it.value) }, 2,
                YXDateUtils.getWeekDay(day.predictDate), toInt(day.conditionIdDay))
        }.toMutableList())
        // the first hour may be the one just past; the chart and the list show the same hours
        val hours = moji.hourly ?: emptyList()
        // Temperatures pass through toInt, so "23.6" becomes 23 before the Double the row expects.
        hourAdapter.setNewInstance(hours.map {
            Weather24HBean(it.condition, toInt(it.temp).toDouble(), it.windDir, it.windLevel, 2, toInt(it.icon), it.hour)
        }.toMutableList())
        // An empty list leaves the chart as it was, while the list above is cleared.
        if (hours.isNotEmpty()) {
            today24HourView.setHourItems(hours.map {
                val model = WeatherHoursModel()
                // The hour "08" is stored as "8".
                model.tempStamp = toInt(it.hour).toString()
                model.temperature = toInt(it.temp)
                model.weather = it.condition
                model.windLevel = toInt(it.windLevel)
                model.icon = YXWeatherTools.getMojiWeatherIcon(toInt(it.icon))
                model
            })
        }
        // as on the air screen, the indices of the map's last entry
        liveIndexAdapter.setNewInstance((moji.liveIndex?.values?.lastOrNull() ?: emptyList()).map {
            // Every index gets the same home icon, plus its description.
            LiveIndexBean(it.name, it.status, R.mipmap.home_ic_live_index, it.desc)
        }.toMutableList())
        moji.aqi?.let {
            // Pollutant strings become whole numbers, so "35.7" gives 35 and an empty one gives 0.
            // The order matches the names in showAir.
            showAir(toInt(it.value), listOf(it.pm25C, it.pm10C, it.so2C, it.no2C, it.o3C, it.coC).map { c ->
                if (TextUtils.isEmpty(c)) 0 else c!!.toDouble().toInt()
            })
        }
    }

    private fun showHF(hf: HFData) {
        this.hf = hf
        moji = null
        // This mirrors showMoji: it keeps the HF side, clears the Moji side and marks the city
        // with HF icon codes.
        city.type = 1
        hf.currentconditions?.firstOrNull()?.let {
            city.iconId = it.weatherIcon
            iv_weather_ic.setImageResource(YXWeatherTools.getHFWeatherIcon(it.weatherIcon))
            tv_city_weather_tem.text = it.temperature?.metric?.value?.toInt().toString() + "°"
            tv_city_weather_text.text = it.weatherText
            tv_city_weather_message_time.text = YXDateUtils.dateToStr(
                YXDateUtils.strToDate(it.localObservationDateTime, "yyyy-MM-dd'T'HH:mm:ssXXX"), "HH:mm") + "更新"
        }
        // today first, temperatures in Fahrenheit
        val daily = hf.forecastsDaily?.dailyForecasts ?: emptyList()
        daily.firstOrNull()?.let {
            // Today's minimum and maximum become the range; 50°F and 77°F give "10~25°".
            city.weatherRange = celsius(it.temperature?.minimum?.value).toString() + "~" + celsius(it.temperature?.maximum?.value) + "°"
        }
        dayAdapter.setNewInstance(daily.map {
            // This side has no AQI per day, so the air column is null; a missing icon becomes 0.
            Weather15DayBean(it.date, it.day?.iconPhrase, celsius(it.temperature?.minimum?.value),
                celsius(it.temperature?.maximum?.value), null, 1, YXDateUtils.getWeekDay(it.date), it.day?.icon ?: 0)
        }.toMutableList())
        liveIndexAdapter.setNewInstance((hf.indices ?: emptyList()).map {
            // HF indices carry no description, so the dialog gets none for them.
            LiveIndexBean(it.name, it.category, R.mipmap.home_ic_live_index)
        }.toMutableList())
        hf.airQuality?.let {
            // The pollutants go in the same order as in showMoji, which is the order of the names
            // in showAir.
            showAir(it.index, listOf(it.particulateMatter2_5, it.particulateMatter10, it.sulfurDioxide,
                it.nitrogenDioxide, it.ozone, it.carbonMonoxide))
        }
    }

    /** The AQI under the temperature and on the air card, and the six pollutants' curve. */
    private fun showAir(aqi: Int, values: List<Int>) {
        // The text is the quality word followed by the number, and the background is the matching
        // AQI colour.
        tv_city_weather_air.text = "空气" + YXWeatherTools.getAirQualityText(aqi) + " " + aqi
        tv_city_weather_air.setBackgroundResource(YXWeatherTools.getAqiIndexBg(aqi))
        tv_see_aqi.text = "AQI " + aqi + " " + YXWeatherTools.getAirQualityText(aqi)
        // The values must come in this order and number no more than six, or names[i] fails.
        val names = arrayOf("PM2.5", "PM10", "SO2", "NO2", "O3", "CO")
        todayAriView.setData(ArrayList(values.mapIndexed { i, value -> QualityParameterBean(names[i], null, value) }))
    }

    /** The home toolbar follows this page's scroll: clear at the top, then fading in. */
    private fun showToolbar(scrollY: Int) {
        // Outside SCHomeFragment the toolbar is left alone.
        val home = parentFragment as? SCHomeFragment ?: return
        // At the top, or at a negative overscroll offset, the toolbar turns clear. Otherwise
        // home.change gets the header block's height and the offset.
        if (scrollY <= 0) home.setTrans() else home.change(ll_city_weather_message.height, scrollY)
    }

    /** SCHomeFragment posts "up" with the city id of the page it turned to. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // Only the page of the city turned to re-applies its own scroll, so the shared toolbar
        // matches the visible page.
        if (event.login == "up" && event.code == city.cityId) {
            showToolbar(nestedScrollView.scrollY)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // This pairs with register in initView; a new view registers again.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Picks the most precise non-empty name: district, else city, else province.
     */
    private fun cityName(): String? = when {
        !TextUtils.isEmpty(city.district) -> city.district
        !TextUtils.isEmpty(city.city) -> city.city
        else -> city.province
    }

    /**
     * Parsing goes through Double, so "12.8" gives 12, "-3.5" gives -3, and empty or null gives 0.
     * A non-numeric string throws NumberFormatException.
     */
    private fun toInt(s: String?): Int = if (TextUtils.isEmpty(s)) 0 else s!!.toDouble().toInt()

    /** Fahrenheit to Celsius, as LiveIndexDialog converts */
    private fun celsius(f: Double?): Int = if (f == null) 0 else ((f - 32) / 1.8).toInt()
}
