package com.dormevo.weather.tricolor.util

import com.tencent.mmkv.MMKV

/**
 * Key-value storage in MMKV's default instance. Missing keys read as null, false, 0 and 0L.
 */
object YXMmkvUtil {

    @JvmStatic
    fun set(key: String, value: Any) {
        val mmkv = MMKV.defaultMMKV()
        when (value) {
            is String -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            else -> mmkv.encode(key, value.toString())
        }
    }

    fun setLong(key: String, value: Long) {
        MMKV.defaultMMKV().encode(key, value)
    }

    fun getString(key: String): String? = MMKV.defaultMMKV().decodeString(key)

    @JvmStatic
    fun getBoolean(key: String): Boolean = MMKV.defaultMMKV().decodeBool(key)

    fun getInt(key: String): Int = MMKV.defaultMMKV().decodeInt(key)

    fun getLong(key: String): Long = MMKV.defaultMMKV().decodeLong(key)
}
