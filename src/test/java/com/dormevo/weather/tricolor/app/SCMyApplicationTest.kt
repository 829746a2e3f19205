package com.dormevo.weather.tricolor.app

import android.app.NotificationManager
import android.content.Context
import app.repository.WeatherRepository
import com.dormevo.weather.tricolor.util.YXChannelUtil
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.KoinComponent
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The manifest's application class runs its main-process start: MMKV, Koin, the channel and the
 * notification channel. Two tests, two applications: Koin must start again for the second.
 */
@RunWith(RobolectricTestRunner::class)
class SCMyApplicationTest {

    @Test
    fun startsOnTheMainProcessPath() {
        val app = RuntimeEnvironment.getApplication()
        assertSame(app, SCMyApplication.contextDelegate)
        assertEquals(YXChannelUtil.getChannel(app), YXMmkvUtil.getString("dst_chl"))
        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        assertNotNull(manager.getNotificationChannel("Notifa"))
    }

    @Test
    fun koinServesThisApplication() {
        val koin = object : KoinComponent {}.getKoin()
        assertSame(RuntimeEnvironment.getApplication(), koin.get<Context>())
        assertNotNull(koin.get<WeatherRepository>())
    }
}
