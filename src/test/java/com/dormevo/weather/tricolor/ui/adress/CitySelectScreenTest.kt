/*
 * Exercises CitySelectActivity end to end: text search, the province/city/district picker grid,
 * and locate-me with its permission prompt and GPS failure path. A location fix is given through
 * amap.location.* system properties, which the After method clears so one test's fix cannot reach
 * the next. Results are read through the shared helpers: saved() for stored cities, CityEvents for
 * the EventBus messages the home tab receives, and toasts or view texts for refusals. Picker taps
 * go through tapNamed, which waits a real second between taps because the grid debounces clicks by
 * wall-clock time.
 */
package com.dormevo.weather.tricolor.ui.adress

import com.dormevo.weather.tricolor.acceptAgreement
import android.Manifest
import android.location.LocationManager
import android.os.Message
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.IpCityBean
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.adress.dialog.LocationDialog
import com.dormevo.weather.tricolor.ui.adress.dialog.RequestLocationPermissionDialog
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXLocationUtils
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Issue 8: the city selector (search, province/city/district picker, locate me), through the screen. */
@RunWith(RobolectricTestRunner::class)
class CitySelectScreenTest {
    @Before fun agree() = acceptAgreement()

    /**
     * Province, city, district and adcode of the fix; each is written as the system property
     * amap.location. followed by its key.
     */
    private val fix = listOf("province" to "浙江省", "city" to "杭州市", "district" to "西湖区", "adcode" to "330106")
    private val events = CityEvents()
    @Before fun register() = EventBus.getDefault().register(events)
    @After fun unregister() {
        EventBus.getDefault().unregister(events)
        fix.forEach { System.clearProperty("amap.location." + it.first) }
    }

    private fun openSelector() = Robolectric.buildActivity(CitySelectActivity::class.java).setup().visible().get()

    /** Taps the grid cell whose item has this name, a second after the last tap (the grid's debounce, on the wall clock). */
    private fun tapNamed(rv: RecyclerView, name: String) {
        // The debounce reads the real clock, not Robolectric's looper time, so only a real sleep
        // of over a second lets the next tap through.
        Thread.sleep(1001)
        // The position is looked up in the adapter's current data by name, so the tap follows the
        // item wherever the current level places it.
        val pos = (rv.adapter as CityLevelQueryAdapter).data.indexOfFirst { it.name == name }
        row(rv, pos).performClick(); idle()
    }

    @Test
    fun addsACityBySearchAndByThePicker() {
        val controller = Robolectric.buildActivity(CitySelectActivity::class.java).setup().visible()
        val search = controller.get()
        val etAddress = search.findViewById<EditText>(R.id.etAddress)
        // setText alone runs the search; an input that is only the suffix character is refused
        // with a toast asking for a concrete name.
        etAddress.setText("市")
        assertEquals("请输入具体城市名称", ShadowToast.getTextOfLatestToast())
        // A partial name shows the result list, each row written as district·city·province.
        etAddress.setText("西湖")
        val results = search.findViewById<RecyclerView>(R.id.rvSearchAddress)
        assertEquals(View.VISIBLE, results.visibility)
        assertEquals("西湖区·杭州市·浙江省", row(results, 0).findViewById<TextView>(R.id.item_select_city_hot_txt).text.toString())
        row(results, 0).performClick()
        // the event still reaches the home tab when the selector is gone within 100 ms
        controller.pause().stop().destroy(); idle(100)
        assertTrue(search.isFinishing)
        // Choosing a result returns to MainActivity and stores the city as default with cityId 2.
        assertEquals(MainActivity::class.java.name, shadowOf(search).nextStartedActivity.component!!.className)
        assertEquals(listOf("2 西湖区 330106 default"), saved())
        assertEquals(listOf("city_select:2"), events.got)

        val picker = openSelector()
        // Page 1 of the pager holds the level picker; idle lets its fragment attach before it is
        // looked up.
        picker.findViewById<ViewPager2>(R.id.vpSelectAddress).currentItem = 1
        idle()
        val grid = picker.supportFragmentManager.fragments.filterIsInstance<CityLevelQueryFragment>()[0]
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The same name is tapped as the province and then as the city, and the address line joins
        // both levels; a district tap then completes the choice and closes the picker.
        tapNamed(grid, "北京市")
        tapNamed(grid, "北京市")
        assertEquals("北京市、北京市", picker.findViewById<TextView>(R.id.tvAddressInfo).text.toString())
        tapNamed(grid, "海淀区")
        assertTrue(picker.isFinishing)
        // The picked district is stored without the default flag, which stays on the city chosen
        // earlier.
        assertEquals(listOf("2 西湖区 330106 default", "3 海淀区 110108"), saved())

        // the same district again is refused
        val again = openSelector()
        again.findViewById<EditText>(R.id.etAddress).setText("海淀")
        // Choosing a district that is already stored is refused with a toast, and the screen stays
        // open.
        row(again.findViewById(R.id.rvSearchAddress), 0).performClick()
        assertEquals("当前城市已存在", ShadowToast.getTextOfLatestToast())
        assertFalse(again.isFinishing)
    }

