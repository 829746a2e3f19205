/*
 * These tests exercise the ring tab in a bare FragmentActivity against the local API server:
 * column tabs with paging and refresh, search with its history, a late answer after the view is
 * removed, setting a downloaded ring as the ringtone, and attaching a new caller to a running
 * download. Before each test, setUp starts the server, builds the host and commits the fragment
 * synchronously. After each test, forgetDownloads clears the download manager. Answers arrive on
 * other threads, so waitUntil idles the main looper and sleeps in turns for up to 15 s. Lists are
 * read through their laid-out children only.
 */
package com.dormevo.weather.tricolor.ui.ring

import com.dormevo.weather.tricolor.acceptAgreement
import android.Manifest
import android.media.RingtoneManager
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.download.DownloadCallback
import app.download.DownloadInfoDao
import app.download.DownloadManager
import app.download.DownloadTask
import app.download.DownloadUtils
import app.download.HashUtils
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.wb.OtherWebActivity
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import localserver.LocalApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.File
import java.lang.reflect.Proxy

/** The ring tab in a plain FragmentActivity (it needs nothing of MainActivity), against the local server. */
@RunWith(RobolectricTestRunner::class)
class RingFragmentTest {
    @Before fun agree() = acceptAgreement()


    /**
     * Rebuilt for every test in setUp.
     */
    private lateinit var activity: FragmentActivity
    private lateinit var fragment: RingFragment

    @Before
    fun setUp() {
        // Runs before each test; every column, search and download below is served by this server.
        LocalApiServer.start()
        activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        fragment = RingFragment()
        // commitNow makes the view available at once for find().
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    }

    /** The download manager is one per process and keeps the database of the test that made it. */
    @After fun forgetDownloads() { DownloadManager.instance = null }

