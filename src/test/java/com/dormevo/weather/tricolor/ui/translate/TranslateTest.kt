/*
 * Robolectric tests drive the camera tab (CameraNewFragment in a bare FragmentActivity), the
 * language dialog, the album picker and LDTranslationActivity against LocalApiServer. Photos reach
 * the tab through ImageCapture, which copies the file named in PICTURE_PROPERTY. Album pictures
 * come from the Images provider, which returns the companion's path. Results arrive from other
 * threads through the main looper, so idleUntil runs the looper and sleeps until a check holds.
 * Outcomes are read from shadows (started intents, the latest toast and the latest dialog), and
 * started screens are built by hand from their intents.
 */
package com.dormevo.weather.tricolor.ui.translate

import com.dormevo.weather.tricolor.acceptAgreement
import android.Manifest
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.camera.core.ImageCapture
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import localserver.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Camera tab (issue 10, job 14) and picture translation (job 15) against the camera stand-in and the local server. */
@RunWith(RobolectricTestRunner::class)
class TranslateTest {
    @Before fun agree() = acceptAgreement()

    /**
     * TemporaryFolder deletes its files after each test, so photo and picture paths hold only
     * within the test that made them.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    @Before
    fun setUp() {
        // Started before every test, since the translation screens here get their results from it,
        // including the refusal of an empty image.
        LocalApiServer.start()
    }

    /**
     * Each round moves the main looper's clock on 20 ms, then sleeps 20 ms so other threads can
     * finish and post; after 15 s check throws an IllegalStateException naming [what].
     */
    private fun idleUntil(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * A 40 x 30 PNG in a fresh temporary file; new BufferedImage pixels are zero, so it is all
     * black.
     */
    private fun picture(): File = tmp.newFile().also { ImageIO.write(BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", it) }

    /** A camera-sized photo (2560 x 1600, noisy, a few MB): above Luban's 100 KB, so it is compressed. */
    private fun cameraPhoto(): File = tmp.newFile().also { file ->
        val random = java.util.Random(1)
        // Random(1) gives the same noise every run; the noise keeps the JPEG above the bound
        // checked below, 100 * 1024 = 102,400 bytes.
        val image = BufferedImage(2560, 1600, BufferedImage.TYPE_INT_RGB)
        for (y in 0 until 1600) for (x in 0 until 2560) image.setRGB(x, y, random.nextInt())
        ImageIO.write(image, "jpg", file)
        assertTrue(file.length() > 100 * 1024)
    }

    /**
     * Grants just [granted], none when empty, then idles the looper once so work the fragment
     * posted, such as the camera provider's listener, has run.
     */
    private fun cameraTab(vararg granted: String): Pair<FragmentActivity, View> {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*granted)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CameraNewFragment()).commitNow()
        shadowOf(Looper.getMainLooper()).idle()
        return host to host.findViewById(android.R.id.content)
    }

    /**
     * setup() takes the screen through create, start and resume, so its views can be read at once.
     */
    private fun translationScreen(intent: Intent) =
        Robolectric.buildActivity(LDTranslationActivity::class.java, intent).setup().get()

    /** Opens the language dialog from [screen]'s bar, taps [from] and [to] in its lists and confirms. */
    private fun chooseLanguages(activity: FragmentActivity, screen: View, from: String, to: String) {
        // The dialog is expected as an LDTranslationDialog under the tag BaseDialogFragment, which
        // the wait looks for.
        screen.findViewById<View>(R.id.ly_translation).performClick()
        var dialog: View? = null
        idleUntil("the language dialog") {
            dialog = (activity.supportFragmentManager.findFragmentByTag("BaseDialogFragment") as? LDTranslationDialog)?.view
            // Read as (childCount ?: 0) > 0, so a dialog not shown yet counts as zero rows; only
            // ry_to is waited for.
            dialog?.findViewById<RecyclerView>(R.id.ry_to)?.childCount ?: 0 > 0
        }
        // Rows are matched by exact text among the children laid out now; first throws
        // NoSuchElementException when no row has that name.
        for ((list, name) in listOf(R.id.ry_form to from, R.id.ry_to to to)) {
            val rv = dialog!!.findViewById<RecyclerView>(list)
            (0 until rv.childCount).map { rv.getChildAt(it) as TextView }.first { it.text == name }.performClick()
        }
        dialog!!.findViewById<View>(R.id.tv_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun photoIsTranslatedWithTheChosenLanguages() {
        // ImageCapture.takePicture copies this file as the taken photo.
        System.setProperty(ImageCapture.PICTURE_PROPERTY, cameraPhoto().path)
        val (host, tab) = cameraTab(Manifest.permission.CAMERA)
        chooseLanguages(host, tab, "日语", "中文")
        assertEquals("日语" to "中文", tab.findViewById<TextView>(R.id.tv_form).text to tab.findViewById<TextView>(R.id.tv_to).text)

        tab.findViewById<View>(R.id.take_photo_button).performClick()
        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so it is kept in started the moment
        // it appears.
        idleUntil("the translation screen") { shadowOf(host).nextStartedActivity?.also { started = it } != null }
        // Choosing 日语 as the source language sends the code jp in the from extra.
        assertEquals("jp", started!!.getStringExtra("from"))
        val screen = translationScreen(started!!)
        assertEquals("日语", screen.findViewById<TextView>(R.id.tv_form).text)
        assertEquals("中文", screen.findViewById<TextView>(R.id.tv_to).text)
        idleUntil("the result") { ShadowToast.getTextOfLatestToast() == "翻译成功" }
        // the server's picture (the photo sent, compressed to 1280 x 800) is shown, with the hint and retake
        val shown = (screen.findViewById<ImageView>(R.id.iv_translation_content).drawable as BitmapDrawable).bitmap
        // 1280 x 800 is the 2560 x 1600 photo halved on both sides.
        assertEquals(1280 to 800, shown.width to shown.height)
        assertEquals(View.GONE, screen.findViewById<View>(R.id.scanner_view).visibility)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.tv_agin_shoot).visibility)
        assertEquals("点击图片切换原图", screen.findViewById<TextView>(R.id.tv_qh).text)
        screen.findViewById<View>(R.id.iv_translation_content).performClick()
        assertEquals("点击图片切换译图", screen.findViewById<TextView>(R.id.tv_qh).text)

        // a new pair on the translation screen shows in its bar and translates again
        chooseLanguages(screen, screen.window.decorView, "中文", "英语")
        assertEquals("中文" to "英语", screen.findViewById<TextView>(R.id.tv_form).text to screen.findViewById<TextView>(R.id.tv_to).text)
        // scanner_view, hidden once the first result came, shows again while the new pair is
        // translated.
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.scanner_view).visibility)
        // shownToastCount counts every toast in this test, so 2 means the second translation has
        // also answered.
        idleUntil("the second result") { ShadowToast.shownToastCount() == 2 }

