package com.dormevo.weather.tricolor.api

import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl

/**
 * Cookies kept in memory per host, shared by every client the app builds.
 */
object CookieClass {
    private val cookieStore = HashMap<String, List<Cookie>>()

    val cookieJar = object : CookieJar {
        override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
            synchronized(cookieStore) { cookieStore[url.host] = cookies }
        }

        override fun loadForRequest(url: HttpUrl): List<Cookie> {
            synchronized(cookieStore) { return cookieStore[url.host] ?: emptyList() }
        }
    }
}
