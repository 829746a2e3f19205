package com.dormevo.weather.tricolor.bean.weather

/**
 * AQI of one hour; date is ISO-8601 with offset.
 */
class HFAirquality1dayBean {
    var date: String? = null
    var index: Int = 0
}