    @Test
    fun locateMeAsksOnceForPermissionAndAddsTheLocationCity() {
        // With all four properties set, locating resolves to the fixed district and adcode.
        fix.forEach { System.setProperty("amap.location." + it.first, it.second) }
        YXCityUtils.insertCity(AdressManagerBean("北京市", "110000"))
        val controller = Robolectric.buildActivity(CitySelectActivity::class.java).setup().visible()
        val select = controller.get()
        select.findViewById<View>(R.id.tvStartLocation).performClick(); idle()
        // the app's prompt, then Android's own request, answered "allow" for all three
        val prompt = select.supportFragmentManager.fragments.filterIsInstance<RequestLocationPermissionDialog>()[0]
        prompt.requireView().findViewById<View>(R.id.tv_start).performClick(); idle()
        val perms = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
        // The grant on the shadow application makes later permission checks pass, in line with the
        // result passed below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*perms)
        val request = shadowOf(select).lastRequestedPermission
        // IntArray(perms.size) is all zeros, PERMISSION_GRANTED for each permission; idle(200)
        // lets delayed location callbacks run.
        select.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, IntArray(perms.size)); idle(200)

        assertEquals("西湖区", select.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // The location city is stored with cityId 1 ahead of the inserted city, which stays
        // default, and the event carries code 1.
        assertEquals(listOf("1 西湖区 330106", "2 北京市 110000 default"), saved())
        assertTrue(select.isFinishing)
        assertEquals(listOf("city_select:1"), events.got)
        controller.pause().stop().destroy()

        // later, with GPS off and no fix: only the open selector answers, with its GPS prompt
        fix.forEach { System.clearProperty("amap.location." + it.first) }
        // With the properties cleared and the GPS provider off, a new locate attempt has no fix.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager::class.java))
            .setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        val nextController = Robolectric.buildActivity(CitySelectActivity::class.java).setup().visible()
        val next = nextController.get()
        // The failure text goes only to the selector that is open now, not to the one destroyed
        // above.
        next.findViewById<View>(R.id.tvStartLocation).performClick(); idle(200)
        assertEquals("GPS未打开", next.findViewById<TextView>(R.id.tvLocationFailed).text.toString())
        // The permission/GPS prompt dialog is shown again for the failed attempt.
        assertTrue(next.supportFragmentManager.fragments.any { it is RequestLocationPermissionDialog })
        // the failure dialog closes itself a second later, also when the app went to the background first
        nextController.pause().stop()
        Thread.sleep(1200); idle()
        nextController.start().resume(); idle()
        assertFalse(next.supportFragmentManager.fragments.any { it is LocationDialog })
    }

    @Test
    fun ipLookupOfAnUnlistedCityIsAFailedFix() {
        // Posts a message with what set to 2 and an IpCityBean whose cid matches no listed city to
        // the location handler; the city's state must stay 0, which the test name calls a failed
        // fix.
        YXLocationUtils.mHandler.sendMessage(Message.obtain(null, 2, IpCityBean().apply { cid = "999999" })); idle()
        assertEquals(0, YXLocationUtils.getInstance().city.state)
    }
}
