package com.dormevo.weather.tricolor.util

import android.util.Log

object YXLogUtils {
    private const val TAG = "YXLogUtils"

    fun e(msg: String) {
        Log.e(TAG, msg)
    }
}
