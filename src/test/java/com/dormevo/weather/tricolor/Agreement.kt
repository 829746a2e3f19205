package com.dormevo.weather.tricolor

import android.view.View
import com.dormevo.weather.tricolor.ui.splash.SplashActivityZs
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/**
 * Tests begin behind the app's consent check: the launcher screen is started as the launcher does and
 * its agreement dialog is accepted as a user would; the splash is then left before its jump.
 */
fun acceptAgreement() {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val splash = Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup()
    ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_agree).performClick()
    splash.pause().stop().destroy()
}
