package com.dormevo.weather.tricolor

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.os.BatteryManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import localserver.LocalApiServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.time.Duration

/**
 * The README's start command (`mvn -B test -Dtest=StartApp`), not a test: its name is outside
 * surefire's default includes, so `mvn -B test` leaves it out. It plays the phone: starts the local
 * server, opens the launcher activity that the manifest names, opens each activity the app starts,
 * taps "同意" on the agreement dialog as a user would, then taps through the five tabs. For each
 * screen it prints the visible texts and saves a PNG under target/screens/ (-Dscreens.dir=...).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class StartApp {
    private val looper get() = shadowOf(Looper.getMainLooper())
    private val dir = File(System.getProperty("screens.dir", "target/screens"))
    private var count = 0

    @Test
    fun start() {
        println("local server: " + LocalApiServer.start())
        val app = RuntimeEnvironment.getApplication()
        // the phone's battery, whose sticky broadcast a phone always holds: 80 %, 35.6 °C
        app.sendStickyBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 80)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_TEMPERATURE, 356))
        dir.mkdirs()
        dir.listFiles()?.forEach { it.delete() }

        var activity = open(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        while (true) {
            settle(2000)
            show(activity, "", "")
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<View>(R.id.tv_agree)
                ?.let { println("tap: 同意"); it.performClick() }
            val next = nextStarted(activity) ?: break
            activity = open(next)
        }
        // the main screen's tabs, the first one last
        val tabs = listOf(R.id.ll_two to R.id.tv_two, R.id.ll_three to R.id.tv_three, R.id.ll_four to R.id.tv_four,
            R.id.ll_five to R.id.tv_five, R.id.ll_one to R.id.tv_one)
        if (activity.findViewById<View>(R.id.ll_one) != null) {
            for ((tab, label) in tabs) {
                val name = activity.findViewById<TextView>(label).text.toString()
                println("tap: $name")
                activity.findViewById<View>(tab).performClick()
                settle(3000)
                show(activity, name, activity.resources.getResourceEntryName(tab))
            }
        }
        println("screens: " + dir.absolutePath)
    }

    /** The host's part: creates, starts and resumes the activity an intent names. */
    @Suppress("UNCHECKED_CAST")
    private fun open(intent: Intent): Activity {
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    /** Runs the app's clock up to 4 s until the activity starts another one. */
    private fun nextStarted(activity: Activity): Intent? {
        repeat(40) {
            shadowOf(activity).nextStartedActivity?.let { return it }
            looper.idleFor(Duration.ofMillis(100))
        }
        return null
    }

    /** Lets the main thread, the clock and the network run for [ms] milliseconds. */
    private fun settle(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            looper.idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
        }
    }

    /** Prints the screen's visible texts and saves its picture (with the dialogs showing over it). */
    private fun show(activity: Activity, what: String, tag: String) {
        val dialogs = ShadowDialog.getShownDialogs().filter { it.isShowing }
        val name = (listOf(activity) + dialogs).joinToString(" + ") { it.javaClass.simpleName } +
            (if (what.isEmpty()) "" else " ($what)")
        println("== screen: $name")
        val root = activity.window.decorView
        texts(root)
        dialogs.forEach { texts(it.window!!.decorView) }
        val width = root.width.takeIf { it > 0 } ?: activity.resources.displayMetrics.widthPixels
        val height = root.height.takeIf { it > 0 } ?: activity.resources.displayMetrics.heightPixels
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        draw(root, canvas, width, height)
        dialogs.forEach {
            canvas.drawColor(Color.argb(128, 0, 0, 0))
            val view = it.window!!.decorView
            if (view.width == 0) draw(view, Canvas(), width, height)
            canvas.save()
            canvas.translate((width - view.width) / 2f, (height - view.height) / 2f)
            view.draw(canvas)
            canvas.restore()
        }
        val file = File(dir, "%02d-%s.png".format(++count, (listOf(activity) + dialogs).joinToString("-") { it.javaClass.simpleName } +
            (if (tag.isEmpty()) "" else "-$tag")))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.path}")
    }

    private fun draw(view: View, canvas: Canvas, width: Int, height: Int) {
        if (view.width == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
        }
        view.draw(canvas)
    }

    private fun texts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println("   " + view.text.toString().replace("\n", " / "))
        if (view is ViewGroup) for (i in 0 until view.childCount) texts(view.getChildAt(i))
    }
}
