/*
 * Maps host codes to base URLs: NEW_URL, OTHER_URL and VIDEO_URL each pick a fixed host. When a
 * system property named tricolor.server is set, it replaces the result.
 */
package com.dormevo.weather.tricolor.api

const val NEW_URL = 1
const val OTHER_URL = 2
const val VIDEO_URL = 3
const val IS_DEBUG = false

const val newUrl = "http://api.weather.example/"
const val debugUrl = "http://api.weather.example/"

const val bd_api: String = "https://aip.baidubce.com/"
const val BaseVideoUrl ="https://api.kuyinyun.com/"
/**
 * An unknown code throws before the property is read, so the override reaches only the three known
 * codes.
 */
fun getHost(baseUrl: Int) = when (baseUrl) {
    NEW_URL -> if (IS_DEBUG) debugUrl else newUrl
    OTHER_URL -> bd_api
    VIDEO_URL -> BaseVideoUrl
    else -> throw UninitializedPropertyAccessException("lateinit property host has not been initialized")
}.let { System.getProperty("tricolor.server") ?: it }
