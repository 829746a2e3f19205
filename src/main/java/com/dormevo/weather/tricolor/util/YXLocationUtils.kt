/*
 * Resolves the device's city and reports it to observers through one shared CityBean. A single
 * process-wide instance sets up an AMap client for one high-accuracy fix with address. Its
 * listener fills the bean's name, region and code fields and sets state to 1 on success or 0 on
 * failure. getIpLocation is a fallback: it fetches an IP-based city over HTTP and hands the parsed
 * result to a main-thread handler, which looks the cid up in the city list. Each path calls
 * setChanged before notifyObservers, because java.util.Observable skips notification otherwise.
 */
package com.dormevo.weather.tricolor.util

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.TextUtils
import android.util.Log

import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.bean.CityBean
import com.dormevo.weather.tricolor.bean.IpCityBean
import com.google.gson.Gson

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.IOException
import java.util.Observable
import java.util.Observer

class YXLocationUtils : Observable() {

    companion object {
        // 1: location failed, 2: city resolved from the IP lookup
        val mHandler = Handler(Looper.getMainLooper()) { msg ->
            when (msg.what) {
                1 -> {
                    instance.city.state = 0
                    instance.setChanged()
                    instance.notifyObservers()
                }
                2 -> {
                    val cityIpBean = msg.obj as IpCityBean
                    // findCityById gives "" for a cid missing from the city list, which counts as
                    // a failed fix.
                    val city = YXCityUtils.findCityById(cityIpBean.cid)
                    Log.e("LocationUtils==", city)
                    instance.city.state = if (city.isEmpty()) 0 else 1
                    instance.city.city = city
                    instance.setChanged()
                    instance.notifyObservers()
                }
            }
            // Returning true marks every message as handled, including unknown codes.
            true
        }

        /**
         * Created once under a lock. Construction runs init, so the AMap client exists before any
         * caller can reach it.
         */
        val instance: YXLocationUtils by lazy (LazyThreadSafetyMode.SYNCHRONIZED) { YXLocationUtils() }

        // Callers write getInstance(); the JVM name keeps it apart from the getter of instance.
        @JvmName("locationUtils")
        fun getInstance(): YXLocationUtils = instance
    }

    lateinit var mLocationClient: AMapLocationClient
    lateinit var mLocationOption: AMapLocationClientOption

    /**
     * Every path writes into this one mutable bean, and observers read it after notification.
     * Failure paths change only state, so the name and code from an earlier fix stay in place.
     */
    var city: CityBean = CityBean()

    private fun init() {
        mLocationClient = AMapLocationClient(SCMyApplication.contextDelegate)
        mLocationClient.setLocationListener(mLocationListener)
        mLocationOption = AMapLocationClientOption()
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy)
        // Once-location asks for a single result per start.
        mLocationOption.setOnceLocation(true)
        mLocationOption.setNeedAddress(true)
        mLocationOption.setWifiScan(true)
        mLocationOption.setInterval(10000)
        mLocationClient.setLocationOption(mLocationOption)
    }

    fun getIpLocation() {
        // Builds a new client on each call. The request is enqueued, so the callbacks run off the
        // main thread and only post message 1 or 2 to mHandler.
        val okHttpClient = OkHttpClient()
        val request = Request.Builder().url("http://pv.sohu.com/cityjson?ie=utf-8").build()
        val call = okHttpClient.newCall(request)
        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                mHandler.sendEmptyMessage(1)
            }

            override fun onResponse(call: Call, response: Response) {
                val ipjson = response.body?.string()!!
                Log.e("LocationUtils", ipjson)
                try {
                    // The body must begin with the exact assignment prefix, or it counts as a
                    // failure. Stripping the prefix and every semicolon turns var returnCitySN =
                    // {"cid": "x"}; into {"cid": "x"}.
                    if (TextUtils.isEmpty(ipjson) || !ipjson.startsWith("var returnCitySN = ")) {
                        mHandler.sendEmptyMessage(1)
                    } else {
                        val cityJson = ipjson.replace("var returnCitySN = ", "").replace(";", "")
                        Log.e("LocationUtils=", cityJson)
                        // Malformed JSON throws here, and the catch below turns that into message
                        // 1.
                        val any = Gson().fromJson(cityJson, Any::class.java)
                        if (any is Any) {
                            val cityIpBean = Gson().fromJson(cityJson, IpCityBean::class.java)
                            val msg = Message.obtain()
                            msg.what = 2
                            msg.obj = cityIpBean
                            mHandler.sendMessage(msg)
                        } else {
                            mHandler.sendEmptyMessage(1)
                        }
                    }
                } catch (e: Exception) {
                    mHandler.sendEmptyMessage(1)
                }
            }
        })
    }

    /**
     * Declared above the init block, so it is already assigned when init registers it with the
     * client.
     */
    var mLocationListener = AMapLocationListener { location ->
        if (null != location) {
            //解析定位结果
            if (location.getErrorCode() == 0) {
                Log.e("LocationUtils", "province:" + location.getProvince() + "=city:" + location.getCity() + "=district" + location.getDistrict())
                // A fix without an area code is reported as a failure.
                if (TextUtils.isEmpty(location.adCode)) {
                    city.state = 0
                    setChanged()
                    notifyObservers()
                } else {
                    // A city whose name starts with either of two fixed prefixes gets a fixed code
                    // instead of the reported area code, and its province and district are not
                    // updated.
                    if (location.city!!.startsWith("香港")) {
                        city.city = location.getCity()
                        city.state = 1
                        city.code = "810000"
                    } else if (location.city!!.startsWith("澳门")) {
                        city.city = location.getCity()
                        city.state = 1
                        city.code = "820000"
                    } else {
                        city.province = location.getProvince()
                        city.city = location.getCity()
                        city.district = location.getDistrict()
                        city.state = 1
                        city.code = location.getAdCode()
                    }
                    setChanged()
                    notifyObservers()
                }
            } else {
                //显示错误信息ErrCode是错误码，errInfo是错误信息
                Log.e("LocationUtils", "location Error, ErrCode:" + location.getErrorCode() + ", errInfo:" + location.getErrorInfo())
                city.state = 0
                setChanged()
                notifyObservers()
            }
        }
        // Stops the client after each callback, whether the fix succeeded or failed.
        if (null != mLocationClient)
            mLocationClient.stopLocation()
    }

    init {
        init()
    }

    fun startLocation() {
        if (null != mLocationClient) {
            // Stopping first ends any request in progress, so the start begins a fresh fix.
            mLocationClient.stopLocation()
            mLocationClient.startLocation()
        }
    }

    /**
     * Add observers before calling startLocation or getIpLocation, or they miss that result.
     * java.util.Observable adds the same observer only once.
     */
    fun setObserver(observer: Observer) {
        addObserver(observer)
    }
}
