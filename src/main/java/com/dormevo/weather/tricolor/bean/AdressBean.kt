package com.dormevo.weather.tricolor.bean

/**
 * One entry of the address list (province, city or district), read by Gson from the asset.
 */
open class AdressBean {
    var name: String? = null
    var code: String? = null
    var nickname: String? = null
}
