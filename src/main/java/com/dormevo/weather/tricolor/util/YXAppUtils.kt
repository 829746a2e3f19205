package com.dormevo.weather.tricolor.util

import com.dormevo.weather.tricolor.app.SCMyApplication

object YXAppUtils {

    /**
     * The installed versionName, "" when it has none.
     */
    fun getAppVersionName(): String {
        val context = SCMyApplication.contextDelegate
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }
}
