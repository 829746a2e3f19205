package com.dormevo.weather.tricolor.app

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.module.GlideModule
import com.bumptech.glide.request.RequestOptions

/**
 * Global Glide setup; decode format is picked once from the device's RAM class.
 * Registered by its meta-data in the manifest (no annotation processor here).
 */
@Suppress("DEPRECATION")
class MyGlideModule : AppGlideModule(), GlideModule {

    @SuppressLint("CheckResult")
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val requestOptions = RequestOptions()
        //低内存设备使用 16 位色
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // RGB_565 uses 2 bytes per pixel instead of 4, so 1080x1920 needs about 4 MB, not 8 MB.
        requestOptions.swap(
            if (activityManager.isLowRamDevice) DecodeFormat.PREFER_RGB_565 else DecodeFormat.PREFER_ARGB_8888,
            builder
        )
    }

    @SuppressLint("CheckResult")
    fun RequestOptions.swap(format: DecodeFormat, builder: GlideBuilder) {
        this.format(format)
        disallowHardwareConfig()
        builder.setDefaultRequestOptions(this)
    }

    /**
     * false skips scanning the manifest for Glide modules.
     */
    override fun isManifestParsingEnabled(): Boolean {
        return false
    }
}
