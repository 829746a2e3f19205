/*
 * Pairs one ConditionBean with a forecast list; toString prints both through their own toString.
 */
package com.dormevo.weather.tricolor.bean

class DesktopWeatherBean {
    var condition: ConditionBean? = null
    var forecast: List<ForecastBean>? = null

    override fun toString(): String {
        return "DesktopWeatherBean(condition=$condition, forecast=$forecast)"
    }
}