        // a cancelled retake, then back: the back prompt has its own title
        screen.findViewById<View>(R.id.tv_agin_shoot).performClick()
        // Retake shows a CommonTipDialog asking to confirm; it is cancelled here.
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialog
        assertEquals("重拍替换", tip.findViewById<TextView>(R.id.tv_title).text)
        tip.findViewById<View>(R.id.tv_cancel).performClick()
        screen.onBackPressed()
        // Back reuses the same dialog object: tip is showing again, its title and content now set
        // for leaving.
        assertTrue(tip.isShowing)
        assertEquals("提示", tip.findViewById<TextView>(R.id.tv_title).text)
        assertEquals("返回将放弃已拍摄页面，确认返回吗？", tip.findViewById<TextView>(R.id.tv_content).text)
    }

    @Test
    fun refusedTranslationShowsTheNothingFoundTip() {
        val empty = tmp.newFile() // the server refuses an empty image
        val screen = translationScreen(Intent().putExtra("photos", empty.path).putExtra("from", "auto")
            .putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语"))
        idleUntil("the tip") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val tip = ShadowDialog.getLatestDialog() as CommonTipDialog
        assertTrue(tip.findViewById<TextView>(R.id.tv_content).text.startsWith("没有检测到您要翻译的文字"))
        tip.findViewById<View>(R.id.tv_sure).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    fun refusedCameraPermissionLeadsToTheSettings() {
        // No permission is granted, so the capture click has to ask for CAMERA.
        val (host, tab) = cameraTab()
        tab.findViewById<View>(R.id.take_photo_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val asked = shadowOf(host).lastRequestedPermission
        // Robolectric shows no system prompt, so the request made through the host is answered by
        // hand as denied.
        host.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        shadowOf(Looper.getMainLooper()).idle()
        val tip = ShadowDialog.getLatestDialog() as LDPermissionsTipDialog
        tip.findViewById<View>(R.id.tv_sure).performClick()
        val settings = shadowOf(host).nextStartedActivity
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.action)
        assertEquals("package:" + host.packageName, settings.dataString)
    }

    @Test
    fun albumPictureGoesToTheTranslationScreen() {
        // Set before the provider exists; Images reads it on every query.
        path = picture().path
        // Registered under MediaStore.AUTHORITY, Images answers the album's media queries with its
        // one row.
        Robolectric.setupContentProvider(Images::class.java, MediaStore.AUTHORITY)
        val (host, tab) = cameraTab(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        tab.findViewById<View>(R.id.album_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val toAlbum = shadowOf(host).nextStartedActivity
        assertEquals(null, shadowOf(host).nextStartedActivity) // asked once for both permissions
        val album = Robolectric.buildActivity(LDPhotoAlbumActivity::class.java, toAlbum).setup().get()
        val grid = album.findViewById<RecyclerView>(R.id.rv_photo_album)
        idleUntil("the album") { grid.childCount > 0 }
        grid.getChildAt(0).performClick()
        // Picking the one picture finishes the album with result code 701.
        assertEquals(701, shadowOf(album).resultCode)
        // Hands the album's result back to the host as if the album had closed, which starts the
        // translation screen.
        shadowOf(host).receiveResult(toAlbum, shadowOf(album).resultCode, shadowOf(album).resultIntent)
        val started = shadowOf(host).nextStartedActivity
        assertEquals(LDTranslationActivity::class.java.name, started.component!!.className)
        assertEquals(path, started.getStringExtra("photos"))
    }

    @Test
    fun captureBeforeTheCameraIsUpSaysSo() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // As in cameraTab, but the looper is not idled afterwards.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, CameraNewFragment()).commitNow()
        host.findViewById<View>(R.id.take_photo_button).performClick() // the provider's listener has not run yet
        assertEquals("启动相机失败", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aClosedScreenGetsNoLateResult() {
        val intent = Intent().putExtra("photos", picture().path).putExtra("from", "auto")
            .putExtra("to", "en").putExtra("fromTxt", "自动检测").putExtra("toTxt", "英语")
        // A first screen is destroyed straight after creation; any answer meant for it must not
        // show a toast.
        Robolectric.buildActivity(LDTranslationActivity::class.java, intent).setup().pause().stop().destroy()
        translationScreen(intent)
        idleUntil("the open screen's result") { ShadowToast.shownToastCount() > 0 }
        val end = System.currentTimeMillis() + 2000
        // idleUntil serves as a 2 s timed wait here, running the looper so that a late answer for
        // the destroyed screen has time to arrive.
        idleUntil("a while longer") { System.currentTimeMillis() > end }
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun titledDialogFillsTheWidthAndOpensAgainAfterBack() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = TitledDialog()
        dialog.showDialog(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        // A dialog with a title gets a window as wide as the display.
        assertEquals(host.resources.displayMetrics.widthPixels, dialog.dialog!!.window!!.attributes.width)
        dialog.dialog!!.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isAdded)
        dialog.showDialog(host.supportFragmentManager)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dialog.dialog?.isShowing == true)
    }

    /** A dialog with a title that back closes. */
    class TitledDialog : CommonDialog() {
        override fun getLayoutId() = R.layout.dialog_translation_language
        override fun hasTitle() = true
        override fun isCancelable() = true
    }

    /** The device's pictures: one, at [path]. */
    class Images : ContentProvider() {
        override fun onCreate() = true
        /**
         * Any query, whatever its uri, projection, selection or order, gives one row with DATA set
         * to path, holding null when path is unset.
         */
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(path)) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }

    companion object {
        var path: String? = null
    }
}
