/*
 * Record of an expression and its result, with an id, a timestamp and a selection flag; toString
 * prints all five fields.
 */
package com.dormevo.weather.tricolor.bean

class History(
    var id: Int = 0,
    var expression: String? = null,
    var result: String? = null,
    var time: Long? = null,
    var isSelected: Boolean? = false
) {
    override fun toString(): String {
        return "History(id=$id, expression=$expression, result=$result, time=$time, isSelected=$isSelected)"
    }
}
