/*
 * One forecast entry with an integer icon and time and temperature text, plus a readable toString.
 */
package com.dormevo.weather.tricolor.bean

class ForecastBean {
    var weatherIcon: Int = 0
    var time: String? = ""
    var temp: String? = ""

    override fun toString(): String {
        return "ForecastBean(weatherIcon=$weatherIcon, time=$time, temp=$temp)"
    }
}
