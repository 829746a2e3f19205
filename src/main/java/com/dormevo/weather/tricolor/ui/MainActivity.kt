/*
 * Runs a five-tab bottom bar over one container, R.id.fl_main, and shows one fragment at a time by
 * hiding the others in the same transaction. Each tab fragment is created on its first click, kept
 * in a field, and shown again on later clicks. The tab's selected state and currentFragment record
 * which tab is up. initView first takes over any fragments restored by the fragment manager, then
 * setDefaultFragment shows home; every later switch runs hideFragment, then updateDefault, then
 * adds or shows the target and highlights its tab. onCreate and onNewIntent both pass their intent
 * to dealPushResponse, which closes a leftover splash screen and refreshes the desktop weather for
 * the default city.
 */
package com.dormevo.weather.tricolor.ui

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.KeyEvent

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.gyf.immersionbar.ImmersionBar

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.bean.weather.Weather
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.ui.home.SCDay15Fragment
import com.dormevo.weather.tricolor.ui.home.SCHomeFragment
import com.dormevo.weather.tricolor.ui.phonecool.HKPhoneCoolingFragment
import com.dormevo.weather.tricolor.ui.ring.RingFragment
import com.dormevo.weather.tricolor.ui.splash.SplashActivityZs
import com.dormevo.weather.tricolor.ui.translate.CameraNewFragment
import com.dormevo.weather.tricolor.util.ActivityUtil
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.util.YXWeatherTools

