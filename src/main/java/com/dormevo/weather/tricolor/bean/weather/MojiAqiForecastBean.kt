package com.dormevo.weather.tricolor.bean.weather

/**
 * AQI of one day; date is "yyyy-MM-dd".
 */
class MojiAqiForecastBean {
    var date: String? = null
    var value: Int = 0
}
