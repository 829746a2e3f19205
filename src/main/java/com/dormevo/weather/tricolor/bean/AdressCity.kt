/*
 * Address node whose areaList nests further AdressCity entries below it.
 */
package com.dormevo.weather.tricolor.bean

class AdressCity : AdressBean() {
    var areaList: List<AdressCity>? = null
}