    /**
     * It idles before the first check, so a condition that holds once queued work has run passes
     * without any sleep. It fails with "timed out waiting for <what>" after 15 s.
     */
    private fun waitUntil(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /**
     * Throws once the fragment's view is gone.
     */
    private fun <T : View> find(id: Int): T = fragment.requireView().findViewById(id)

    /**
     * Reads only the children laid out on screen, not the adapter's whole data, so off-screen rows
     * are missed.
     */
    private fun texts(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /**
     * Returns once at least one row of the first column has been laid out.
     */
    private fun firstColumnLoaded(): RecyclerView {
        val rings = find<RecyclerView>(R.id.rcv_video_ring)
        waitUntil("the first column") { rings.childCount > 0 }
        return rings
    }

    @Test
    fun tabListsTheFirstColumnThenTheTappedOneAndPlaysARow() {
        val rings = firstColumnLoaded()
        val tabs = find<RecyclerView>(R.id.rcv_sub_ring)
        // The four sub-columns are shown, and only the selected one fills tv_track with its name.
        assertEquals(listOf("热歌榜", "轻音乐", "搞笑", "提示音"), texts(tabs, R.id.tv_sut))
        assertEquals("热歌榜", tabs.getChildAt(0).findViewById<TextView>(R.id.tv_track).text.toString())
        // The first page holds 20 rings. Scrolling to the end loads a second page of 4 (24 in
        // all), and a refresh goes back to the first page alone (20).
        assertEquals(20, rings.adapter!!.itemCount)
        assertEquals("夏天的风", texts(rings, R.id.tv_nameCl)[0])
        rings.scrollBy(0, 100000)
        waitUntil("the next page") { rings.adapter!!.itemCount == 24 }
        find<SmartRefreshLayout>(R.id.refreshLayout).autoRefresh()
        waitUntil("the refreshed first page") { rings.adapter!!.itemCount == 20 }

        // Tapping the second tab loads its 8 rings and moves the name mark: the first tab's
        // tv_track becomes "".
        tabs.getChildAt(1).performClick()
        waitUntil("the second column") { rings.adapter!!.itemCount == 8 }
        assertEquals("轻音乐", tabs.getChildAt(1).findViewById<TextView>(R.id.tv_track).text.toString())
        assertEquals("", tabs.getChildAt(0).findViewById<TextView>(R.id.tv_track).text.toString())
        assertEquals(listOf("钢琴晨曲", "竹林清风"), texts(rings, R.id.tv_nameCl).take(2))

        // preview: the host registers the clip, the tapped row shows the playing mark instead of its rank
        val row = (rings.adapter as ColumnMPListAdapter).data[1]
        // Gives the shadow player a clip of 2000 ms with no preparation delay for that row's audio
        // URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(row.audiourl), ShadowMediaPlayer.MediaInfo(2000, 0))
        rings.getChildAt(1).performClick()
        waitUntil("playback") { fragment.isPlaying() }
        assertEquals(View.VISIBLE, rings.getChildAt(1).findViewById<View>(R.id.lav_pcj).visibility)
        assertEquals(View.GONE, rings.getChildAt(1).findViewById<View>(R.id.tv_numCl).visibility)
    }

    private fun search(text: String) {
        val box = find<EditText>(R.id.ring_r)
        box.setText(text)
        // The search action on the keyboard is what starts a search; typing alone does not.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
    }

    @Test
    fun searchListsOnlyMatchesRefusesEmptyAndHistoryTapSearchesThatEntry() {
        firstColumnLoaded()
        // Empty text is refused with a toast before any results appear.
        search("")
        assertEquals("搜索内容不能为空！", ShadowToast.getTextOfLatestToast())

        val results = find<RecyclerView>(R.id.re_ring_sslb)
        search("钢琴")
        waitUntil("results") { results.childCount > 0 }
        // "钢琴" matches two titles and "雨" matches four, so results are filtered and not the whole
        // list.
        assertEquals(listOf("钢琴晨曲", "钢琴夜曲"), texts(results, R.id.title))

        search("雨")
        waitUntil("results") { results.visibility == View.VISIBLE && results.adapter!!.itemCount == 4 }
        search("无此铃声")
        // With no match, the wss message appears with the query inside it.
        waitUntil("no result") { find<TextView>(R.id.wss).visibility == View.VISIBLE }
        assertEquals("未搜索到无此铃声铃声", find<TextView>(R.id.wss).text.toString())

        // cancel, then the search box again: the history, newest first, without the old message; a tap searches the entry tapped
        find<View>(R.id.tv_cancel).performClick()
        // Reopening the box hides the old no-result message and shows three history entries,
        // newest first. Index 2 is the oldest, "钢琴"; tapping it refills the box and searches
        // again.
        find<View>(R.id.rr_ring).performClick()
        assertEquals(View.GONE, find<TextView>(R.id.wss).visibility)
        val history = find<RecyclerView>(R.id.re_ring_ssls)
        waitUntil("history") { history.childCount == 3 }
        assertEquals(listOf("无此铃声", "雨", "钢琴"), texts(history, R.id.tv_label))
        history.getChildAt(2).performClick()
        waitUntil("history search") { texts(results, R.id.title) == listOf("钢琴晨曲", "钢琴夜曲") }
        assertEquals("钢琴", find<EditText>(R.id.ring_r).text.toString())
    }

    @Test
    fun aResponseArrivingAfterTheViewIsGoneDoesNotCrash() {
        var crash: Throwable? = null
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Catches an uncaught exception from any thread; the original handler is restored in
        // finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crash = e }
        try {
            // Removing the fragment destroys its view while its requests are still in flight.
            activity.supportFragmentManager.beginTransaction().remove(fragment).commitNow()
            // the sub-columns still arrive and ask for the first column, whose answer finds no view
            waitUntil("the sub-columns") { fragment.columnMPSubAdapter!!.data.isNotEmpty() }
            // After the sub-columns arrive, the test waits up to 2 more seconds for a crash; it
            // passes if none comes.
            val end = System.currentTimeMillis() + 2000
            waitUntil("the first column's answer") { crash != null || System.currentTimeMillis() > end }
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
        assertEquals(null, crash)
    }

    @Test
    fun setAsRingtoneDownloadsRecordsAndSetsTheDefaultRingtoneAndRingbackOpensTheWebPage() {
        val app = RuntimeEnvironment.getApplication()
        // Granted so the download to storage and the system ringtone change are allowed.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_SETTINGS)

        val rings = firstColumnLoaded()
        val item = (rings.adapter as ColumnMPListAdapter).data[2]
        // tv_set_cl opens the web page with "?wno=" and the ring's id at the end of its url.
        rings.getChildAt(2).findViewById<View>(R.id.tv_set_cl).performClick()
        val web = shadowOf(activity).nextStartedActivity
        assertEquals(OtherWebActivity::class.java.name, web.component!!.className)
        assertTrue(web.getStringExtra("url")!!.endsWith("?wno=" + item.id))

        // tv_set_ls downloads the ring and sets it. The success dialog appears when that is done,
        // and the ll_download progress panel is hidden by then.
        rings.getChildAt(2).findViewById<View>(R.id.tv_set_ls).performClick()
        waitUntil("the success dialog") { ShadowDialog.getLatestDialog() is SetMPTingShowDialog }
        assertEquals("尊享奇妙来电", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_status).text.toString())
        assertEquals(View.GONE, find<View>(R.id.ll_download).visibility)

        val path = DownloadUtils.getDownloadPath(item.audiourl)
        // The saved file's size must equal mp3sz from the list item.
        assertEquals(item.mp3sz.toLong(), File(path).length())
        val dao = DownloadInfoDao(app)
        // The download record is keyed by the hash of the URL followed by the package name.
        val record = dao.getEntity(HashUtils.hash(item.audiourl + "com.dormevo.weather.tricolor"))
        // This DAO belongs to the test alone and is closed before its record is checked.
        dao.database.close()
        assertEquals(DownloadTask.STATUS_COMPLETED, record.status)
        assertEquals(File(path).length(), record.completedSize)
        // the host's MediaStore holds the ring (its bytes, typed, marked as a ringtone) as the default ringtone
        val ringtone = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_RINGTONE)!!
        assertEquals("audio/aac", app.contentResolver.getType(ringtone))
        assertTrue(File(path).readBytes().contentEquals(app.contentResolver.openInputStream(ringtone)!!.use { it.readBytes() }))
        // The stored entry is flagged IS_RINGTONE = 1 and titled with the ring's title.
        app.contentResolver.query(ringtone, arrayOf(MediaStore.Audio.Media.IS_RINGTONE, MediaStore.MediaColumns.TITLE), null, null, null)!!.use {
            assertTrue(it.moveToFirst())
            assertEquals(1 to item.title, it.getInt(0) to it.getString(1))
        }
    }

    @Test
    fun startingARunningDownloadAgainReportsToTheNewCaller() {
        val url = (firstColumnLoaded().adapter as ColumnMPListAdapter).data[3].audiourl
        // A task already marked as downloading is placed in the manager's table under its
        // downloadId, as if a download were running.
        val running = DownloadUtils.createTask(url).apply { status = DownloadTask.STATUS_DOWNLOADING }
        DownloadManager.getInstance(RuntimeEnvironment.getApplication()).tasks[running.downloadId] = running
        val events = mutableListOf<String>()
        // Every DownloadCallback call is recorded by method name and answered with null.
        val callback = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(DownloadCallback::class.java)) { _, m, _ ->
            events += m.name; null } as DownloadCallback
        // Starting the same URL returns the running task instead of a new one and attaches the new
        // callback. Running the task therefore reports onCompleted to it last.
        assertSame(running, DownloadUtils.startDownload(url, callback))
        running.run()
        assertEquals("onCompleted", events.lastOrNull())
    }
}
