/*
 * Holder for a title, a category and an integer resource, all with defaults.
 */
package com.dormevo.weather.tricolor.bean

class HealthBean(
    var title: String? = null,
    var category: String? = null,
    var resource: Int = 0
)
