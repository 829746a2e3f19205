/*
 * Current-condition data with a readable toString. isLocation starts false but may be set to null,
 * and toString leaves it out.
 */
package com.dormevo.weather.tricolor.bean

class ConditionBean {
    var address: String? = ""
    var weatherIcon: Int = 0
    var temp: String? = ""
    var weatherText: String? = ""
    var time: String? = ""
    var isLocation: Boolean? = false

    override fun toString(): String {
        return "ConditionBean(address=$address, weatherIcon=$weatherIcon, temp=$temp, weatherText=$weatherText, time=$time)"
    }
}
