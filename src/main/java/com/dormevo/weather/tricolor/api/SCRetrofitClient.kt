/*
 * Binds a service to one host code. The service is built lazily on first use, and each client it
 * builds gets CookieClass.cookieJar.
 */
package com.dormevo.weather.tricolor.api

import okhttp3.OkHttpClient

class SCRetrofitClient(hostType: Int) : BaseRetrofitClient() {
    val service by lazy { getService(ApiService::class.java, hostType) }
    override fun handleBuilder(builder: OkHttpClient.Builder) {
        builder.cookieJar(CookieClass.cookieJar)
    }
}
