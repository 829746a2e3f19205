package com.dormevo.weather.tricolor.ui.air

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXWeatherTools
import org.junit.Assert.assertEquals
import org.junit.Test

/** The AQI bands the home page, the air screens and the 15-day tab read: labels and badge backgrounds. */
class AqiBandTest {
    @Test
    fun bandEdges() {
        val edges = mapOf(
            0 to "优", 50 to "优", 51 to "良", 100 to "良", 101 to "轻度污染", 150 to "轻度污染",
            151 to "中度污染", 200 to "中度污染", 201 to "重度污染", 300 to "重度污染",
            301 to "严重污染", 500 to "严重污染", 501 to "爆表"
        )
        edges.forEach { (aqi, text) -> assertEquals("aqi $aqi", text, YXWeatherTools.getAirQualityText(aqi)) }
        assertEquals("轻度", YXWeatherTools.getAirQualityText(101, 1))
        assertEquals("严重", YXWeatherTools.getAirQualityText(301, 1))
        // the pinned badge numbers name the band's own background
        val badges = listOf(50 to R.drawable.aqi_bg_fine, 51 to R.drawable.aqi_bg_good, 150 to R.drawable.aqi_bg_lightly,
            200 to R.drawable.aqi_bg_moderate, 300 to R.drawable.aqi_bg_heavily, 301 to R.drawable.aqi_bg_severely)
        badges.forEach { (aqi, bg) -> assertEquals("aqi $aqi", bg, YXWeatherTools.getAqiIndexBg(aqi)) }
    }
}
