package com.dormevo.weather.tricolor.bean.weather

/**
 * One life index of the HF side; localDateTime is ISO-8601 with offset.
 */
class HFIndicesBean {
    var ID: Int = 0
    var name: String? = null
    var category: String? = null
    var localDateTime: String? = null
}
