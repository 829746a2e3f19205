/*
 * These Robolectric tests drive the settings screen, the feedback form, the about page, the in-app
 * web page and the usage guide with real taps, then check toasts, dialogs, started intents, stored
 * values and the requests the local API server recorded. Activities started by a screen are not
 * launched by Robolectric. Each test takes the next started intent from the shadow and builds that
 * activity itself. Network-bound results are awaited with idleUntil, which also gives worker
 * threads real time. The 3 s exits are driven only by advancing the main looper's fake clock with
 * idleFor.
 */
package com.dormevo.weather.tricolor.ui.mine

import com.dormevo.weather.tricolor.acceptAgreement
import com.dormevo.weather.tricolor.ui.splash.SplashActivityZs
import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Looper
import android.view.Gravity
import android.view.View
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.TextView
import app.config.AgreementStore
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.dialog.DeleteDialog
import com.dormevo.weather.tricolor.dialog.DeleteUserDialog
import com.dormevo.weather.tricolor.dialog.NewVersionDialog
import com.dormevo.weather.tricolor.ui.wb.OtherWebActivity
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.google.gson.JsonParser
import localserver.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Settings, feedback, about, the in-app web page and the usage guide (issue 12). */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    /**
     * Runs before every test, so screens that check consent open normally, and the revocation
     * tests start from an accepted agreement.
     */
    @Before fun agree() = acceptAgreement()

    companion object {
        // Started once for the class from a static hook; feedback and the update check talk to it,
        // and feedback() returns the bodies it has recorded so far.
        @BeforeClass @JvmStatic fun startServer() { LocalApiServer.start() }
    }

    /**
     * A getter, so each use reads the shadow of the main looper at that moment.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    /**
     * Polls done until it holds, failing with "no <what>" after 10 s of wall time. Each round runs
     * the main looper's pending callbacks, then sleeps 20 ms so background threads, such as calls
     * to the local server, can post their answers; idling alone would not wait for them.
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "no $what" }
            looper.idle()
            Thread.sleep(20)
        }
    }

    /**
     * setup() takes the activity through create, start, resume and visible; a null intent leaves
     * Robolectric to supply a default one.
     */
    private fun <T : Activity> start(type: Class<T>, intent: Intent? = null) =
        Robolectric.buildActivity(type, intent).setup().get()

    /**
     * These helpers expect the id to exist in the current layout with a view of the given type; a
     * missing view makes the call throw.
     */
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    @Test
    fun feedbackReachesTheServerAndClosesWithItsMessage() {
        val form = start(SCFeedbackActivity::class.java)
        // Selecting rb_gz gives its text color_2986FE and leaves rb_jy at color_6A6969, so the
        // colours follow the selected type.
        form.tap(R.id.rb_gz)
        assertEquals(form.getColor(R.color.color_2986FE), form.findViewById<RadioButton>(R.id.rb_gz).currentTextColor)
        assertEquals(form.getColor(R.color.color_6A6969), form.findViewById<RadioButton>(R.id.rb_jy).currentTextColor)
        // The content has spaces on both sides, and the body checked below holds it without them,
        // so the form trims before sending.
        form.type(R.id.et_idea, " 定位不准 ")
        form.type(R.id.et_phone, "13800000000")
        form.tap(R.id.tv_commit)
        // The form closes only after the server answers, so waiting for isFinishing waits for the
        // whole round trip.
        idleUntil("answer") { form.isFinishing }
        assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast())
        // last() takes the newest body, because the server runs for the whole class and may hold
        // requests from earlier tests.
        val sent = JsonParser.parseString(LocalApiServer.feedback().last()).asJsonObject
        // The chosen type travels as feedbackType "3", and every field is compared as a string.
        assertEquals(listOf("定位不准", "13800000000", "3", "sstqC"),
            listOf("content", "contactInformation", "feedbackType", "appSource").map { sent[it].asString })
    }

    @Test
    fun feedbackRefusalsShowTheirMessages() {
        val form = start(SCFeedbackActivity::class.java)
        // 201 characters are typed, but the field keeps 200 and shows the limit toast.
        form.type(R.id.et_idea, "好".repeat(201))
        assertEquals(200, form.text(R.id.et_idea).length)
        assertEquals("已达到最大输入限制", ShadowToast.getTextOfLatestToast())
        // A baseline count, so the final check proves that none of the refused attempts reached
        // the server.
        val before = LocalApiServer.feedback().size
        // A ten-digit number is refused as malformed. A blank content or an all-space phone counts
        // as empty, so both fields are checked after trimming.
        for ((idea, phone, message) in listOf(
            Triple("定位不准", "1380000000", "请输入正确的手机号码"),
            Triple("  ", "13800000000", "反馈内容或者联系人不能为空"),
            Triple("定位不准", " ".repeat(11), "反馈内容或者联系人不能为空"))) {
            form.type(R.id.et_idea, idea)
            form.type(R.id.et_phone, phone)
            form.tap(R.id.tv_commit)
            assertEquals(message, ShadowToast.getTextOfLatestToast())
        }
        // Gives any stray background request time to arrive before the test checks that the form
        // stayed open and the server count is unchanged.
        Thread.sleep(200)
        looper.idle()
        assertFalse(form.isFinishing)
        assertEquals(before, LocalApiServer.feedback().size)
    }

    @Test
    fun contactServiceCopiesTheNumber() {
        val form = start(SCFeedbackActivity::class.java)
        // The contact row opens a dialog. Its tv_fz button copies the service number to the
        // clipboard with a toast, and tv_cancel_dialog closes it.
        form.tap(R.id.tv_lxkf)
        val dialog = ShadowDialog.getLatestDialog()
        dialog.findViewById<View>(R.id.tv_fz).performClick()
        val clipboard = form.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("100000000", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast())
        dialog.findViewById<View>(R.id.tv_cancel_dialog).performClick()
        assertFalse(dialog.isShowing)
    }

    @Test
    fun settingsShowTheVersionAndOpenAboutAndFeedback() {
        val settings = start(SCProtectActivity::class.java)
        // Settings shows the version with a space after the V, and the about page shows it without
        // one.
        assertEquals("V 1.0.0", settings.text(R.id.tv_version))
        settings.tap(R.id.rl_about)
        // The about page is built from the intent settings started, so it gets whatever extras
        // settings put on it.
        val about = start(SCAboutUsActivity::class.java, shadowOf(settings).nextStartedActivity)
        assertEquals("关于我们" to "V1.0.0", about.text(R.id.tv_title) to about.text(R.id.tv_version))
        settings.tap(R.id.rl_feedback)
        // Only the target class of the feedback intent is checked; that activity is not built.
        assertEquals(SCFeedbackActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
    }

    @Test
    fun pushSwitchSurvivesARestartOfTheScreen() {
        // The controller is kept so this instance can be destroyed before the next one is built;
        // the second instance can then only learn the switch state from storage.
        val first = Robolectric.buildActivity(SCProtectActivity::class.java).setup()
        assertFalse(first.get().findViewById<View>(R.id.iv_check).isSelected)
        first.get().tap(R.id.iv_check)
        first.pause().stop().destroy()
        val second = start(SCProtectActivity::class.java)
        assertTrue(second.findViewById<View>(R.id.iv_check).isSelected)
        // Switching off is stored too, and a third instance confirms it.
        second.tap(R.id.iv_check)
        assertFalse(start(SCProtectActivity::class.java).findViewById<View>(R.id.iv_check).isSelected)
    }

    @Test
    fun agreementRowsOpenTheStoredPagesInTheWebScreen() {
        // the addresses the launch stored
        val privacy = YXMmkvUtil.getString("privacy_agreement")!!
        val user = YXMmkvUtil.getString("user_agreement")!!
        // Each row starts OtherWebActivity, and the test builds a page from each intent. The pages
        // list keeps the privacy page first and the user page second, matching the zip below.
        val settings = start(SCProtectActivity::class.java)
        val pages = listOf(R.id.rl_ys, R.id.rl_user).map { row ->
            settings.tap(row)
            val intent = shadowOf(settings).nextStartedActivity
            assertEquals(OtherWebActivity::class.java.name, intent.component!!.className)
            start(OtherWebActivity::class.java, intent)
        }
        for ((page, expected) in pages.zip(listOf("隐私协议" to privacy, "用户协议" to user))) {
            // The title and the URL last loaded into the WebView are compared as one pair for each
            // page.
            assertEquals(expected, page.text(R.id.tv_title) to shadowOf(page.findViewById<WebView>(R.id.webView)).lastLoadedUrl)
        }
        // back closes the page; the page's goMain() through the "android" bridge closes it with RESULT_OK
        pages[0].tap(R.id.iv_back)
        assertTrue(pages[0].isFinishing)
        // The object registered under that name is the web activity itself, hence the cast.
        val bridge = shadowOf(pages[1].findViewById<WebView>(R.id.webView)).getJavascriptInterface("android")
        (bridge as OtherWebActivity).goMain()
        assertEquals(Activity.RESULT_OK, shadowOf(pages[1]).resultCode)
        assertTrue(pages[1].isFinishing)
    }

    @Test
    fun updateCheckOffersTheServersNewerVersion() {
        start(SCProtectActivity::class.java).tap(R.id.rl_update)
        // The dialog appears only after the server replies, so the test polls for a
        // NewVersionDialog rather than for any dialog.
        idleUntil("update dialog") { ShadowDialog.getLatestDialog() is NewVersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        // The offered version comes from the server and is newer than the app's own 1.0.0.
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_new_version).text.toString())
    }

    @Test
    fun revokingTheAgreementClearsConsentAndClosesTheAppAfter3s() {
        // A stored city list is planted to show that revocation wipes it: afterwards the key reads
        // as "".
        YXMmkvUtil.set("city_manager", "[\"杭州市\"]")
        val settings = start(SCProtectActivity::class.java)
        settings.tap(R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as DeleteUserDialog).findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已撤销协议，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        // At 2.9 s on the looper clock consent still holds, and the next 100 ms reaches 3 s and
        // runs the revocation, so the exit is delayed and not immediate.
        looper.idleFor(Duration.ofMillis(2900))
        assertTrue(AgreementStore.isAgreementAccepted())
        looper.idleFor(Duration.ofMillis(100))
        assertFalse(AgreementStore.isAgreementAccepted())
        assertEquals("", YXMmkvUtil.getString("city_manager"))
        assertTrue(settings.isFinishing)
        // the next launch asks again
        val app = RuntimeEnvironment.getApplication()
        // A fresh launch through the package's launcher intent shows the welcome dialog again,
        // which proves consent was cleared.
        Robolectric.buildActivity(SplashActivityZs::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
        assertEquals("欢迎使用三色天气", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_title).text.toString())
    }

    @Test
    fun leavingTheScreenBeforeThe3sStillRevokes() {
        // The screen is left and fully torn down before 3 s have passed, and the revocation still
        // runs, so the delayed work outlives the activity.
        val settings = Robolectric.buildActivity(SCProtectActivity::class.java).setup()
        settings.get().tap(R.id.rl_delete_user)
        (ShadowDialog.getLatestDialog() as DeleteUserDialog).findViewById<View>(R.id.tv_sure).performClick()
        settings.get().tap(R.id.iv_pro_back)
        settings.pause().stop().destroy()
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(AgreementStore.isAgreementAccepted())
    }

    @Test
    fun deletingTheAccountTakesTwoConfirmations() {
        val settings = start(SCProtectActivity::class.java)
        // The first confirmation only opens the second dialog: 3 s later consent is still
        // accepted. The second confirmation starts the same 3 s exit as revoking.
        settings.tap(R.id.rl_delete)
        val first = ShadowDialog.getLatestDialog() as DeleteDialog
        assertEquals("注销提示", first.findViewById<TextView>(R.id.tv_title).text.toString())
        first.findViewById<View>(R.id.tv_sure).performClick()
        looper.idleFor(Duration.ofSeconds(3))
        assertTrue(AgreementStore.isAgreementAccepted())
        val second = ShadowDialog.getLatestDialog() as DeleteDialog
        assertEquals("确认注销", second.findViewById<TextView>(R.id.tv_title).text.toString())
        second.findViewById<View>(R.id.tv_sure).performClick()
        assertEquals("已注销，3s后将自动退出应用", ShadowToast.getTextOfLatestToast())
        looper.idleFor(Duration.ofSeconds(3))
        assertFalse(AgreementStore.isAgreementAccepted())
        assertTrue(settings.isFinishing)
    }

    @Test
    fun usageGuideOpensByIntentAtTheBottomWithItsAnimation() {
        val app = RuntimeEnvironment.getApplication()
        // The theme is read from the manifest entry for the activity, not from its running window.
        val info = app.packageManager.getActivityInfo(ComponentName(app, UsageDialogActivity::class.java), 0)
        assertEquals(R.style.UsageDialogTheme, info.theme)
        // After setup the window should sit at the bottom and the frame animation should already
        // be running.
        val guide = start(UsageDialogActivity::class.java, Intent(app, UsageDialogActivity::class.java))
        assertEquals(Gravity.BOTTOM, guide.window.attributes.gravity)
        assertTrue((guide.findViewById<ImageView>(R.id.iv_usage_anim).drawable as AnimationDrawable).isRunning)
    }
}
