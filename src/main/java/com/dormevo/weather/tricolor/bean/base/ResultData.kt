package com.dormevo.weather.tricolor.bean.base

/**
 * Outcome of a data-source call: the data on success, the exception on failure.
 */
sealed class ResultData<out T> {
    data class Success<out T>(val data: T?) : ResultData<T>()
    data class Error(val exception: Exception) : ResultData<Nothing>()
}
