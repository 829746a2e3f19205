/*
 * Drives the city manager screen under Robolectric, with a local API server started once for the
 * class, and checks deletion, the default city, the events sent to the home tab and the update
 * check. Each test seeds cities through YXCityUtils and opens CityManagerActivity. It taps rows
 * found with the shared row helper, then compares the stored list from saved(), the visible
 * titles, the toasts and the strings CityEvents collected. The collector is registered with the
 * default EventBus before each test and unregistered after it. Because JUnit builds a new instance
 * per test, each test starts with an empty event list.
 */
package com.dormevo.weather.tricolor.ui.adress

import com.dormevo.weather.tricolor.acceptAgreement
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.CityBean
import com.dormevo.weather.tricolor.dialog.NewVersionDialog
import com.dormevo.weather.tricolor.util.YXCityUtils
import localserver.LocalApiServer
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Issue 8: the city manager (delete, set default, open a city) and its update check, through the screen. */
@RunWith(RobolectricTestRunner::class)
class CityManagerScreenTest {
    @Before fun agree() = acceptAgreement()

    companion object {
        // Runs once before any test in the class; the update check reads the version record this
        // server answers with.
        @BeforeClass @JvmStatic fun startServer() { LocalApiServer.start() }
    }

    /**
     * Holds "login:code" strings from every MessageEvent posted while it is registered; the home
     * tab listens for these same events.
     */
    private val events = CityEvents()
    @Before fun register() = EventBus.getDefault().register(events)
    @After fun unregister() = EventBus.getDefault().unregister(events)

    /**
     * setup() runs create, start, post-create and resume, and visible() attaches the window so
     * views can be clicked.
     */
    private fun openManager() = Robolectric.buildActivity(CityManagerActivity::class.java).setup().visible().get()
    private fun titles(manager: CityManagerActivity): List<String> {
        val rv = manager.findViewById<RecyclerView>(R.id.recycler_city)
        // Goes through row for each adapter position, which scrolls that position into view first,
        // so even rows off screen have a view holder to read.
        return (0 until rv.adapter!!.itemCount).map { row(rv, it).findViewById<TextView>(R.id.item_city_title).text.toString() }
    }

    @Test
    fun deletesAndSetsDefaultWithItsRefusals() {
        // The location city is listed first and shows its district, with inserted cities after it
        // in insertion order, as the title assertion expects.
        YXCityUtils.updateLocation(CityBean().apply { province = "浙江省"; city = "杭州市"; district = "西湖区"; code = "330106" })
        YXCityUtils.insertCity(AdressManagerBean("北京市", "110000"))
        YXCityUtils.insertCity(AdressManagerBean("上海市", "310000"))
        val manager = openManager()
        assertEquals(listOf("西湖区", "北京市", "上海市"), titles(manager))
        val rv = manager.findViewById<RecyclerView>(R.id.recycler_city)
        // Edit mode must be on for the delete buttons and the default checkbox to act; every tap
        // is followed by idle so posted work finishes before the assertions.
        manager.findViewById<View>(R.id.tv_edit).performClick(); idle()
        fun tap(pos: Int, id: Int) { row(rv, pos).findViewById<View>(id).performClick(); idle() }

        // Row 0 is the location city, whose deletion is refused with a toast.
        tap(0, R.id.item_city_delete_btn)
        assertEquals("不能删除定位城市", ShadowToast.getTextOfLatestToast())
        tap(1, R.id.item_city_choose_check)
        assertEquals("已为默认城市", row(rv, 1).findViewById<TextView>(R.id.item_city_choose_check).text.toString())
        // Once row 1 is the default it cannot be deleted either, so only row 2 goes, leaving
        // cityIds 1 and 2 with 2 as default.
        tap(1, R.id.item_city_delete_btn)
        assertEquals("不能删除默认城市", ShadowToast.getTextOfLatestToast())
        tap(2, R.id.item_city_delete_btn)
        assertEquals(listOf("1 西湖区 330106", "2 北京市 110000 default"), saved())
        assertEquals(listOf("西湖区", "北京市"), titles(manager))

        // back after the edit: the home tab is sent to the new default city
        manager.onBackPressed(); idle(100)
        // Leaving the edited screen with back posts one event whose code is the new default's
        // cityId, 2; idle(100) lets a delayed post run.
        assertEquals(listOf("city_select:2"), events.got)

        // out of edit mode a tap on a row opens that city on the home tab, also when the screen is gone within 100 ms
        val controller = Robolectric.buildActivity(CityManagerActivity::class.java).setup().visible()
        val again = controller.get()
        // Row 0 is the location city with cityId 1, so this tap adds the event with code 1 and
        // finishes the screen.
        row(again.findViewById(R.id.recycler_city), 0).performClick()
        assertTrue(again.isFinishing)
        // The activity is destroyed before the looper advances 100 ms, so the delayed event must
        // still be delivered after the screen is gone.
        controller.pause().stop().destroy(); idle(100)
        assertEquals(listOf("city_select:2", "city_select:1"), events.got)
    }

    @Test
    fun updateCheckOffersANewerVersionElseSaysLatest() {
        val app = RuntimeEnvironment.getApplication()
        // Robolectric's mutable package info lets the test set the installed versionName that the
        // update check compares with the server's record.
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName)
        // the server's record is 1.0.1: newer than an installed "1.0"
        info.versionName = "1.0"
        openManager().findViewById<View>(R.id.ll_updateVersion).performClick()
        // The result arrives asynchronously, so awaitMain polls until the latest dialog is the
        // new-version dialog.
        awaitMain { ShadowDialog.getLatestDialog() is NewVersionDialog }
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("发现新版本 V1.0.1", dialog.findViewById<TextView>(R.id.tv_new_version).text.toString())

        info.versionName = "1.0.1"
        // A fresh screen with an installed version equal to the server's record gets a toast
        // instead of a dialog.
        openManager().findViewById<View>(R.id.ll_updateVersion).performClick()
        awaitMain { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("您已是最新版本", ShadowToast.getTextOfLatestToast())
        // The latest dialog is still the first one, so the second check opened none.
        assertEquals(dialog, ShadowDialog.getLatestDialog())
    }

    /**
     * Tries at most 200 times, idling the main looper and sleeping 25 ms between tries, about 5
     * seconds in all; it returns quietly on timeout and leaves the failure to the assertions that
     * follow.
     */
    private fun awaitMain(done: () -> Boolean) {
        repeat(200) { idle(); if (done()) return; Thread.sleep(25) }
    }
}
