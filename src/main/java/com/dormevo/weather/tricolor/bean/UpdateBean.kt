package com.dormevo.weather.tricolor.bean

/**
 * One config record; configValue holds the JSON of an UpdateInfoBean, status 1 means in force.
 */
class UpdateBean {
    var configValue: String? = null
    var status: Int = 0
}
