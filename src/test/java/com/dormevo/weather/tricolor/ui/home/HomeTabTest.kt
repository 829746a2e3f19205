/*
 * Checks the home tab of MainActivity against the local API server: one pager page per saved city,
 * what each page shows, the header address, the data stored when the city manager opens, and the
 * air quality screen. Expected values come from serverWeather, which posts the same form fields
 * and parses the reply with the app's Weather bean, so assertions compare with the server's
 * current answer rather than fixed numbers. openHome stores the cities with YXCityUtils.setCitys,
 * builds MainActivity and polls the main looper until every page shows a condition text. The
 * server starts once per class, and the agreement is accepted before each test.
 */
package com.dormevo.weather.tricolor.ui.home

import com.dormevo.weather.tricolor.acceptAgreement
import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.weather.HFIndicesBean
import com.dormevo.weather.tricolor.bean.weather.MojiLiveIndexBean
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.adress.CityManagerActivity
import com.dormevo.weather.tricolor.ui.air.SCAirQualityActivity
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.google.gson.Gson
import com.google.gson.JsonObject
import localserver.LocalApiServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.SubscriberExceptionEvent
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The home tab: one page per saved city with that city's weather from the local server, and its air card. */
@RunWith(RobolectricTestRunner::class)
class HomeTabTest {
    @Before fun agree() = acceptAgreement()

    companion object {
        @BeforeClass @JvmStatic fun startServer() { LocalApiServer.start() }
    }

    /**
     * The second constructor argument is the id as text, and cityId is set to the same number; an
     * empty district makes a city-level entry.
     */
    private fun city(province: String, city: String, district: String, id: Int) =
        AdressManagerBean(city, id.toString()).apply { this.province = province; this.district = district; cityId = id }

