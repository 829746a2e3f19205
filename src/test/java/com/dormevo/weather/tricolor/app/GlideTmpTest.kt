package com.dormevo.weather.tricolor.app

import android.app.ActivityManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GlideTmpTest {
    @Test
    fun glide() {
        val app = RuntimeEnvironment.getApplication()
        Glide.tearDown()
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).asBitmap().options.get(Downsampler.DECODE_FORMAT))
    }
}
