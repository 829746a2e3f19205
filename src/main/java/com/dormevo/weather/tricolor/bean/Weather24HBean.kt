package com.dormevo.weather.tricolor.bean

/**
 * One row of the 24-hour list; time is the hour "HH". type 1 uses HF icon codes, type 2 Moji codes.
 */
class Weather24HBean(
    var weather: String? = null,
    var tem: Double = 0.0,
    var windDirection: String? = null,
    var windLevel: String? = null,
    var type: Int = 0,
    var weatherIcon: Int = 0,
    var time: String? = null
)
