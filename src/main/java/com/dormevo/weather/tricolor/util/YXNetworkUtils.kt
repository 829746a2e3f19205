/*
 * Holds network helpers: a connectivity check that reads the active network's transport types, and
 * a wrapper that turns an exception from a suspend API call into ResultData.Error.
 */
package com.dormevo.weather.tricolor.util

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.bean.base.ResultData

fun isInternetAvailable(): Boolean {
    val connectivity = SCMyApplication.contextDelegate.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // For Android 6.0 (API Level 23) and above
        if (connectivity != null) {
            // Only Wi-Fi, cellular or ethernet transport counts. The check reports a connected
            // transport, not that the internet is reachable.
            val activeNetwork = connectivity.activeNetwork
            val networkCapabilities = connectivity.getNetworkCapabilities(activeNetwork)
            if (networkCapabilities != null) {
                // Check for the available transport types
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                        || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
            } else {
                false
            }
        } else {
            false
        }
    } else {
        // For Android versions below 6.0
        val activeNetworkInfo = connectivity?.activeNetworkInfo
        // On older versions only Wi-Fi and mobile types count, so ethernet returns false there.
        activeNetworkInfo != null && (activeNetworkInfo.type == ConnectivityManager.TYPE_WIFI
                || activeNetworkInfo.type == ConnectivityManager.TYPE_MOBILE)
    }
}

/**
 * A ResultData returned by call, whether success or Error, passes through unchanged. Only a thrown
 * Exception is wrapped.
 */
suspend fun <T> safeApiCall(call: suspend () -> ResultData<T>): ResultData<T> {
    return try {
        call()
    } catch (e: Exception) {
        ResultData.Error(e)
    }
}
