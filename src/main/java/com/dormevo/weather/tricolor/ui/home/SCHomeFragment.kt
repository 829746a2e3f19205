/*
 * Shows the selected cities as swipeable weather pages and keeps the header label, the page
 * indicator and the error view in step with that list. The list in citys comes from YXCityUtils
 * and backs the pager adapter, so each reload replaces it, calls notifyDataSetChanged and then
 * updates the header and indicator. Reloads come from the location observer, from EventBus
 * messages in onEvent, and from onHiddenChanged after a city_location event has set locationFlag.
 * Page changes store the index in mPosition, which the city manager entry reads, and post an "up"
 * event with that page's city id.
 */
package com.dormevo.weather.tricolor.ui.home

import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.ui.adress.CityManagerActivity
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXLocationUtils
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.R

import java.util.Observable
import java.util.Observer

import kotlinx.android.synthetic.main.fragment_home.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SCHomeFragment : BaseFragment() {
    /**
     * Created in initView, so anything that calls notifyDataSetChanged must run after initView.
     */
    private lateinit var viewpagerAdapter: MyViewPagerAdapter
    /**
     * Backs the adapter's count and pages; the many !! reads assume initView has already loaded
     * it.
     */
    private var citys: List<AdressManagerBean>? = null
    /**
     * Index of the last page selected, starting at 0; toCityManager uses it to pick the current
     * city.
     */
    private var mPosition: Int = 0
    /**
     * Set by a city_location event so that the next time the fragment becomes visible the list is
     * reloaded.
     */
    private var locationFlag: Boolean = false
    /**
     * True while hidden(true) has collapsed the toolbar and locked paging.
     */
    var isTop = false

    private fun requestLocation() {
        YXLocationUtils.getInstance().setObserver(object : Observer {
            override fun update(observable: Observable?, o: Any?) {
                val locationInfo = (observable as YXLocationUtils).city
                    // The pages are rebuilt only when the callback reports state 1 and
                    // YXCityUtils.updateLocation also returns 1; any other result leaves them
                    // unchanged.
                    when (locationInfo.state) {
                        1 -> if (YXCityUtils.updateLocation(locationInfo) == 1) {
                            citys = YXCityUtils.getSelectCitys()
                            viewpagerAdapter.notifyDataSetChanged()
                            viewpager.offscreenPageLimit = 1
                            viewpager.currentItem = 0
                            // Header label rule, repeated wherever the list is reloaded: district,
                            // else city, else province, else an empty string.
                            tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![0].district)) {
                                citys!![0].district
                            } else if (!TextUtils.isEmpty(citys!![0].city)) {
                                citys!![0].city
                            } else {
                                citys!![0].province ?: ""
                            }
                            setIndicatorVisibility()
                        }
                    }
            }
        })
        YXLocationUtils.getInstance().startLocation()
    }

    /**
     * Hides the error view whenever a city exists but never shows it, and shows the dots only for
     * two or more pages, e.g. 1 city hides them and 3 show them.
     */
    private fun setIndicatorVisibility() {
        if (citys!!.size > 0) {
            ll_net_error.visibility = View.GONE
        }
        if (citys!!.size == 0 || citys!!.size == 1) {
            indicator.visibility = View.GONE
        } else {
            indicator.visibility = View.VISIBLE
        }
    }

    /**
     * Marks the city on the current page through updateCityBean when mPosition is inside the list,
     * then opens CityManagerActivity either way.
     */
    private  fun toCityManager() {
        if (citys != null) {
            if (citys!!.size > mPosition) {
                YXCityUtils.updateCityBean(citys!![mPosition], true)
            }
        }
        startActivity(Intent(activity!!, CityManagerActivity::class.java))
    }

    /**
     * Keeps the RGB part of the colour with the alpha byte cleared, so change can place its own
     * alpha in the top byte.
     */
    var color = ContextCompat.getColor(SCMyApplication.contextDelegate.applicationContext, 2131099735) and 0x00ffffff

    /**
     * Alpha is 255 * min(y, offsetY) / y in the top byte: for y = 200 and offsetY = 100 it is 127,
     * about half, and any offsetY of y or more gives 255, fully opaque.
     */
    fun change(y: Int, offsetY: Int) {
        val alphaY = Math.min(y, offsetY)
        // Infix shl binds more loosely than * and /, so the finished quotient is shifted into the
        // alpha byte before being ORed with color.
        toolbar.setBackgroundColor(color or (255 * (if (alphaY > y) y else alphaY) / y shl 24))
    }

    /**
     * Hiding also locks swiping between city pages; showing restores both.
     */
    fun hidden(hidden: Boolean) {
        if (hidden) {
            toolbar.visibility = View.GONE
            isTop = true
            viewpager.setScroll(false)
        } else {
            toolbar.visibility = View.VISIBLE
            viewpager.setScroll(true)
            isTop = false
        }
    }

    override fun initView() {
        // Registered before any list work so events are received; onDestroy unregisters.
        EventBus.getDefault().register(this)
        citys = YXCityUtils.getSelectCitys()
        YXStatusBarUtil.setPaddingSmart(requireActivity(), toolbar)
        // Pages are created through childFragmentManager, so they belong to this fragment.
        viewpagerAdapter = MyViewPagerAdapter(childFragmentManager)
        viewpager.adapter = viewpagerAdapter
        indicator.setViewPager(viewpager)
        toolbar.visibility = View.VISIBLE
        setIndicatorVisibility()
        // With no cities the error view and app name are shown and no location is requested;
        // otherwise the first city labels the header and location starts.
        if (citys!!.size == 0) {
            ll_net_error.visibility = View.VISIBLE
            tvHeadAddress.text = getString(R.string.app_name)
        } else {
            ll_net_error.visibility = View.GONE
            viewpager.offscreenPageLimit = 1
            tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![0].district)) {
                citys!![0].district
            } else if (!TextUtils.isEmpty(citys!![0].city)) {
                citys!![0].city
            } else {
                citys!![0].province ?: ""
            }
            requestLocation()
        }
        // Lets the indicator follow each notifyDataSetChanged made after a list reload.
        viewpagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
        viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                mPosition = position
                tvHeadAddress.text =  if (!TextUtils.isEmpty(citys!![position].district)) {
                    citys!![position].district
                } else if (!TextUtils.isEmpty(citys!![position].city)) {
                    citys!![position].city
                } else {
                    citys!![position].province ?: ""
                }
                // Tells listeners which city's page is now showing.
                EventBus.getDefault().post(MessageEvent(citys!![position].cityId, "up"))
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        // Both the add button and the address area lead to the same city manager flow.
        YXRxUtils.doubleClick(ivHomeAddAddress, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
        YXRxUtils.doubleClick(llAddress, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                toCityManager()
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Delivered on the main thread, so the handlers can update views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: MessageEvent) {
        // event.login selects the action; other values are ignored.
        when (event.login) {
            "city_select" -> {
                val cityId = event.code
                Log.i("HomeFragment", "===" + cityId)
                citys = YXCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // Stays 0 when no city id matches; the loop does not stop, so with repeated ids
                // the last match wins.
                var index = 0
                for (cityBean in citys!!) {
                    if (cityBean.cityId == cityId) {
                        index = citys!!.indexOf(cityBean)
                        viewpager.setCurrentItem(index, false)
                        toolbar.setBackgroundColor(resources.getColor(2131099901))
                        Log.i("HomeFragment", "===to" + citys!!.indexOf(cityBean))
                    }
                }
                tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![index].district)) {
                    citys!![index].district
                } else if (!TextUtils.isEmpty(citys!![index].city)) {
                    citys!![index].city
                } else {
                    citys!![index].province ?: ""
                }
                setIndicatorVisibility()
            }
            "city_select_change" -> {
                Log.i("HomeFragment", "===city_select_change")
                citys = YXCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                // After the selection changes, the pager returns to the first city.
                viewpager.setCurrentItem(0)
                // With no selected cities the app name stays in the header, as in initView.
                tvHeadAddress.text = if (citys!!.isEmpty()) {
                    getString(R.string.app_name)
                } else if (!TextUtils.isEmpty(citys!![0].district)) {
                    citys!![0].district
                } else if (!TextUtils.isEmpty(citys!![0].city)) {
                    citys!![0].city
                } else {
                    citys!![0].province ?: ""
                }
                setIndicatorVisibility()
            }
            "city_location" -> {
                Log.i("HomeFragment", "===city_location")
                // Only sets the flag; the reload waits until onHiddenChanged sees the fragment
                // shown again.
                locationFlag = true
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            if (locationFlag) {
                // The flag is cleared first, so one location event causes only one reload.
                locationFlag = false
                citys = YXCityUtils.getSelectCitys()
                viewpagerAdapter.notifyDataSetChanged()
                viewpager.offscreenPageLimit = 1
                viewpager.setCurrentItem(0)
                tvHeadAddress.text = if (!TextUtils.isEmpty(citys!![0].district)) {
                    citys!![0].district
                } else if (!TextUtils.isEmpty(citys!![0].city)) {
                    citys!![0].city
                } else {
                    citys!![0].province ?: ""
                }
                setIndicatorVisibility()
            }
        }
    }

    override fun initData() {

    }

    override fun setLayoutResId(): Int {
        return 2131492947
    }

    fun setTrans() {
        toolbar.setBackgroundColor(resources.getColor(2131099901))
    }

    inner class MyViewPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
        override fun getItem(position: Int): Fragment {
            // Each page is a new SCHomeCityWeatherFragment for the city at that index.
            return SCHomeCityWeatherFragment.getInstance(1, citys!![position])
        }

        override fun getCount(): Int {
            return citys!!.size
        }

        override fun getItemPosition(obj: Any): Int {
            // Treating every page as gone makes notifyDataSetChanged rebuild all pages, so a
            // replaced list never shows stale cities.
            return POSITION_NONE
        }
    }
}
