/*
 * Robolectric tests of the app's start as a user meets it. They cover the launcher splash, the
 * agreement dialog, the main screen and its five tabs, a restored main screen, the desktop weather
 * the main screen stores, and Glide's decode format. The local API server starts once for the
 * class, so the app's requests get answers. Time is driven by idling the main looper. mainAfter
 * expects the splash to start MainActivity at exactly 3 s, and agreed chains launch, the tap on
 * agree and mainAfter for the tests that need the main screen.
 */
package com.dormevo.weather.tricolor.ui

import android.app.ActivityManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import app.config.AgreementStore
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.bitmap.Downsampler
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.acceptAgreement
import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.ui.home.SCDay15Fragment
import com.dormevo.weather.tricolor.ui.home.SCHomeFragment
import com.dormevo.weather.tricolor.ui.phonecool.HKPhoneCoolingFragment
import com.dormevo.weather.tricolor.ui.ring.RingFragment
import com.dormevo.weather.tricolor.ui.splash.SplashActivityZs
import com.dormevo.weather.tricolor.ui.translate.CameraNewFragment
import com.dormevo.weather.tricolor.ui.wb.OtherWebActivity
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXWeatherTools
import localserver.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The start: splash, agreement, main screen with its five tabs, Glide's app module (issue 14, jobs 1 and 3). */
@RunWith(RobolectricTestRunner::class)
class ShellTest {
    companion object {
        /**
         * Runs once before all tests in the class, so every test's network calls reach the local
         * server.
         */
        @BeforeClass @JvmStatic fun startServer() { LocalApiServer.start() }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Advances the main looper's clock by ms and runs the tasks that fall due; no real time
     * passes.
     */
    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    /** The launcher activity the manifest names, started as the launcher does. */
    private fun launch(): ActivityController<SplashActivityZs> {
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The manifest must name the splash as the launcher, or every test here would start on the
        // wrong screen.
        assertEquals(SplashActivityZs::class.java.name, intent.component!!.className)
        // setup runs create, start and resume, so the splash is showing its dialog when this
        // returns.
        return Robolectric.buildActivity(SplashActivityZs::class.java, intent).setup()
    }

    /** 3 s after the splash goes on, it opens the main screen and closes. */
    private fun mainAfter(splash: SplashActivityZs): MainActivity {
        // At 2.9 s nothing may have started yet; the next 0.1 s must start the main screen, which
        // pins the delay at 3 s.
        idle(2900)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        idle(100)
        // nextStartedActivity takes the intent off the queue, unlike the peek above, which leaves
        // it there.
        val next = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)
        assertTrue(splash.isFinishing)
        // The main screen is built from the very intent the splash sent.
        return Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
    }

    private fun agreed(): MainActivity {
        val splash = launch().get()
        // the pinned layout 2131492918 is inflated; "同意" is found by its number in R$id.java
        ShadowDialog.getLatestDialog().findViewById<TextView>(2131297085).performClick()
        return mainAfter(splash)
    }

    @Test
    fun firstLaunchAsksAndAgreeingReachesTheHomeTab() {
        // The manifest must name SCMyApplication, since the stored agreement and the other checks
        // depend on its start.
        assertTrue(app is SCMyApplication)
        val splash = launch().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("欢迎使用三色天气", dialog.findViewById<TextView>(R.id.tv_title).text.toString())
        // The choice is stored only when agree is tapped, not when the dialog shows.
        assertFalse(AgreementStore.isAgreementAccepted())
        dialog.findViewById<View>(R.id.tv_agree).performClick()
        assertTrue(AgreementStore.isAgreementAccepted())
        // Agreeing stores the choice and also closes the dialog before the main screen opens.
        assertFalse(dialog.isShowing)
        val main = mainAfter(splash)
        // On the first start the home tab is selected and its fragment fills fl_main.
        assertTrue(main.findViewById<View>(R.id.ll_one).isSelected)
        assertTrue(main.supportFragmentManager.findFragmentById(R.id.fl_main) is SCHomeFragment)
    }

