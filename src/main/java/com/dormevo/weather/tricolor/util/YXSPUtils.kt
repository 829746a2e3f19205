/*
 * Wraps one named SharedPreferences file, opened in private mode through the application context
 * in SCMyApplication.contextDelegate. Reads fall back to the given default, or to "" for strings.
 */
package com.dormevo.weather.tricolor.util

import android.content.Context
import android.content.SharedPreferences
import com.dormevo.weather.tricolor.app.SCMyApplication

/**
 * A named SharedPreferences file of the application.
 */
class YXSPUtils private constructor(name: String) {

    private val sp: SharedPreferences =
        SCMyApplication.contextDelegate.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getBoolean(key: String, defValue: Boolean): Boolean = sp.getBoolean(key, defValue)

    fun put(key: String, value: Boolean) {
        // apply returns before the disk write, but a read right after it already sees the new
        // value in memory.
        sp.edit().putBoolean(key, value).apply()
    }

    /**
     * "" when the key is missing.
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    companion object {
        fun getInstance(name: String = "spUtils"): YXSPUtils = YXSPUtils(name)
    }
}
