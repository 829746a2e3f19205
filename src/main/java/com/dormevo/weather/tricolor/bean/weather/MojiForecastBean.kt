package com.dormevo.weather.tricolor.bean.weather

/**
 * One day of the Moji forecast. predictDate is "yyyy-MM-dd", other times "yyyy-MM-dd HH:mm:ss";
 * temperatures and condition ids are integers in strings. selected is screen state only.
 */
class MojiForecastBean {
    var predictDate: String? = null
    var updatetime: String? = null
    var conditionDay: String? = null
    var conditionIdDay: String? = null
    var conditionIdNight: String? = null
    var tempDay: String? = null
    var tempNight: String? = null
    var sunrise: String? = null
    var sunset: String? = null
    var selected: Boolean? = false
}
