/*
 * Index entry with a name, status, integer resource and infro text, all defaulted.
 */
package com.dormevo.weather.tricolor.bean

class LiveIndexBean(
    var name: String? = null,
    var status: String? = null,
    var resource: Int = 0,
    var infro: String? = null
)
