/*
 * Robolectric checks of two helpers with no screen. RoundViewDelegate must keep the gradient on
 * its pressed drawable when only a pressed stroke colour is set, with ripple both on and off.
 * SdkConfig must read an empty package list back as empty once its encoded fields are copied into
 * a fresh instance.
 */
package com.dormevo.weather.tricolor.parts

import com.dormevo.weather.tricolor.acceptAgreement
import amap.cell.SdkConfig
import android.graphics.Color
import android.view.View
import app.ui.round.RoundViewDelegate
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Parts with no screen: the round-view delegate (job 24) and the location SDK's config (job 25). */
@RunWith(RobolectricTestRunner::class)
class LibraryPartsTest {
    @Before fun agree() = acceptAgreement()

    @Test
    fun aGradientViewWithOnlyAPressedStrokeKeepsItsGradientWhenPressed() {
        val app = RuntimeEnvironment.getApplication()
        val round = RoundViewDelegate(View(app), app, null)
        round.gradientStartColor = Color.RED
        round.gradientEndColor = Color.BLUE
        round.pressedStrokeColor = Color.GREEN
        // Both ripple settings are checked, because the pressed drawable is built on either path.
        for (ripple in listOf(true, false)) {
            round.rippleEnabled = ripple
            round.updateBackground()
            assertArrayEquals(intArrayOf(Color.RED, Color.BLUE), round.pressedDrawable.colors)
        }
    }

    @Test
    fun aConfigBuiltWithNoPackagesReadsBackNoneWhenLoadedFromItsColumns() {
        val built = SdkConfig.Builder("token", "key", "1.0").setPackages(arrayOf()).build()
        // Only the two encoded columns are copied, as when the config is loaded from storage.
        val loaded = SdkConfig().apply { encodedKey = built.encodedKey; encodedPackages = built.encodedPackages }
        assertEquals(0, loaded.getPackages().size)
    }
}
