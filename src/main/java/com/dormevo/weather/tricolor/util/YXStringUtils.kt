package com.dormevo.weather.tricolor.util

object YXStringUtils {

    @JvmStatic
    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
