/*
 * Holds a name, content text and integer id, all optional with defaults.
 */
package com.dormevo.weather.tricolor.bean

class AQIBean(var name: String? = null, var content: String? = null, var id: Int = 0)
