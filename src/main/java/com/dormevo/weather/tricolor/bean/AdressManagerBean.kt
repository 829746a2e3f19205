/*
 * Mutable record for a managed address. The constructor's city and code fill the matching
 * properties, and every other field starts empty, zero, false or null for later assignment.
 */
package com.dormevo.weather.tricolor.bean

class AdressManagerBean(
    city: String,
    code: String
) {
    var province: String? = ""
    var city: String? = ""
    var district: String = ""
    var cityId: Int = 0
    var code: String? = ""
    var type: Int = 0
    var isDefault: Boolean = false
    var isLocation: Boolean = false
    var address: String? = null
    var weatherRange: String? = ""
    var iconId: Int = 0
    var isCurrentShow: Boolean = false

    init {
        this.city = city
        this.code = code
    }
}
