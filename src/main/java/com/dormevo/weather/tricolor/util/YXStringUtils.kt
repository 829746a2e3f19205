/*
 * True for null or zero-length text; a text of spaces counts as not empty.
 */
package com.dormevo.weather.tricolor.util

object YXStringUtils {

    fun isEmpty(s: CharSequence?): Boolean = s == null || s.isEmpty()
}
