/*
 * These tests cover the cooling tab, the cooling run and its result screen, with a faked battery
 * broadcast as the only temperature source. Before each test, setUp clears AppConfig.instance and
 * broadcasts a battery at 57 % and 36.5 °C. The run activity moves forward only when the main
 * looper's fake clock is advanced. resultOf then finishes the run and builds the result screen
 * from the intent the run started. The tab test also checks the way back: the run's result code
 * 301 is handed to the host, and the tab refreshes from a new broadcast.
 */
package com.dormevo.weather.tricolor.ui.phonecool

import com.dormevo.weather.tricolor.acceptAgreement
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.config.AppConfig
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Phone-cooling tab, the cooling run and the result screen (issue 11, job 16). */
@RunWith(RobolectricTestRunner::class)
class PhoneCoolingTest {
    @Before fun agree() = acceptAgreement()

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Drops any AppConfig left over from an earlier test, so each test starts without one.
        AppConfig.instance = null
        // 365 tenths is 36.5 °C, which the screens show as 36.
        battery(365)
    }

    /** The phone's battery: 57 %, [tenths] of a degree. */
    private fun battery(tenths: Int) = app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
        .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, tenths))

    /**
     * With the default 0 it runs only what is already due; a number of seconds moves the fake
     * clock forward so delayed steps run.
     */
    private fun idle(seconds: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    private fun coolingRun(intent: Intent) = Robolectric.buildActivity(HKPhoneCoolingActivity::class.java, intent).setup().get()

    /** Lets [run] finish its timers and opens the result screen it starts. */
    private fun resultOf(run: HKPhoneCoolingActivity, seconds: Long): HKPhoneColingFinshActivity {
        // By then the run must have finished and started its next activity. The result screen is
        // then given 2 more seconds for its own timed work.
        idle(seconds)
        assertTrue(run.isFinishing)
        val next = shadowOf(run).nextStartedActivity
        return Robolectric.buildActivity(HKPhoneColingFinshActivity::class.java, next).setup().get().also { idle(2) }
    }

    @Test
    fun tabRunAndResultWithBatteryLevel() {
        val pm = shadowOf(app.packageManager)
        // Two packages are installed, one plain and one flagged FLAG_SYSTEM. The run lists only
        // non-system apps, so its list holds this app and com.example.user: 2 rows.
        pm.installPackage(PackageInfo().apply { packageName = "com.example.user"; applicationInfo = ApplicationInfo().apply { packageName = "com.example.user" } })
        pm.installPackage(PackageInfo().apply { packageName = "com.example.system"; applicationInfo = ApplicationInfo().apply { packageName = "com.example.system"; flags = ApplicationInfo.FLAG_SYSTEM } })

        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val tab = HKPhoneCoolingFragment()
        // commitNow attaches the fragment at once, so requireView works after a single idle.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, tab).commitNow()
        idle()
        val tabView = tab.requireView()
        // the battery's 36.5 °C, not the default 26
        assertEquals("36", tabView.findViewById<TextView>(R.id.tv_temp_one).text.toString())
        assertEquals("当前手机温度36°，降温可缓解手机发热", tabView.findViewById<TextView>(R.id.tv_tem_tip).text.toString())
        // At 36 the temperature takes the cooling_hot colour.
        assertEquals(app.getColor(R.color.cooling_hot), tabView.findViewById<TextView>(R.id.tv_temp_one).currentTextColor)

        tabView.findViewById<View>(R.id.tv_to_cooling).performClick()
        // The tab starts the run for a result. The recorded intent is used both to build the run
        // and later to hand the result back.
        val started = shadowOf(host).nextStartedActivityForResult.intent
        val run = coolingRun(started)
        // the installed non-system apps: this one and com.example.user
        assertEquals(2, run.findViewById<RecyclerView>(R.id.ry_app).adapter!!.itemCount)
        // After 2 s the scan has moved on to the CPU stage.
        idle(2)
        assertEquals("手机CPU硬件降温", run.findViewById<TextView>(R.id.tv_scan_tip).text.toString())
        assertEquals(View.VISIBLE, run.findViewById<View>(R.id.ry_phone_cpu).visibility)
        // 15 s cover the whole run, which ends with result code 301.
        val result = resultOf(run, 15)
        assertEquals(301, shadowOf(run).resultCode)

        assertEquals("57%", result.findViewById<TextView>(R.id.tv_electricity).text.toString())
        // A level of 57 % selects the high battery icon.
        assertEquals(R.mipmap.cooling_battery_high, shadowOf(result.findViewById<ImageView>(R.id.iv_electricity).drawable).createdFromResId)
        // 36 °C from the battery is in the 30..40 band: a drop of 1 or 2 degrees
        assertTrue(result.findViewById<TextView>(R.id.tv_tem).text.toString().matches(Regex("成功降温[12]°C")))

        // back on the tab: the cooled colours, and the battery's new temperature (41.2 °C)
        battery(412)
        // The result is delivered against the original request. The tab then rereads the battery
        // (41.2 °C, shown as 41) and switches to the cooled colour, even though the phone is now
        // hotter.
        shadowOf(host).receiveResult(started, 301, Intent())
        idle()
        assertEquals(app.getColor(R.color.cooling_cooled), tabView.findViewById<TextView>(R.id.tv_temp_one).currentTextColor)
        assertEquals("41", tabView.findViewById<TextView>(R.id.tv_temp_one).text.toString())
    }

    @Test
    fun runWithin30MinutesTakesTheShortPath() {
        // A last run 29 minutes ago is within the 30-minute window. The scan is skipped and only
        // the cooling animation plays, and after 3 s the result reports nothing to optimise and
        // hides its tip.
        YXMmkvUtil.set("start_cooling_time", System.currentTimeMillis() - 29 * 60 * 1000L)
        val run = coolingRun(Intent(app, HKPhoneCoolingActivity::class.java))
        assertEquals(View.GONE, run.findViewById<View>(R.id.al_scan).visibility)
        assertEquals(View.VISIBLE, run.findViewById<View>(R.id.lav_cooling).visibility)
        val result = resultOf(run, 3)
        assertEquals("无可优化项目，稍后再来吧～", result.findViewById<TextView>(R.id.tv_tem).text.toString())
        assertEquals(View.GONE, result.findViewById<View>(R.id.tv_tip).visibility)
        assertEquals("57%", result.findViewById<TextView>(R.id.tv_electricity).text.toString())

        // 31 minutes after the last run it is the full scan again
        YXMmkvUtil.set("start_cooling_time", System.currentTimeMillis() - 31 * 60 * 1000L)
        // Moving the stored start time to 31 minutes ago brings back the full scan.
        assertEquals(View.VISIBLE, coolingRun(Intent(app, HKPhoneCoolingActivity::class.java)).findViewById<View>(R.id.al_scan).visibility)
    }
}
