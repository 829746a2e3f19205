/*
 * Holds a response's code, message and data. apiData returns data only for code 200, and that data
 * may still be null.
 */
package com.dormevo.weather.tricolor.api

/**
 * SCApiResult retrofit 通用解析类 具体项目通用异常
 */
data class SCApiResult<T>(val code: Int, val message: String, val data: T?) {
    fun apiData(): T? {
        return if (code == 200)
            data
        else
            throw ApiException(code, message)
    }
}
