/*
 * Holds an optional list of AdressCity children on top of the shared AdressBean fields.
 */
package com.dormevo.weather.tricolor.bean

/**
 * 一级地址类
 */

class AdressProvince : AdressBean() {
    var cityList: List<AdressCity>? = null
}
