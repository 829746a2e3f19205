package com.dormevo.weather.tricolor.util

/**
 * Background of the AQI badge for an AQI value given as text.
 */
fun getAqi15IndexBg(aqi: String): Int = YXWeatherTools.getAqiIndexBg(aqi.toInt())

/**
 * For the Java views (YXSomeUtilKt.getAqiIndexColor).
 */
fun getAqiIndexColor(text: String): Int = YXWeatherTools.getAqiIndexColor(text)
