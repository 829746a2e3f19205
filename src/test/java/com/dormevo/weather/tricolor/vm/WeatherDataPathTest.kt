/*
 * Robolectric tests of the weather path against LocalApiServer, started once for the class:
 * RemoteDataSource.getWeatherInfo is called directly, and WeatherViewModel is taken from the
 * running Koin context. Each result is compared with the server's own answer. serverForecast posts
 * the same form with OkHttp and reads its data member with Gson. forecastOf turns either weather
 * into one date, condition and temperature line per day. An empty city must give an error, and for
 * the data source also the toast REFUSED.
 */
package com.dormevo.weather.tricolor.vm

import com.dormevo.weather.tricolor.acceptAgreement
import android.os.Looper
import app.repository.datasource.RemoteDataSource
import com.dormevo.weather.tricolor.bean.base.ResultData
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.google.gson.Gson
import com.google.gson.JsonObject
import kotlinx.coroutines.runBlocking
import localserver.LocalApiServer
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * The weather data path against the local server: RemoteDataSource (issue 3) and, through the
 * Koin module the application starts, WeatherViewModel (issue 5).
 */
@RunWith(RobolectricTestRunner::class)
class WeatherDataPathTest {
    @Before fun agree() = acceptAgreement()

    companion object {
        @BeforeClass @JvmStatic fun startServer() { LocalApiServer.start() }
        // Text of the toast expected when the city is empty.
        private const val REFUSED = "缺少城市参数，无法查询天气"
    }

    private val headers = mapOf<String, Any>("Content-Type" to "application/x-www-form-urlencoded")
    /**
     * Province and area stay empty; only the city varies between calls.
     */
    private fun params(city: String) = mapOf<String, Any>("province" to "", "city" to city, "area" to "")

    /** What the server itself answers for a city, read the same way, to compare the app's result with. */
    private fun forecastOf(weather: Weather?) =
        weather!!.mojiData!!.forecast!!.map { "${it.predictDate} ${it.conditionDay} ${it.tempNight}~${it.tempDay}" }

    private fun serverForecast(city: String): List<String> {
        val body = FormBody.Builder().add("province", "").add("city", city).add("area", "").build()
        // The path is appended directly, so the property's value needs its trailing slash.
        val url = System.getProperty("tricolor.server") + "ntyyap/agmbrv/weather/getWeather.json"
        // execute() blocks the test thread until the reply arrives; body!! fails if there is none.
        val json = OkHttpClient().newCall(Request.Builder().url(url).post(body).build()).execute().body!!.string()
        val data = Gson().fromJson(json, JsonObject::class.java).get("data")
        return forecastOf(Gson().fromJson(data, Weather::class.java))
    }

    @Test
    fun remoteDataSourceGivesTheCitysWeatherOrAnError() {
        val result = runBlocking { RemoteDataSource().getWeatherInfo(headers, params("杭州市")) }
        assertTrue(result is ResultData.Success)
        val forecast = forecastOf((result as ResultData.Success).data)
        assertEquals(serverForecast("杭州市"), forecast)
        // Comparing with another city's forecast shows the answer depends on the city asked.
        assertNotEquals(serverForecast("哈尔滨市"), forecast)

        val refused = runBlocking { RemoteDataSource().getWeatherInfo(headers, params("")) }
        assertTrue(refused is ResultData.Error)
        assertEquals(REFUSED, ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun weatherViewModelDeliversTheCitysWeatherOrAnError() {
        // Taken from the Koin context that is already running, so the view model gets that
        // module's dependencies.
        val viewModel: WeatherViewModel = KoinContextHandler.get().get()

        viewModel.fetchWeather(headers, params("广州市"))
        val weather = awaitValue(viewModel)
        assertEquals(serverForecast("广州市"), forecastOf(weather as Weather))

        // Cleared first because awaitValue returns on any non-null value; without this the first
        // weather would be read again.
        viewModel.weatherLiveData.value = null
        viewModel.fetchWeather(headers, params(""))
        // The failure arrives as an Exception value in the same live data.
        assertTrue(awaitValue(viewModel) is Exception)
    }

    /** The answer comes back on the main looper: run it until the live data holds a value. */
    private fun awaitValue(viewModel: WeatherViewModel): Any? {
        // Gives up after 10 s and returns whatever is there, possibly null, leaving the assertions
        // to fail.
        val end = System.currentTimeMillis() + 10_000
        while (viewModel.weatherLiveData.value == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return viewModel.weatherLiveData.value
    }
}
