package com.dormevo.weather.tricolor.bean

/**
 * One row of the 24-hour list; time is the hour "HH". type 1 uses HF icon codes, type 2 Moji codes.
 */
class Weather24HBean(
    val weather: String?,
    val tem: Double,
    val windDirection: String?,
    val windLevel: String?,
    val type: Int,
    val weatherIcon: Int,
    val time: String?
)
