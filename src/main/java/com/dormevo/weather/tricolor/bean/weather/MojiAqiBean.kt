package com.dormevo.weather.tricolor.bean.weather

/**
 * Current air quality: value is the AQI, pubtime epoch milliseconds, the pollutants decimals.
 */
class MojiAqiBean {
    var value: String? = null
    var pubtime: String? = null
    var pm25C: String? = null
    var pm10C: String? = null
    var so2C: String? = null
    var no2C: String? = null
    var o3C: String? = null
    var coC: String? = null
}
