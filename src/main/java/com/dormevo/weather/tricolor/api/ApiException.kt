package com.dormevo.weather.tricolor.api

/**
 * ApiService 接口异常 非具体项目异常
 */
class ApiException(var code: Int, override var message: String) : RuntimeException()
