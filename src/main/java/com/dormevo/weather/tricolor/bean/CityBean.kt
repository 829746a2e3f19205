/*
 * Nullable city record with a code, a state that defaults to 0, and province, city and district
 * names.
 */
package com.dormevo.weather.tricolor.bean

class CityBean {
    var code: String? = null
    var state: Int? = 0
    var province: String? = null
    var city: String? = null
    var district: String? = null
}
