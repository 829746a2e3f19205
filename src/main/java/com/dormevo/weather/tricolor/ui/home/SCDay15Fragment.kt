/*
 * Shows a 15-day forecast for the stored location city. refreshUI reads that city and the network
 * state, picks one of three panels, and when both are present asks WeatherViewModel for weather.
 * The result arrives through the LiveData observed in startObserve and is handed to three loaders
 * that fill the calendar grid, the cooling and temperature chart, and the rain chart. When no city
 * is stored, tapping the title checks the network, then GPS, then permissions. It sends the user
 * to the system location settings (request 999) or the app details page (request 1000), and
 * onActivityResult repeats the same checks on return. A successful location fix comes back through
 * observer, which stores the city, posts a "city_location" event and refreshes; loadingDialog is
 * shared by all of these paths.
 */
package com.dormevo.weather.tricolor.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCWeather45DayAdapter
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.CityBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.dialog.LoadingDialog
import com.dormevo.weather.tricolor.ui.adress.dialog.RequestLocationPermissionDialog
import com.dormevo.weather.tricolor.ui.adress.dialog.RequestLocationPermissionDialog2
import com.dormevo.weather.tricolor.ui.base.BaseVMFragment
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXDateUtil.getDayOfWeek
import com.dormevo.weather.tricolor.util.YXDateUtils.dateToStr
import com.dormevo.weather.tricolor.util.YXDateUtils.strToDate
import com.dormevo.weather.tricolor.util.YXLocationUtils
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools
import com.dormevo.weather.tricolor.util.getAqi15IndexBg
import com.dormevo.weather.tricolor.util.isInternetAvailable
import com.dormevo.weather.tricolor.vm.WeatherViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import kotlinx.android.synthetic.main.fragment_weather_detail_15day_sc.*
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.backgroundResource
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.ArrayList
import java.util.Observable
import kotlin.math.max
import kotlin.math.min

/**
 * 15天
 */
class SCDay15Fragment : BaseVMFragment<WeatherViewModel>() {

    /**
     * Resolved through Koin's getViewModel with no qualifier and no parameters; startObserve and
     * getData both work against this view model.
     */
    override fun initVM(): WeatherViewModel = getViewModel(WeatherViewModel::class, null, null)

    override fun setLayoutResId(): Int {
        return R.layout.fragment_weather_detail_15day_sc
    }