    @Test
    fun agreementLinksOpenTheStoredPages() {
        val splash = launch().get()
        val text = ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_agreement)
        val spanned = text.text as Spanned
        // Spans are sorted by start so the links are tapped in text order; each onClick starts an
        // activity that is taken off the queue right away.
        val opened = spanned.getSpans(0, spanned.length, ClickableSpan::class.java).sortedBy { spanned.getSpanStart(it) }
            .map { it.onClick(text); shadowOf(splash).nextStartedActivity }
        // Both links open the same web activity; only the title and url extras differ.
        assertEquals(listOf(OtherWebActivity::class.java.name), opened.map { it.component!!.className }.distinct())
        assertEquals(listOf("隐私协议", "用户协议"), opened.map { it.getStringExtra("title") })
        // The URLs are read from MMKV, so this checks that the app has stored https links there by
        // the time the dialog shows.
        val stored = listOf("privacy_agreement", "user_agreement").map { YXMmkvUtil.getString(it) }
        assertTrue(stored.all { it!!.startsWith("https://") })
        // Each link opens its stored URL, in the same order as the titles.
        assertEquals(stored, opened.map { it.getStringExtra("url") })
    }

    @Test
    fun decliningClosesTheApp() {
        val splash = launch().get()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_cancel).performClick()
        // Cancel finishes the splash and stores nothing.
        assertTrue(splash.isFinishing)
        assertFalse(AgreementStore.isAgreementAccepted())
        // Even after 5 s no main screen opens, so declining also drops the pending 3 s jump.
        idle(5000)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun laterLaunchesSkipTheDialog() {
        // The agreement accepted here is stored, so the later launches in this test start as
        // repeat launches.
        agreed()
        // Clears the recorded dialogs so the checks below see only new ones.
        ShadowDialog.reset()
        // left within the 3 s: the main screen does not open
        val early = launch()
        assertNull(ShadowDialog.getLatestDialog())
        // Destroying the splash within the 3 s must cancel its pending jump to the main screen.
        early.pause().stop().destroy()
        idle(5000)
        assertNull(shadowOf(early.get()).nextStartedActivity)
        // A splash left running still opens the main screen after 3 s, with no dialog.
        mainAfter(launch().get())
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun eachTabShowsItsFragmentAndBackTwiceExits() {
        val main = agreed()
        // Home comes last, so the loop ends back on the first tab, which the colour checks below
        // rely on.
        val tabs = listOf(R.id.ll_two to SCDay15Fragment::class.java, R.id.ll_three to CameraNewFragment::class.java,
            R.id.ll_four to RingFragment::class.java, R.id.ll_five to HKPhoneCoolingFragment::class.java,
            R.id.ll_one to SCHomeFragment::class.java)
        for ((tab, type) in tabs) {
            main.findViewById<View>(tab).performClick()
            idle(100)
            // After each tap, only that tab's fragment may be visible.
            val shown = main.supportFragmentManager.fragments.filter { it.isVisible }
            assertEquals(listOf(type), shown.map { it.javaClass })
            assertTrue(main.findViewById<View>(tab).isSelected)
        }
        // The selected tab's text takes main_lay_color and an unselected one takes text_666.
        assertEquals(main.getColor(R.color.main_lay_color), main.findViewById<TextView>(R.id.tv_one).currentTextColor)
        assertEquals(main.getColor(R.color.text_666), main.findViewById<TextView>(R.id.tv_two).currentTextColor)

        // The first back press only shows the toast and keeps the activity; the second, with no
        // time passed, finishes it.
        main.onBackPressed()
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast())
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun aRestoredMainScreenTakesOverItsTabs() {
        acceptAgreement()
        // Built with no intent from the splash, as when the main screen is started directly.
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // The second tab is chosen before recreate to see which tab comes back after it.
        controller.get().findViewById<View>(R.id.ll_two).performClick()
        idle(100)
        // recreate saves the state and builds a new activity, whose fragment manager restores the
        // fragments.
        val main = controller.recreate().get()
        fun shown() = main.supportFragmentManager.fragments.filter { it.isVisible }.map { it.javaClass }
        // After the restore, the home tab shows and not the tab that was left open.
        assertEquals(listOf(SCHomeFragment::class.java), shown())
        main.findViewById<View>(R.id.ll_two).performClick()
        idle(100)
        assertEquals(listOf(SCDay15Fragment::class.java), shown())
        // Exactly two fragments of these types: the restored ones are taken over instead of new
        // ones being added beside them.
        assertEquals(2, main.supportFragmentManager.fragments.count { it is SCHomeFragment || it is SCDay15Fragment })
    }

    @Test
    fun mainScreenStoresTheDefaultCitysWeatherForTheDesktop() {
        // The city is saved before start, so it is the default whose weather the main screen
        // fetches.
        YXCityUtils.insertCity(AdressManagerBean("上海市", "310000"))
        agreed()
        val end = System.currentTimeMillis() + 10_000
        // The reply from the local server needs real time, so the loop both idles the looper and
        // sleeps, for up to 10 s.
        while (YXWeatherTools.getDesktopWeather() == null && System.currentTimeMillis() < end) { idle(50); Thread.sleep(50) }
        val stored = YXWeatherTools.getDesktopWeather()!!
        // The stored condition's address must match the inserted city.
        assertEquals("上海市", stored.condition!!.address)
        assertTrue(stored.forecast!!.isNotEmpty())
    }

    @Test
    fun glideTakesTheAppModule() {
        // tearDown drops Glide's instance, so the next call builds it again and reads the app
        // module.
        Glide.tearDown()
        // Marks the device as low on RAM before Glide is built again.
        shadowOf(app.getSystemService(ActivityManager::class.java)).setIsLowRamDevice(true)
        assertEquals(DecodeFormat.PREFER_RGB_565, Glide.with(app).asBitmap().options.get(Downsampler.DECODE_FORMAT))
    }
}
