/*
 * Models a sub-column response: status strings, a total count and one Data group holding its Col
 * entries.
 */
package com.dormevo.weather.tricolor.ui.ring

class ColumnSutBean constructor(
    var data: Data,
    var desc: String,
    var more: String,
    var px: String,
    var retcode: String,
    var retdesc: String,
    var total: Int
) {
    class Data constructor(
        var cols: List<Col>,
        var id: String,
        var name: String,
        var type: String
    ) {
        /**
         * isSelected defaults to false, and ColumnMPSubAdapter fills tv_track with the name only
         * when it is true.
         */
        class Col constructor(
            var desc: String,
            var detimg: String,
            var id: String,
            var intro: String,
            var name: String,
            var simg: String,
            var targetid: String,
            var type: String,
            var isSelected: Boolean = false
        ) {

        }
    }
}