    override fun initView() {
        city = YXCityUtils.queryLocationCity()

        YXStatusBarUtil.setPaddingSmart(requireActivity(), rl_title)
        refreshUI()
        // refreshUI enables the title only when no city is stored, so this flow can only start
        // from the location-failure state. When checkLoca passes, location is requested at once.
        // Otherwise the branches below work out which of its three checks failed.
        YXRxUtils.doubleClick(tv_title, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (checkLoca()) {
                    requestLocation()
                } else {
                    // Without a network nothing else is tried. With a network and GPS off, the
                    // user is sent to the system location settings. With GPS on, a permission must
                    // be missing, so the app settings dialog is shown.
                    if (isInternetAvailable()) {
                        //判断系统定位是否开启
                        if (!isGps()) {
                            toSystemGPS()
                        } else {
                            toSettingDialog()
                        }
                    } else {
                        YXToastUtils.showLong("请连接网络")
                    }
                }
            }
        })


        // Retrying re-reads both the stored city and the network state, so a retry also re-fetches
        // data once both are available.
        YXRxUtils.doubleClick(tv_try_again, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                refreshUI()
            }
        })
    }


    /**
     * Only the GPS provider is checked; an enabled network location provider alone still counts as
     * off here.
     */
    private fun isGps(): Boolean {
        val locationManager =
            requireActivity().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true
        }
        return false
    }

    /**
     * Evaluation stops at the first false value, so GPS and permissions are only checked while the
     * network is available.
     */
    private fun checkLoca(): Boolean {
        return isInternetAvailable()
                && isGps()
                && checkPermission()
    }

    /**
     * All three permissions must be granted; hasPermissions returns false at the first denied one.
     */
    private fun checkPermission(): Boolean {
        return hasPermissions(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS
        )
    }

    /**
     * The codes match toSystemGPS (999) and toSetting (1000). resultCode is not examined; the
     * decision rests on the GPS and permission state read again now. Coming back from location
     * settings with GPS still off does nothing. Coming back with GPS on but permissions missing
     * leads on to the app settings dialog.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 999) {
            if (isGps()) {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    toSettingDialog()
                }
            }
        } else if (requestCode == 1000) {
            if (checkPermission()) {
                requestLocation()
            }
        }
    }

    /**
     * A dialog that is still showing is dismissed before the reference is replaced, so repeated
     * calls leave only one visible. The observer is registered before startLocation so that the
     * result reaches it.
     */
    private fun requestLocation() {
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
        loadingDialog = LoadingDialog(requireActivity())
        loadingDialog!!.show()
        YXLocationUtils.getInstance().setObserver(observer)
        YXLocationUtils.getInstance().startLocation()
    }

    /**
     * Treats the Observable as the YXLocationUtils instance and reads its city. State 1 counts as
     * success; null or any other value dismisses the dialog and shows a failure toast. In both
     * cases the observer removes itself, so later fixes are ignored until requestLocation
     * registers it again. On success the dialog stays open; refreshUI calls getData, and the
     * LiveData handler dismisses the dialog when data arrives.
     */
    private val observer: java.util.Observer =
        object : java.util.Observer {
            override fun update(
                observable: Observable?,
                arg: Any?
            ) {
                val city: CityBean =
                    (observable as YXLocationUtils).city
                val state = city.state
                if (state != null && state == 1) {
                    YXLogUtils.e("=============")
                    YXCityUtils.updateLocation(city)
                    // The event is posted 100 ms later on the main looper, and the refresh below
                    // does not wait for it.
                    Handler(Looper.getMainLooper())
                        .postDelayed({
                            EventBus.getDefault()
                                .post(
                                    MessageEvent(
                                        -1,
                                        "city_location"
                                    )
                                )
                        }, 100)
                    this@SCDay15Fragment.city = YXCityUtils.queryLocationCity()
                    refreshUI()
                } else {
                    if (loadingDialog != null && loadingDialog!!.isShowing) {
                        loadingDialog!!.dismiss()
                    }
                    YXToastUtils.showLong("定位失败，请稍后再试！")
                }
                YXLocationUtils.getInstance().deleteObserver(this)
            }
        }

    override fun initData() {

    }

    /**
     * Refreshes, and so re-fetches, each time the fragment goes from hidden to shown.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden)
            refreshUI()
    }

    /**
     * Keeps the loading dialog from staying on screen while the fragment is paused.
     */
    override fun onPause() {
        super.onPause()
        if (loadingDialog != null && loadingDialog!!.isShowing) {
            loadingDialog!!.dismiss()
        }
    }

    /**
     * Four cases. With a network and a city, the results panel is shown and data is fetched.
     * Without a city, network or not, the failure panel is shown and the title becomes tappable.
     * With a city but no network, the network-failure panel and a toast are shown and nothing is
     * fetched.
     */
    private fun refreshUI() {
        city = YXCityUtils.queryLocationCity()
        if (isInternetAvailable()) {
            if (city != null) {
                tv_title.isEnabled = false
                // The title falls back from district to city to province to empty. For example, an
                // empty district and city "X" gives "X".
                tv_title.text =
                    if (!city!!.district.isNullOrEmpty()) {
                        city!!.district
                    } else if (!city!!.city.isNullOrEmpty()) {
                        city!!.city
                    } else {
                        city!!.province ?: ""
                    }
                iv_loca_icon.visibility = View.GONE
                rl_fail.visibility = View.GONE
                sl_suc.visibility = View.VISIBLE
                rl_network_fail.visibility = View.GONE
                getData()
            } else {
                tv_title.isEnabled = true
                tv_title.setText("位置获取失败")
                iv_loca_icon.visibility = View.VISIBLE
                rl_fail.visibility = View.VISIBLE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.GONE
            }
        } else {
            if (city != null) {
                tv_title.isEnabled = false
                tv_title.text =
                    if (!city!!.district.isNullOrEmpty()) {
                        city!!.district
                    } else if (!city!!.city.isNullOrEmpty()) {
                        city!!.city
                    } else {
                        city!!.province ?: ""
                    }
                iv_loca_icon.visibility = View.GONE
                rl_fail.visibility = View.GONE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.VISIBLE
                YXToastUtils.showLong("网络不可用")
            } else {
                tv_title.isEnabled = true
                tv_title.setText("位置获取失败")
                iv_loca_icon.visibility = View.VISIBLE
                rl_fail.visibility = View.VISIBLE
                sl_suc.visibility = View.GONE
                rl_network_fail.visibility = View.GONE
            }
        }
    }

    /**
     * Opens this app's details page in system settings; code 1000 sends the return to the
     * permission recheck in onActivityResult.
     */
    private fun toSetting() {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data = Uri.fromParts(
            "package", requireActivity().packageName, null
        )
        startActivityForResult(intent, 1000)
    }

    //跳转到设置项手动开启权限
    private fun toSettingDialog() {
        // Confirming opens the app details page; cancelling does nothing, and the dialog is shown
        // with an empty tag.
        val dialog = RequestLocationPermissionDialog2()
        dialog.setOnLocationDialogClickListener(object :
            RequestLocationPermissionDialog2.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                toSetting()
            }

            override fun onLocationDialogCancel() {

            }
        })
        dialog.show(requireActivity().supportFragmentManager, "")
    }

    private fun toSystemGPS() {
        // Confirming opens the system location source settings with code 999; cancelling does
        // nothing.
        val dialog = RequestLocationPermissionDialog()
        dialog.setOnLocationDialogClickListener(object :
            RequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogConfirm() {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                startActivityForResult(intent, 999)
            }

            override fun onLocationDialogCancel() {

            }
        })
        dialog.show(requireActivity().supportFragmentManager, "")
    }


    /**
     * Returns true when called with no permissions, and stops at the first denied permission.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        for (permission in permissions) {
            if (isPermissionDenied(permission)) {
                return false
            }
        }
        return true
    }

    // true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(requireContext(), permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Backs the calendar grid. load15DayWeather clears and refills it on each delivery and gives
     * this same list to the adapter, so the selection flags live on these items.
     */
    private val forecast: MutableList<MojiForecastBean> = ArrayList()

    /**
     * Observed with the fragment as lifecycle owner. The value is either null, an Exception or a
     * Weather; any other type is ignored.
     */
    override fun startObserve() {
        mViewModel.weatherLiveData.observe(this, object : Observer<Any?> {
            override fun onChanged(data: Any?) {
                try {
                    // Dismissed on every delivery, null included, since the fetch that opened the
                    // dialog has ended either way.
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    if (data == null) {
                        return
                    }
                    if (data is Exception) {
                        YXToastUtils.showLong("服务异常，请稍后重试")
                    } else if (data is Weather) {
                        // The "hf" branch renders nothing, and any other provider value falls
                        // through, so only "moji" data fills the views.
                        when (data.weatherProvider) {
                            "hf" -> {

                            }
                            "moji" -> {
                                // The header reads forecast entry 1, the same entry that
                                // load15DayWeather puts first in the grid. The range takes the min
                                // and max of night and day, so day 12 with night 20 gives "12~20°"
                                // whichever value is larger. The AQI value string is passed raw,
                                // to getAqi15IndexBg, and as an Int to getAirQualityText.
                                if (data.mojiData == null) return

                                //天气图标
                                iv_weather_icon.setImageResource(
                                    YXWeatherTools.getMojiWeatherIcon(
                                        data.mojiData!!.forecast!![1].conditionIdDay!!.toInt()
                                    )
                                )
                                //天气条件
                                tv_condition.text = data.mojiData!!.forecast!![1].conditionDay

                                //温度范围
                                tv_temp.text =
                                    "${
                                        min(
                                            data.mojiData!!.forecast!![1].tempNight!!.toInt(),
                                            data.mojiData!!.forecast!![1].tempDay!!.toInt()
                                        )
                                    }~${
                                        max(
                                            data.mojiData!!.forecast!![1].tempNight!!.toInt(),
                                            data.mojiData!!.forecast!![1].tempDay!!.toInt()
                                        )
                                    }°"
                                //实况时间
                                tv_today_time.text =
                                    dateToStr(
                                        strToDate(
                                            data.mojiData?.condition?.updatetime,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "MM月dd日"
                                    )
                                //空气质量
                                showCityWeatherAir(
                                    data.mojiData!!.aqi?.value!!,
                                    getAqi15IndexBg(data.mojiData!!.aqi?.value!!),
                                    YXWeatherTools.getAirQualityText(
                                        data.mojiData!!.aqi?.value!!.toInt(),
                                        1
                                    )
                                )
                                //风力等级
                                tv_wind_level.text = "${data.mojiData!!.condition!!.windLevel}级"
                                //风向
                                tv_wind_dir.text = data.mojiData!!.condition!!.windDir.toString()
                                //湿度
                                tv_humidity.text = "${data.mojiData!!.condition!!.humidity}%"
                                //日出时间
                                tv_sunrise_time.text =
                                    dateToStr(
                                        strToDate(
                                            data.mojiData?.condition?.sunRise,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                //日落时间
                                tv_sunset_time.text =
                                    dateToStr(
                                        strToDate(
                                            data.mojiData?.condition?.sunSet,
                                            "yyyy-MM-dd HH:mm:ss"
                                        ), "HH:mm"
                                    )
                                //气压
                                tv_pressure.text = "${data.mojiData?.condition?.pressure}hPa"
                                //紫外线强度
                                var uvi: CharSequence? = ""
                                // Walks every list in liveIndex, so if several items have code 21,
                                // the last one met wins and its status becomes the UV text.
                                if (data.mojiData?.liveIndex != null && data.mojiData?.liveIndex!!.isNotEmpty()) {
                                    for ((_, value) in data.mojiData?.liveIndex!!) {
                                        if (value.isNotEmpty()) {
                                            for (liveIndexItem in value) {
                                                if (liveIndexItem.code == 21) {
                                                    uvi = liveIndexItem.status!!
                                                }
                                            }
                                        }
                                    }
                                }
                                // Falls back to condition.uvi followed by "级" when no code-21 item
                                // was found or its status is empty.
                                if (uvi.isNullOrEmpty()) {
                                    uvi = "${data.mojiData?.condition!!.uvi}级"
                                }
                                tv_uvi.text = uvi


                                // Each loader copies the list before removing entry 0 and none
                                // modifies its argument, so the three can run in any order on the
                                // same list.
                                load15DayWeather(data.mojiData!!.forecast!!)
                                load15DayTemp(data.mojiData!!.forecast!!)
                                load15DayRain(data.mojiData!!.forecast!!)
                            }
                        }
                    }
                } catch (e: Exception) {
                    // Any exception while rendering ends here, for example a !! on an absent field
                    // or toInt on a non-numeric string. Views set before the throw keep their new
                    // values.
                    if (loadingDialog != null) {
                        loadingDialog!!.dismiss()
                    }
                    YXToastUtils.showLong("服务异常，请稍后重试")
                }
            }
        })
    }

    private fun showCityWeatherAir(aqiValue: String, aqiBackground: Int, aqiText: String) {
        // The label reads "空气", then the quality text, a space and the raw value, with the
        // background resource chosen by the caller.
        tv_aqi_value.text = "空气$aqiText $aqiValue"
        tv_aqi_value.backgroundResource = aqiBackground
    }

    /**
     * A day counts as cooling when its tempDay is at least 3 below the previous entry's. For
     * tempDay 20, 16, 15, 11 the drops are 4, 1 and 4, so the second and fourth entries count and
     * sumDay is 2. The lowest temperature is the smallest min(tempDay, tempNight), seeded from the
     * first entry.
     */
    private fun load15DayTemp(data: List<MojiForecastBean>) {
        val list = ArrayList<MojiForecastBean>()
        list.addAll(data)
        list.removeAt(0)

        var sumDay: Int = 0

        var minTemp = 0
        var minTempDate = ""
        var lastData: MojiForecastBean? = null

        val coolingDays = ArrayList<MojiForecastBean>()

        // This scan walks data as received. The copy without its first entry is used only
        // for the chart.
        for (bean in data) {
            if (lastData != null) {
                if (lastData.tempDay!!.toInt() - bean.tempDay!!.toInt() >= 3) {
                    coolingDays.add(bean)
                    sumDay++
                }
                // The comparison is strict, so on a tie the earliest date is kept. Minimums of 5,
                // 3 and 3 report the second entry's date.
                if (minTemp - min(bean.tempDay!!.toInt(), bean.tempNight!!.toInt()) > 0) {
                    minTemp = min(bean.tempDay!!.toInt(), bean.tempNight!!.toInt())
                    minTempDate = dateToStr(
                        strToDate(
                            bean.predictDate,
                            "yyyy-MM-dd"
                        ), "MM月dd日"
                    )
                }
            } else {
                minTemp = min(bean.tempDay!!.toInt(), bean.tempNight!!.toInt())
                minTempDate = dateToStr(
                    strToDate(
                        bean.predictDate,
                        "yyyy-MM-dd"
                    ), "MM月dd日"
                )
            }

            lastData = bean
        }

        //温度开始下降天数
        tv_sumday.text = "${sumDay}天降温"
        tv_sumday_2.text = "${sumDay}"
        //最低温出现日期
        tv_min_time.text = "最低温将于${minTempDate}前后出现"

        // Opens SCRainDetailActivity with the cooling days, the same screen the rain summary
        // opens. The listener is registered again on each delivery and captures this call's list
        // and count, and nothing opens when the count is 0.
        YXRxUtils.doubleClick(tv_sumday, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (sumDay != 0) {
                    SCRainDetailActivity.start(requireActivity(), coolingDays)
                }
            }
        })


        // Needs at least 8 entries after dropping the first. 15 forecast entries leave 14 and show
        // the chart; 8 leave 7 and hide it.
        if (list.size < 8) {
            linechartview.visibility = View.GONE
        } else {
            linechartview.visibility = View.VISIBLE
            linechartview.setData(list)
        }
    }

    /**
     * Counts entries after the first whose conditionDay contains "雨". Unlike the cooling scan,
     * entry 0 is excluded here, so the two counts cover different ranges.
     */
    private fun load15DayRain(data: List<MojiForecastBean>) {

        val list = ArrayList<MojiForecastBean>()
        val rainDay = ArrayList<MojiForecastBean>()
        list.addAll(data)
        list.removeAt(0)

        var sumDay: Int = 0
        for (bean in list) {
            if (bean.conditionDay!!.contains("雨")) {
                rainDay.add(bean)
                sumDay++
            }
        }

        tv_sumday_rain.text = "${sumDay}天有雨"
        tv_sumday_rain_2.text = "${sumDay}"

        // Same pattern as the cooling summary: rebound on each delivery, and it does nothing when
        // no day matched.
        YXRxUtils.doubleClick(tv_sumday_rain, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (sumDay != 0) {
                    SCRainDetailActivity.start(requireActivity(), rainDay)
                }
            }
        })

        // Same 8-entry threshold as the temperature chart, applied to the list without its first
        // entry.
        if (list.size < 8) {
            linechartrainview.visibility = View.GONE
        } else {
            linechartrainview.visibility = View.VISIBLE
            linechartrainview.setData(list)
        }
    }


    /**
     * The first entry is dropped, and the month label and weekday index both come from the
     * updatetime of the new first entry. That entry is marked selected before padding, so the
     * highlight starts on the first real day rather than on a blank cell.
     */
    private fun load15DayWeather(data: List<MojiForecastBean>) {

        forecast.clear()
        forecast.addAll(data)
        forecast.removeAt(0)

        val index = getDayOfWeek(
            strToDate(
                forecast[0].updatetime,
                "yyyy-MM-dd HH:mm:ss"
            )
        )
        tv_yue.text = dateToStr(
            strToDate(
                forecast[0].updatetime,
                "yyyy-MM-dd HH:mm:ss"
            ), "yyyy年MM月"
        )
        forecast[0].selected = true
        // Seven columns, so every row of the grid is one week.
        recyclerView.layoutManager = GridLayoutManager(context, 7, RecyclerView.VERTICAL, false)
        val adapter: BaseQuickAdapter<MojiForecastBean, BaseViewHolder> = SCWeather45DayAdapter()
        // pad the grid so the first day lands in its weekday column
        for (i in 1 until index) {
            forecast.add(0, MojiForecastBean())
        }
        recyclerView.adapter = adapter
        adapter.setNewInstance(forecast)
        // A click clears every flag, sets the clicked item and redraws the whole grid, so at most
        // one cell is selected at a time.
        adapter.setOnItemClickListener((OnItemClickListener { adapter, view, position ->
            for (item in adapter.data) {
                (item as MojiForecastBean).selected = false
            }
            (adapter.data[position] as MojiForecastBean).selected = true
            adapter.notifyDataSetChanged()
        }))
    }


    /**
     * Created by requestLocation, and dismissed by the observer on failure, by onPause and by the
     * LiveData handler.
     */
    private var loadingDialog: LoadingDialog? = null

    /**
     * Only called from refreshUI after city has been checked for null. Null province, city or
     * district fields are sent as empty strings, and the district goes under the "area" key.
     */
    private fun getData() {
        val headers = mutableMapOf<String, Any>()
        headers["Content-Type"] = "application/x-www-form-urlencoded"
        val params = mutableMapOf<String, Any>()
        params["province"] = city!!.province ?: ""
        params["city"] = city!!.city ?: ""
        params["area"] = city!!.district ?: ""

        mViewModel.fetchWeather(headers, params)
    }

    /**
     * The stored location city. Null means none is saved, which puts refreshUI in the failure
     * state and enables the title tap.
     */
    private var city: AdressManagerBean? = null

}
