package com.dormevo.weather.tricolor.bean

/**
 * One row of the 15-day list. type 1 uses HF icon codes, type 2 Moji codes.
 */
class Weather15DayBean(
    var time: String? = null,
    var weatherText1: String? = null,
    var tempNight: Int = 0,
    var tempDay: Int = 0,
    var airLevel: String? = null,
    var type: Int = 0,
    var weekDay: String? = null,
    var iconDay: Int = 0
)
