package com.dormevo.weather.tricolor.util

import android.os.Build
import android.provider.Settings
import com.dormevo.weather.tricolor.app.SCMyApplication

object YXDeviceUtils {

    fun getManufacturer(): String = Build.MANUFACTURER

    /**
     * The device's ANDROID_ID, "" when it has none.
     */
    fun getUniqueDeviceId(): String =
        Settings.Secure.getString(SCMyApplication.contextDelegate.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
