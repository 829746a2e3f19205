package com.dormevo.weather.tricolor.bean

/**
 * One row of the 15-day list. type 1 uses HF icon codes, type 2 Moji codes.
 */
class Weather15DayBean(
    val time: String?,
    val weatherText1: String?,
    val tempNight: Int,
    val tempDay: Int,
    val airLevel: String?,
    val type: Int,
    val weekDay: String?,
    val iconDay: Int
)
