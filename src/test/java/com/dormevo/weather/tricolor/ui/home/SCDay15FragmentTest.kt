/*
 * Tests SCDay15Fragment hosted alone in a plain FragmentActivity, along with LineChartView and
 * SCWeather45DayAdapter, against the local API server. Before each test the server is started and
 * the shadow ConnectivityManager reports Wi-Fi; after each, the amap.location.* properties that
 * setFix writes are cleared. A fix, granted permissions and an enabled GPS provider let a title
 * tap locate the place. The fragment then fetches its forecast, and the test compares the shown
 * temperatures, the weekday grid, the cooling and rain counts and the rain detail screen with
 * serverForecast, which asks the server the same question. The other tests cover chart label
 * placement, the network failure panel and the settings prompts shown when GPS or permission is
 * missing.
 */
package com.dormevo.weather.tricolor.ui.home

import com.dormevo.weather.tricolor.acceptAgreement
import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.adapter.SCWeather45DayAdapter
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.view.LineChartView
import com.google.gson.Gson
import com.google.gson.JsonObject
import localserver.LocalApiServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import java.util.Calendar

/** The 15-day tab (issue 7) in a plain FragmentActivity: it needs nothing of MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SCDay15FragmentTest {
    @Before fun agree() = acceptAgreement()

    /**
     * Keys of the fix, in the order setFix takes its values.
     */
    private val place = listOf("province", "city", "district", "adcode")
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        LocalApiServer.start()
        // Each test starts with Wi-Fi reported; network(false) switches it off.
        network(true)
    }

    @After
    fun clearFix() = place.forEach { System.clearProperty("amap.location.$it") }

    private fun network(on: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A new capabilities object has no transport, so the active network reports Wi-Fi only
        // when on is true.
        val caps = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /**
     * zip pairs keys and values in order and stops at the shorter list, so passing fewer values
     * sets fewer properties.
     */
    private fun setFix(vararg values: String) =
        place.zip(values).forEach { (k, v) -> System.setProperty("amap.location.$k", v) }

    /** What the server answers for the place, read as the app reads it. */
    private fun serverForecast(province: String, city: String, area: String): List<MojiForecastBean> {
        val body = FormBody.Builder().add("province", province).add("city", city).add("area", area).build()
        val url = System.getProperty("tricolor.server") + "ntyyap/agmbrv/weather/getWeather.json"
        val json = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()
        val data = Gson().fromJson(json, JsonObject::class.java).get("data")
        // The tests treat index 1 as the day the tab shows as today, and drop(1) skips the entry
        // before it.
        return Gson().fromJson(data, Weather::class.java).mojiData!!.forecast!!
    }

    private fun openTab(): Pair<FragmentActivity, View> {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = SCDay15Fragment()
        // commitNow attaches the fragment synchronously, so requireView works right after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity to fragment.requireView()
    }

    private fun idleUntil(done: () -> Boolean) {
        // Waits up to 10 s of real time, idling every 20 ms, then asserts the condition so a
        // timeout fails the test.
        val end = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(done())
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun View.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE

    @Test
    fun locatingShowsTheLocationCitysFifteenDaysAndTheRainList() {
        // a place whose next 15 days hold rain, so the rain list has rows
        val places = listOf(listOf("浙江省", "杭州市", "西湖区", "330106"), listOf("广东省", "广州市", "天河区", "440106"),
            listOf("四川省", "成都市", "武侯区", "510107"), listOf("重庆市", "重庆市", "渝中区", "500103"))
        // Picks the first of the four places with a day condition containing the rain character
        // after index 0; first() throws if none has rain.
        val (province, city, district, adcode) = places.first { (p, c, d) -> serverForecast(p, c, d).drop(1).any { "雨" in it.conditionDay!! } }
        setFix(province, city, district, adcode)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val (activity, v) = openTab()
        // Before any locate attempt the title shows the failure text and the failure panel is
        // visible.
        assertEquals("位置获取失败", v.text(R.id.tv_title))
        assertTrue(v.shown(R.id.rl_fail))

        // The title tap starts locating; tv_temp stays empty until the forecast arrives.
        v.findViewById<View>(R.id.tv_title).performClick()
        idleUntil { v.text(R.id.tv_temp).isNotEmpty() }
        val days = serverForecast(province, city, district)
        val today = days[1]
        // The range is the lower then the higher of day and night, e.g. day -2 and night -15 give
        // -15~-2°.
        val lo = minOf(today.tempDay!!.toInt(), today.tempNight!!.toInt())
        val hi = maxOf(today.tempDay!!.toInt(), today.tempNight!!.toInt())
        assertEquals(district, v.text(R.id.tv_title))
        assertTrue(v.shown(R.id.sl_suc) && !v.shown(R.id.rl_fail))
        assertEquals("$lo~$hi°", v.text(R.id.tv_temp))
        assertEquals(today.conditionDay, v.text(R.id.tv_condition))

        // the grid: today in its weekday column (Sunday first), then the next 14 days
        val grid = v.findViewById<RecyclerView>(R.id.recyclerView)
        // Measuring and laying out at 1080 px wide creates view holders so positions can be looked
        // up; a height spec of 0 is UNSPECIFIED, so the grid takes its full height.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        // Blank cells fill the weekdays before today in a Sunday-first week: DAY_OF_WEEK is 1 on
        // Sunday, so on a Wednesday (4) there are 3 blanks and 18 items.
        val blanks = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1
        assertEquals(blanks + 15, grid.adapter!!.itemCount)
        val cell = grid.findViewHolderForAdapterPosition(blanks)!!.itemView
        // A day cell shows the last two characters of predictDate, the day of month, and the day's
        // high.
        assertEquals(today.predictDate!!.takeLast(2), cell.text(R.id.tv_data))
        assertEquals("$hi°", cell.text(R.id.tv_max_temp))
        // a tap moves the highlight; every day stays shown
        grid.findViewHolderForAdapterPosition(blanks + 1)!!.itemView.performClick()
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        grid.layout(0, 0, 1080, grid.measuredHeight)
        val shown = (0 until grid.adapter!!.itemCount).map { grid.findViewHolderForAdapterPosition(it)!!.itemView }
        // Blank cells stay hidden and all 15 day cells stay visible after the tap.
        assertEquals(List(blanks) { false } + List(15) { true }, shown.map { it.visibility == View.VISIBLE })
        assertEquals(listOf(blanks + 1), shown.indices.filter {
            shown[it].background?.let { b -> shadowOf(b).createdFromResId } == R.drawable.ic_weather_bg })
        // a blank cell's holder bound next to a day shows that day
        val cells = SCWeather45DayAdapter().apply { setNewInstance(mutableListOf(MojiForecastBean(), today)) }
        val reused = cells.onCreateViewHolder(grid, 0).also { cells.onBindViewHolder(it, 0); cells.onBindViewHolder(it, 1) }
        assertTrue(reused.getView<View>(R.id.container).visibility == View.VISIBLE)

        // Cooling counts each adjacent pair, index 0 included, whose day temperature falls by 3 or
        // more; 20 then 17 counts, 20 then 18 does not.
        val cooling = days.zipWithNext().count { (a, b) -> a.tempDay!!.toInt() - b.tempDay!!.toInt() >= 3 }
        // Rain days are those after index 0 whose day condition contains the rain character.
        val rain = days.drop(1).filter { "雨" in it.conditionDay!! }
        assertEquals("${cooling}天降温", v.text(R.id.tv_sumday))
        assertEquals("${rain.size}天有雨", v.text(R.id.tv_sumday_rain))

        // tapping the rain count opens the list of those days
        v.findViewById<View>(R.id.tv_sumday_rain).performClick()
        // The rain count opens SCRainDetailActivity; it is built from that intent, and its list is
        // laid out so every row has a holder.
        val intent = shadowOf(activity).nextStartedActivity
        val detail = Robolectric.buildActivity(SCRainDetailActivity::class.java, intent).setup().get()
        val list = detail.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), 0)
        list.layout(0, 0, 1080, list.measuredHeight)
        assertEquals(district, detail.findViewById<TextView>(R.id.tv_title).text.toString())
        // The detail list shows the rain days' conditions in forecast order.
        assertEquals(rain.map { it.conditionDay }, (0 until list.adapter!!.itemCount).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.text(R.id.tv_condition_day)
        })
    }

    @Test
    fun aFrostyFortnightsCurvesAndLabelsStayBelowTheTooltipBand() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val chart = LineChartView(activity)
        // Eight days, the 10th to the 17th, each with day -2 and night -15, so -2° is the highest
        // label.
        chart.setData(ArrayList((10..17).map { d -> MojiForecastBean().apply {
            predictDate = "2026-01-$d"; conditionDay = "晴"; tempDay = "-2"; tempNight = "-15" } }))
        chart.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY))
        val labels = mutableMapOf<String, Float>()
        // The canvas subclass records each label's baseline y instead of drawing, keyed by text,
        // so a repeated text keeps its last y.
        chart.draw(object : Canvas(Bitmap.createBitmap(1080, 400, Bitmap.Config.ARGB_8888)) {
            override fun drawText(text: String, x: Float, y: Float, paint: Paint) { labels[text] = y }
        })
        // the highest label sits below the 20dp band that the tooltip takes
        assertTrue("${labels["-2°"]}", labels.getValue("-2°") > 20 * activity.resources.displayMetrics.density)
    }

    @Test
    fun withoutNetworkTheNetworkPanelShowsAndRetryFetches() {
        setFix("浙江省", "杭州市", "西湖区", "330106")
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val (_, v) = openTab()
        v.findViewById<View>(R.id.tv_title).performClick()
        idleUntil { v.text(R.id.tv_temp).isNotEmpty() }

        // After a successful fetch the network goes off; retry then shows the network failure
        // panel, hides the success layout and shows a toast.
        network(false)
        v.findViewById<View>(R.id.tv_try_again).performClick()
        assertTrue(v.shown(R.id.rl_network_fail) && !v.shown(R.id.sl_suc))
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun tappingTheTitleWithGpsOffOrNoPermissionOpensTheSettings() {
        val (activity, v) = openTab()
        val lm = app.getSystemService(LocationManager::class.java)
        // With GPS off, the title tap shows a dialog whose start button opens the location source
        // settings.
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        v.findViewById<View>(R.id.tv_title).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The last fragment is taken to be the dialog just shown.
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.tv_start).performClick()
        val gpsSettings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, gpsSettings.action)

        // back from the settings with GPS on but no permission: the permission dialog, then the app's settings
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // receiveResult hands the settings result back to the activity with GPS now on; without
        // permission the next dialog leads to this app's details page, whose URI part after the
        // scheme is the package name.
        shadowOf(activity).receiveResult(gpsSettings, 0, null)
        shadowOf(Looper.getMainLooper()).idle()
        activity.supportFragmentManager.fragments.last().requireView().findViewById<View>(R.id.tv_start).performClick()
        val appSettings = shadowOf(activity).nextStartedActivity
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, appSettings.action)
        assertEquals(app.packageName, appSettings.data!!.schemeSpecificPart)
    }
}
