package com.dormevo.weather.tricolor.bean.weather

/**
 * One life index of a day (code 21 is the UV index).
 */
class MojiLiveIndexBean {
    var code: Int = 0
    var name: String? = null
    var status: String? = null
    var desc: String? = null
}
