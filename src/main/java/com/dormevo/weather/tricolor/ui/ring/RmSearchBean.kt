/*
 * Response with hot-search words in data and nullable status fields.
 */
package com.dormevo.weather.tricolor.ui.ring

class RmSearchBean(
    var data: List<String>? = null,
    var desc: String? = null,
    var retcode: String? = null,
    var retdesc: String? = null
)