import kotlinx.android.synthetic.main.fragment_main.*
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    /**
     * Each field holds at most one instance per tab. A null field means that tab has not been
     * created or restored yet, which is what the click handlers test to choose add over show.
     */
    private var homeFragment: SCHomeFragment? = null
    private var dayFragment: SCDay15Fragment? = null
    private var cameraNewFragment: CameraNewFragment? = null
    private var ringFragment: RingFragment? = null
    private var phoneCoolingFragment: HKPhoneCoolingFragment? = null
    private var lastIntent: Intent? = null

    /**
     * Every pending callback or message on this handler is removed in onDestroy.
     */
    val handler = Handler()
    var isbz: Boolean = false
    private val KEY_MSGID = "msg_id"
    private val KEY_WHICH_PUSH_SDK = "rom_type"
    private val KEY_TITLE = "n_title"
    private val KEY_CONTENT = "n_content"
    private val KEY_EXTRAS = "n_extras"
    private var haotudata: String? = null
    private var action: String? = null
    override fun setLayoutId(): Int {
        return R.layout.fragment_main
    }

    /**
     * Set to the tab fragment that was just shown, right after each transaction is committed.
     */
    var currentFragment: Fragment? = null

    override fun initData() {
    }

    override fun initView(savedInstanceState: Bundle?) {
        // After a process restore the fragment manager has already put the tabs' fragments back;
        // they are taken over here, so none is added twice.
        for (fragment in supportFragmentManager.fragments) {
            // The when has no else branch, so fragments of any other type in the manager are left
            // alone.
            when (fragment) {
                is SCHomeFragment -> homeFragment = fragment
                is SCDay15Fragment -> dayFragment = fragment
                is CameraNewFragment -> cameraNewFragment = fragment
                is RingFragment -> ringFragment = fragment
                is HKPhoneCoolingFragment -> phoneCoolingFragment = fragment
            }
        }
        // Only the home tab is built up front, because setDefaultFragment dereferences
        // homeFragment with !! right after this. The other four stay null until their tab is first
        // clicked.
        if (homeFragment == null) {
            homeFragment = SCHomeFragment()
        }

        setDefaultFragment()

        //今日天气
        ll_one.setOnClickListener {
            // Tapping the already selected tab returns here, so no empty transaction is committed
            // and the analytics event below is not logged again.
            if (ll_one.isSelected) {
                return@setOnClickListener
            }
            //开启事务，fragment的控制是由事务来实现的
            val transaction = supportFragmentManager.beginTransaction()
            //隐藏所有fragment
            hideFragment(transaction)
            //把图片设置回灰色
            updateDefault()

            com.umeng.analytics.MobclickAgent.onEvent(this@MainActivity, "qlzq")

            // The first and third tabs turn the dark status-bar font off, while the second, fourth
            // and fifth turn it on. Each switch therefore re-applies the setting for its own tab.
            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(false)
            immersionBar.init()

            if (homeFragment == null) {
                homeFragment = SCHomeFragment()

                // The hide calls from hideFragment and this add go into one transaction, so the
                // old tab leaves and the new one appears in a single commit.
                transaction.add(R.id.fl_main, homeFragment!!)
            } else {
                transaction.show(homeFragment!!)
            }
            // The highlight is applied after updateDefault has greyed every tab, so only this tab
            // ends up coloured.
            tv_one.setTextColor(resources.getColor(R.color.main_lay_color))
            iv_one.setImageResource(R.mipmap.main_home_hig)
            ll_one.isSelected = true
            // commit() only schedules the transaction, so currentFragment below is assigned before
            // the fragment is actually visible.
            transaction.commit()
            //将当前显示的fragment赋值给currentFragment
            currentFragment = homeFragment
        }
        //天气预报
        ll_two.setOnClickListener {
            if (ll_two.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            if (dayFragment == null) {
                dayFragment = SCDay15Fragment()
                transaction.add(R.id.fl_main, dayFragment!!)
            } else {
                transaction.show(dayFragment!!)
            }
            tv_two.setTextColor(resources.getColor(R.color.main_lay_color))
            iv_two.setImageResource(R.mipmap.main_fragment_two_hig)
            ll_two.isSelected = true
            transaction.commit()
            //将当前显示的fragment赋值给currentFragment
            currentFragment = dayFragment
        }
        //高速翻译
        ll_three.setOnClickListener {
            if (ll_three.isSelected) {
                return@setOnClickListener
            }

            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(false)
            immersionBar.init()
            if (cameraNewFragment == null) {
                cameraNewFragment = CameraNewFragment()
                transaction.add(R.id.fl_main, cameraNewFragment!!)
            } else {
                transaction.show(cameraNewFragment!!)
            }
            tv_three.setTextColor(resources.getColor(R.color.main_lay_color))
            iv_three.setImageResource(R.mipmap.main_three_hig)
            ll_three.isSelected = true
            transaction.commit()
            //将当前显示的fragment赋值给currentFragment
            currentFragment = cameraNewFragment
        }
        // Like the first tab, this one logs an analytics event before it switches.
        ll_four.setOnClickListener {
            if (ll_four.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()

            com.umeng.analytics.MobclickAgent.onEvent(this@MainActivity, "ring")

            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            if (ringFragment == null) {
                ringFragment = RingFragment()
                transaction.add(R.id.fl_main, ringFragment!!)
            } else {
                transaction.show(ringFragment!!)
            }
            tv_four.setTextColor(resources.getColor(R.color.main_lay_color))
            iv_four.setImageResource(R.mipmap.main_four_hig)
            ll_four.isSelected = true
            transaction.commit()
            //将当前显示的fragment赋值给currentFragment
            currentFragment = ringFragment
        }
        //手机降温
        ll_five.setOnClickListener {
            if (ll_five.isSelected) {
                return@setOnClickListener
            }
            val transaction = supportFragmentManager.beginTransaction()
            hideFragment(transaction)
            updateDefault()
            val immersionBar = ImmersionBar.with(this@MainActivity)
            immersionBar.statusBarDarkFont(true)
            immersionBar.init()
            if (phoneCoolingFragment == null) {
                phoneCoolingFragment = HKPhoneCoolingFragment()
                transaction.add(R.id.fl_main, phoneCoolingFragment!!)
            } else {
                transaction.show(phoneCoolingFragment!!)
            }
            tv_five.setTextColor(resources.getColor(R.color.main_lay_color))
            iv_five.setImageResource(R.mipmap.main_five_hig)
            ll_five.isSelected = true
            transaction.commit()
            //将当前显示的fragment赋值给currentFragment
            currentFragment = phoneCoolingFragment
        }
    }

    /**
     * 处理推送过来的消息
     */
    private fun dealPushResponse(intent: Intent?) {
        // Looks up a running SplashActivityZs through ActivityUtil. If one is found and is not
        // already finishing, it is closed, so it does not stay underneath this activity.
        val splashActivity = ActivityUtil.getInstance().getActivity(SplashActivityZs::class.java)
        if (splashActivity != null) {
            if (!splashActivity.isFinishing) {
                splashActivity.finish()
            }
        }
        // Both steps run for the launch intent from onCreate and again for every intent delivered
        // to onNewIntent.
        reqFirstSerConfig(intent)
        getDefoultWeather()
    }

    /**
     * 主动查询默认城市的天气数据并更新到桌面插件中
     */
    private fun getDefoultWeather() {
        val selectedCitys = YXCityUtils.getSelectCitys()
        // Only the city flagged isDefault is used. If no city is flagged, or the list is empty,
        // the method returns before any request is made.
        val selectedCity = selectedCitys.find { it.isDefault } ?: return

        val headerMap = mutableMapOf<String, String>().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
        // Missing parts are sent as empty strings rather than left out, so the form always carries
        // all three keys.
        val params = mutableMapOf<String, String>().apply {
            put("province", selectedCity.province ?: "")
            put("city", selectedCity.city ?: "")
            put("area", selectedCity.district ?: "")
        }

        // The coroutine runs on the main dispatcher, so setDesktopWeather is called on the main
        // thread. Any exception from the request or the update is caught and ignored, and the
        // desktop weather is left as it was.
        CoroutineScope(Dispatchers.Main).launch {
            try {
                val apiResponse =
                    SCRetrofitClient(1).service.postWeatherInfo(headerMap, params)
                // The update happens only on code 200 with a Weather payload. Any other code, or
                // null or differently typed data, leaves the desktop weather unchanged.
                if (apiResponse.code == 200 && apiResponse.data != null && apiResponse.data is Weather) {
                    val weather = apiResponse.data as Weather
                    // Picks the most specific non-empty name, where TextUtils.isEmpty treats null
                    // as empty. For example, province A, city B and an empty district yield B; if
                    // all three are empty, the result is an empty string.
                    val cityName = if (!TextUtils.isEmpty(selectedCity.district)) {
                        selectedCity.district
                    } else if (!TextUtils.isEmpty(selectedCity.city)) {
                        selectedCity.city
                    } else if (!TextUtils.isEmpty(selectedCity.province)) {
                        selectedCity.province
                    } else {
                        ""
                    }
                    // The branches return nullable fields, so the type of cityName is nullable and
                    // needs the fallback, even though the isEmpty checks already rule out null.
                    YXWeatherTools.setDesktopWeather(weather, cityName ?: "")
                }
            } catch (e: Exception) {
            }
        }
    }


    /**
     * 隐藏所有的fragment
     */
    private fun hideFragment(transaction: FragmentTransaction) {
        // Every tab that exists is hidden, not only currentFragment, so a switch does not depend
        // on currentFragment being correct. Fields that are still null are skipped because they
        // were never added.
        if (homeFragment != null) {
            transaction.hide(homeFragment!!)
        }
        if (dayFragment != null) {
            transaction.hide(dayFragment!!)
        }
        if (cameraNewFragment != null) {
            transaction.hide(cameraNewFragment!!)
        }
        if (ringFragment != null) {
            transaction.hide(ringFragment!!)
        }
        if (phoneCoolingFragment != null) {
            transaction.hide(phoneCoolingFragment!!)
        }
    }

    private fun reqFirstSerConfig(intent: Intent?) {
        var mode = 0
        if (intent != null) {
            // Reads fromTag, which is 0 when the intent is null or the extra is absent.
            mode = intent!!.getIntExtra("fromTag", 0)
        }
        mode = if (intent == null) 0 else intent!!.getIntExtra("fromTag", 0)
    }


    /**
     * Adds the home fragment, or shows it and hides the other tabs when it was restored, and marks
     * the first tab selected. This applies the same bar setting as the home tab.
     */
    private fun setDefaultFragment() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(false)
        immersionBar.init()
        val transaction = supportFragmentManager.beginTransaction()

        // Restored tabs may come back visible, so all of them are hidden before home is shown in
        // the same commit.
        if (homeFragment!!.isAdded) {
            hideFragment(transaction)
            transaction.show(homeFragment!!)
        } else {
            transaction.add(R.id.fl_main, homeFragment!!)
        }
        transaction.commit()

        // This path does not call updateDefault, so only the first tab's look is set here and the
        // other tabs keep whatever look they have.
        tv_one.setTextColor(resources.getColor(R.color.main_lay_color))
        iv_one.setImageResource(R.mipmap.main_home_hig)
        ll_one.isSelected = true
        currentFragment = homeFragment
    }

    /**
     * Resets every tab to unselected, with grey text and its plain icon, and sets the bar
     * background to white. Each switch calls this before highlighting its own tab, and the order
     * matters: calling it afterwards would grey out the new tab.
     */
    private fun updateDefault() {
        ll_one.isSelected = false
        ll_two.isSelected = false
        ll_three.isSelected = false
        ll_four.isSelected = false
        ll_five.isSelected = false


        ll_bot.setBackgroundColor(resources.getColor(R.color.white))

        tv_one.setTextColor(resources.getColor(R.color.text_666))
        tv_two.setTextColor(resources.getColor(R.color.text_666))
        tv_three.setTextColor(resources.getColor(R.color.text_666))
        tv_four.setTextColor(resources.getColor(R.color.text_666))
        tv_five.setTextColor(resources.getColor(R.color.text_666))

        iv_one.setImageResource(R.mipmap.main_home)
        iv_two.setImageResource(R.mipmap.main_fragment_two)
        iv_three.setImageResource(R.mipmap.main_three)
        iv_four.setImageResource(R.mipmap.main_four)
        iv_five.setImageResource(R.mipmap.main_five)
    }

    private var firstTime: Long = 0
    override fun onBackPressed() {
        val secondTime = System.currentTimeMillis()
        // Exit takes two presses within 2000 ms. For example, a press at 10000 shows the toast, a
        // press at 11500 finishes the activity, but a press at 12500 instead shows the toast again
        // and starts a new window. Because firstTime starts at 0, the first press always shows the
        // toast.
        if (secondTime - firstTime > 2000) {
            YXToastUtils.showShort("再按一次退出程序")
            firstTime = secondTime
        } else {
            // super is not called, so the default back handling is replaced by finishing the
            // activity.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleOpenClick(intent)
        // The launch intent goes through the same two calls, in the same order, as intents
        // delivered later to onNewIntent.
        dealPushResponse(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacksAndMessages(null)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    private fun handleOpenClick(intent: Intent?) {
    }

    /**
     * setIntent is not called here, so getIntent() still returns the launch intent; only the
     * intent passed in is handled.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleOpenClick(intent)
        dealPushResponse(intent)

    }


    /**
     * app 内部跳转页面
     */
    fun toTwo() {
        // Public, so other code can open the second tab without a click. It mirrors ll_two's click
        // handler step for step, so a change to one needs the same change in the other.
        if (ll_two.isSelected) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        hideFragment(transaction)
        updateDefault()
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()
        if (dayFragment == null) {
            dayFragment = SCDay15Fragment()
            transaction.add(R.id.fl_main, dayFragment!!)
        } else {
            transaction.show(dayFragment!!)
        }
        tv_two.setTextColor(resources.getColor(R.color.main_lay_color))
        iv_two.setImageResource(R.mipmap.main_fragment_two_hig)
        ll_two.isSelected = true
        transaction.commit()
        //将当前显示的fragment赋值给currentFragment
        currentFragment = dayFragment
    }
}