    /** What the server answers for a city, read with the app's own bean. */
    private fun serverWeather(c: AdressManagerBean): Weather {
        // The district is sent as area; the !! on province and city means this helper requires
        // both to be set.
        val body = FormBody.Builder().add("province", c.province!!).add("city", c.city!!).add("area", c.district).build()
        // The server's base address comes from the tricolor.server system property, with the
        // endpoint path appended.
        val url = System.getProperty("tricolor.server") + "ntyyap/agmbrv/weather/getWeather.json"
        val json = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()
        // The reply wraps the weather in a data field, which is parsed again on its own as
        // Weather.
        return Gson().fromJson(Gson().fromJson(json, JsonObject::class.java).get("data"), Weather::class.java)
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    /** Idles the main looper until the pages have shown the server's answer. */
    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 15 s of real time, idling the main looper every 20 ms so network
        // callbacks posted to it run, then idles once more for anything that arrived last. A
        // timeout does not fail here; the caller's assertions do.
        val end = System.currentTimeMillis() + 15000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openHome(vararg cities: AdressManagerBean): Pair<MainActivity, SCHomeFragment> {
        // Cities are stored before the activity is built so the home fragment reads them when it
        // is created.
        YXCityUtils.setCitys(cities.toMutableList())
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val home = activity.supportFragmentManager.fragments.filterIsInstance<SCHomeFragment>().single()
        val pages = { home.childFragmentManager.fragments.mapNotNull { it.view } }
        // With no cities both sizes are zero and all() on an empty list is true, so the wait ends
        // at once.
        waitFor { pages().size == cities.size && pages().all { text(it, R.id.tv_city_weather_text).isNotEmpty() } }
        return activity to home
    }

    @Test
    fun aPagePerSavedCityWithItsWeather() {
        val cities = arrayOf(city("广东省", "广州市", "天河区", 440106), city("黑龙江省", "哈尔滨市", "", 230100))
        val (activity, home) = openHome(*cities)
        assertEquals(2, activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager).adapter!!.count)
        // The header shows the first page's district rather than its city.
        assertEquals("天河区", text(activity.window.decorView, R.id.tvHeadAddress))
        home.childFragmentManager.fragments.map { it.view!! }.forEachIndexed { i, page ->
            val moji = serverWeather(cities[i]).mojiData!!
            assertEquals(moji.condition!!.condition, text(page, R.id.tv_city_weather_text))
            val days = page.findViewById<RecyclerView>(R.id.rv15Day)
            assertEquals(moji.forecast!!.size, days.adapter!!.itemCount)
            // Index 1 of the forecast is today, the 15-day list's second row, which shows the
            // lower then the higher of night and day, e.g. night 25 and day 18 give 18~25°.
            val today = moji.forecast!![1]
            assertEquals("${minOf(today.tempNight!!.toInt(), today.tempDay!!.toInt())}~${maxOf(today.tempNight!!.toInt(), today.tempDay!!.toInt())}°",
                text(days.getChildAt(1), R.id.tv_temp_range))
        }
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.viewpager)
        pager.currentItem = 1
        // Page 1 has an empty district, so the header shows its city name.
        assertEquals("哈尔滨市", text(activity.window.decorView, R.id.tvHeadAddress))
        // opening the city manager stores what the page on screen showed (type 2: Moji icons)
        activity.findViewById<View>(R.id.ivHomeAddAddress).performClick()
        val today = serverWeather(cities[1]).mojiData!!.forecast!![1]
        val stored = YXCityUtils.getSelectCitys()[1]
        // Unlike the list row, the stored range keeps night~day as the server gave it, without
        // ordering the two.
        assertEquals(listOf(2, "${today.tempNight}~${today.tempDay}°", true), listOf(stored.type, stored.weatherRange, stored.isCurrentShow))
        // "15 days more" turns to the 15-day tab
        home.childFragmentManager.fragments[1].view!!.findViewById<View>(R.id.ll_home_15day_more).performClick()
        assertEquals(true, activity.findViewById<View>(R.id.ll_two).isSelected)
    }

    @Test
    fun withNoCityBackFromTheManagerKeepsTheAppName() {
        // With no cities openHome returns at once, and the header keeps its initial text.
        val (activity, _) = openHome()
        activity.findViewById<View>(R.id.ivHomeAddAddress).performClick()
        // The manager is built from the intent MainActivity started, as the tap would open it.
        val manager = Robolectric.buildActivity(CityManagerActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // EventBus reports exceptions thrown inside subscribers as SubscriberExceptionEvent, so an
        // empty list shows the home tab's handler did not throw on back with no saved city.
        val failed = object { val got = mutableListOf<Throwable>(); @Subscribe fun on(e: SubscriberExceptionEvent) { got.add(e.throwable) } }
        EventBus.getDefault().register(failed)
        manager.onBackPressed()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        EventBus.getDefault().unregister(failed)
        assertEquals(listOf<Throwable>(), failed.got)
        assertEquals("三色天气", text(activity.window.decorView, R.id.tvHeadAddress))
    }

    @Test
    fun theAirCardOpensTheAirScreenWithThePollutants() {
        val guangzhou = city("广东省", "广州市", "", 440100)
        val (activity, home) = openHome(guangzhou)
        // The air card on the single page starts SCAirQualityActivity, which the test then builds
        // from that intent.
        home.childFragmentManager.fragments[0].view!!.findViewById<View>(R.id.rl_air_quality).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(SCAirQualityActivity::class.java.name, intent.component!!.className)
        val air = Robolectric.buildActivity(SCAirQualityActivity::class.java, intent).setup().get()
        val aqi = serverWeather(guangzhou).mojiData!!.aqi!!
        assertEquals(aqi.value, text(air.window.decorView, R.id.tv_count))
        val grid = air.findViewById<RecyclerView>(R.id.rcv_quality_parameter)
        val shown = (0 until grid.childCount).map { text(grid.getChildAt(it), R.id.tv_value) }
        // The pollutant grid shows PM2.5, PM10, SO2, NO2, O3 and CO in that order, each server
        // string read as a double and truncated, e.g. 12.7 shows as 12.
        assertEquals(listOf(aqi.pm25C, aqi.pm10C, aqi.so2C, aqi.no2C, aqi.o3C, aqi.coC).map { it!!.toDouble().toInt().toString() }, shown)
    }

    @Test
    fun theAirScreenShowsTheHealthIndicesOfItsOwnLaunch() {
        // A bare Activity launches the air screen, so actionStart's intent can be read back from
        // its shadow.
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        fun healthTitles(hfIndices: List<HFIndicesBean>?, liveIndex: Map<String, List<MojiLiveIndexBean>>?): List<String> {
            // Only the HF indices and the live index map vary between the calls; the other
            // arguments are null.
            SCAirQualityActivity.actionStart(from, null, null, null, null, hfIndices, liveIndex)
            val air = Robolectric.buildActivity(SCAirQualityActivity::class.java, shadowOf(from).nextStartedActivity).setup().get()
            val health = air.findViewById<RecyclerView>(R.id.rcv_health_advice)
            return (0 until health.childCount).map { text(health.getChildAt(it), R.id.tv_title) }
        }
        val wash = MojiLiveIndexBean().apply { code = 12; name = "洗车"; status = "适宜" }
        // A "today" entry in the live index map adds its row ahead of the AQI row, which appears
        // in both cases.
        assertEquals(listOf("洗车", "空气质量指数"), healthTitles(null, mapOf("today" to listOf(wash))))
        // HF indices without HF air quality, and no live indices this time
        assertEquals(listOf("空气质量指数"), healthTitles(listOf(HFIndicesBean()), null))
    }
}
