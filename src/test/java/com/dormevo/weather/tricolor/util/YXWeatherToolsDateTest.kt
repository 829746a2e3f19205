/*
 * Robolectric tests of YXWeatherTools: isDay on the two time formats, and a setDesktopWeather then
 * getDesktopWeather round trip that checks the date labels built from a weather value.
 */
package com.dormevo.weather.tricolor.util

import com.dormevo.weather.tricolor.acceptAgreement
import com.dormevo.weather.tricolor.bean.weather.MojiConditionBean
import com.dormevo.weather.tricolor.bean.weather.MojiData
import com.dormevo.weather.tricolor.bean.weather.MojiForecastBean
import com.dormevo.weather.tricolor.bean.weather.Weather
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The date rules under the 15-day and air screens and the stored desktop weather.
 */
@RunWith(RobolectricTestRunner::class)
class YXWeatherToolsDateTest {
    @Before fun agree() = acceptAgreement()


    @Test
    fun dayRunsFromSunriseUntilSunset() {
        val moji = "yyyy-MM-dd HH:mm:ss"
        // Sunrise counts as day and sunset as night: a time equal to sunrise gives true, one equal
        // to sunset gives false.
        assertTrue(YXWeatherTools.isDay("2026-05-06 05:30:00", "2026-05-06 19:00:00", "2026-05-06 05:30:00", moji))
        assertFalse(YXWeatherTools.isDay("2026-05-06 05:30:00", "2026-05-06 19:00:00", "2026-05-06 19:00:00", moji))
        // HF times carry their offset: 12:00 UTC is 20:00 in Beijing, after sunset there.
        val hf = "yyyy-MM-dd'T'HH:mm:ssXXX"
        assertFalse(YXWeatherTools.isDay("2026-05-06T05:30:00+08:00", "2026-05-06T19:00:00+08:00", "2026-05-06T12:00:00Z", hf))
        // 02:00Z is 10:00 at +08:00, between 05:30 and 19:00, so it is day.
        assertTrue(YXWeatherTools.isDay("2026-05-06T05:30:00+08:00", "2026-05-06T19:00:00+08:00", "2026-05-06T02:00:00Z", hf))
    }

    @Test
    fun desktopWeatherDatesFollowTheServerDates() {
        val weather = Weather().apply {
            weatherProvider = "moji"
            mojiData = MojiData().apply {
                condition = MojiConditionBean().apply {
                    icon = "0"; temp = "20"; condition = "晴"; updatetime = "2026-05-06 08:30:00"
                    sunRise = "2026-05-06 05:30:00"; sunSet = "2026-05-06 19:00:00"
                }
                // Six forecast days, 2026-05-04 to 2026-05-09; each d is one digit, so "0$d" makes
                // a valid day.
                forecast = (4..9).map { d ->
                    MojiForecastBean().apply {
                        predictDate = "2026-05-0$d"; updatetime = "2026-05-06 08:30:00"
                        conditionIdDay = "0"; conditionIdNight = "30"; tempDay = "25"; tempNight = "15"
                    }
                }
            }
        }
        YXWeatherTools.setDesktopWeather(weather, "北京")
        val stored = YXWeatherTools.getDesktopWeather()!!
        // 2026-05-06 was a Wednesday, hence 周三, followed by the 08:30 update time.
        assertEquals("05月06日 周三 08:30更新", stored.condition!!.time)
        // Only four remain: 05-04 and 05-05, before the condition's update date, are left out.
        assertEquals(listOf("05月06日", "05月07日", "05月08日", "05月09日"), stored.forecast!!.map { it.time })
    }
}
