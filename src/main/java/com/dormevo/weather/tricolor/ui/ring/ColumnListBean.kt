/*
 * Models a list response: status strings, a total count and a nullable list of audio entries.
 */
package com.dormevo.weather.tricolor.ui.ring

class ColumnListBean constructor(
    var data: List<Data>?,
    var desc: String,
    var retcode: String,
    var retdesc: String,
    var total: Int,
    var px: String,
    var more: String
) {
    /**
     * Only isPlaying is not a string; ColumnMPListAdapter.convert uses it to show the playing icon
     * instead of the rank number.
     */
    class Data constructor(
        var audiourl: String,
        var aword: String,
        var charge: String,
        var duration: String,
        var icon: String,
        var id: String,
        var imgurl: String,
        var listencount: String,
        var mp3sz: String,
        var singer: String,
        var tfns: String,
        var title: String,
        var isPlaying: Boolean
    ) {

    }
}
