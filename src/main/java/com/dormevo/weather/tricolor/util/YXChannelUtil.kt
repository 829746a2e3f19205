package com.dormevo.weather.tricolor.util

import android.content.Context
import android.content.pm.PackageManager

object YXChannelUtil {

    /**
     * The distribution channel from the manifest meta-data UMENG_CHANNEL, "official" without it.
     */
    fun getChannel(context: Context): String {
        val info = context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
        return info.metaData?.get("UMENG_CHANNEL")?.toString() ?: "official"
    }
}
