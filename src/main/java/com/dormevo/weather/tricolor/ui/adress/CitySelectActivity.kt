/*
 * Lets the user add a city in one of three ways: picking from two tabbed fragments, typing into a
 * search box that lists matching cities, or locating the device. Location runs through the shared
 * YXLocationUtils singleton, and this screen's observer only acts once requestLocation has set
 * isRequLocation. Adding a searched city or a successful fix saves the change through YXCityUtils.
 * It then posts a "city_select" EventBus event 100 ms later, brings MainActivity forward and
 * finishes. fromType decides whether location starts on open and where the back press leads.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.location.LocationManager
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewpager2.widget.ViewPager2

import app.config.hideSoftInput

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.adress.dialog.LocationDialog
import com.dormevo.weather.tricolor.ui.adress.dialog.RequestLocationPermissionDialog
import com.dormevo.weather.tricolor.ui.base.BaseVMActivity
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXLocationUtils
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.util.isInternetAvailable
import com.dormevo.weather.tricolor.vm.WeatherViewModel

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_select_city.*

import org.greenrobot.eventbus.EventBus
import org.koin.androidx.viewmodel.ext.android.getViewModel

import java.util.Observer

/**
 * Gets its WeatherViewModel from Koin in initVM; initData and startObserve are empty, so all
 * wiring happens in initView.
 */
class CitySelectActivity : BaseVMActivity<WeatherViewModel>() {

    companion object {
        const val TYPE_FROM_SPLASH = 0 //0 从闪屏页选择城市
        const val TYPE_FROM_HOME = 1 //1 从首页选择城市
        /**
         * Intent extra read in initView; when it is missing, the screen behaves as opened from
         * home.
         */
        const val KEY_TYPE = "keyType"

        fun show(context: Context, type: Int) {
            val intent = Intent(context, CitySelectActivity::class.java)
            intent.putExtra(KEY_TYPE, type)
            context.startActivity(intent)
        }
    }

    /**
     * Set only in requestLocation, so location notifications arriving before the user or the
     * splash flow asked for a fix are ignored by the observer.
     */
    private var isRequLocation: Boolean = false
    /**
     * Set when the permission explanation dialog is shown; the branch in initView that reads it
     * does nothing.
     */
    private var isShowPermissionDialog: Boolean = false

    lateinit var viewpagerAdapter: BaseFragmentAdapter
    private val searchAddressAdapter: SearchCityAdapter by lazy { SearchCityAdapter(R.layout.item_add_address) }
    /**
     * Time of the last accepted search-result click. It starts at 0, so the first click always
     * passes the 2000 ms check.
     */
    private var clickTime: Long = 0
    private var isClick: Boolean = false
    /**
     * Created on the first location request and reused afterwards; until then the null-safe calls
     * on it in the observer and in updateLocationFailed do nothing.
     */
    private var locationDialog: LocationDialog? = null
    private var fromType = TYPE_FROM_HOME

    /**
     * Runs the delayed EventBus posts on the main thread after this activity has already finished.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun setLayoutId(): Int = R.layout.activity_select_city

    override fun initView(savedInstanceState: Bundle?) {

        YXStatusBarUtil.setPaddingSmart(this, toolbar)
        fromType = intent.getIntExtra(KEY_TYPE, TYPE_FROM_HOME)

        // Before any new fix, the label shows the stored location city's district, or its city
        // when the district is empty; with no stored location city the label keeps its layout
        // text.
        val bean = YXCityUtils.getSelectCitys()?.firstOrNull { it.isLocation }
        if (bean != null) {
            if (TextUtils.isEmpty(bean.district)) {
                tvLocationFailed.text = bean.city
            } else {
                tvLocationFailed.text = bean.district
            }
        }

        // Removed again in onBackPressed and onDestroy.
        YXLocationUtils.getInstance().setObserver(observer)

        val fragmentItems = arrayListOf<Fragment>()
        // Locating starts on open only when all three permissions are granted and the screen came
        // from the splash; from home it waits for the locate button, and without permission
        // nothing is requested here.
        if (!checkPermission()) {
            if (isShowPermissionDialog) {
                //不做处理
            }
        } else {
            if (fromType == TYPE_FROM_SPLASH) {
                requestLocation()
            }
        }
        // Fragment order matters: hot cities at index 0 and level query at index 1 match the
        // positions used by switchTab and by the tab clicks.
        val hotCityFragment = HotCityFragment()
        hotCityFragment.fromType = fromType
        fragmentItems.add(hotCityFragment)

        val levelQueryFragment = CityLevelQueryFragment()
        levelQueryFragment.fromType = fromType
        fragmentItems.add(levelQueryFragment)

        viewpagerAdapter = BaseFragmentAdapter(
            this, supportFragmentManager,
            fragmentItems
        )
        vpSelectAddress.adapter = viewpagerAdapter

        // Tab styling follows swipes as well as taps, since both change the selected page.
        vpSelectAddress.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                switchTab(position)
            }
        })

        YXRxUtils.doubleClick(tvHotCity, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                vpSelectAddress.currentItem = 0
            }
        })

        YXRxUtils.doubleClick(tvLevelQuery, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                vpSelectAddress.currentItem = 1
            }
        })

        YXRxUtils.doubleClick(tvCancel, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                onBackPressed()
            }
        })

        // With permission, locating starts at once; otherwise an explanation dialog is shown
        // first, and only its confirm button triggers the system permission request.
        YXRxUtils.doubleClick(tvStartLocation, object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                if (checkPermission()) {
                    requestLocation()
                } else {
                    showLocationPermissionDialog()
                }
            }
        })

        rvSearchAddress.setLayoutManager(LinearLayoutManager(this))
        rvSearchAddress.setAdapter(searchAddressAdapter)

        // Shown when a search returns an empty list.
        searchAddressAdapter.setEmptyView(R.layout.layout_empty)

        searchAddressAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                if (isClick) return
                isClick = true
                // Clicks less than 2000 ms after the last accepted one are dropped. Example:
                // accepted at t=5000, a click at t=6500 (gap 1500) is ignored and one at t=7100 is
                // accepted. isClick is set and cleared within the same call.
                if (System.currentTimeMillis() - clickTime < 2000) {
                    isClick = false
                    return
                }
                clickTime = System.currentTimeMillis()
                isClick = false
                val bean: AdressManagerBean = adapter.data[position] as AdressManagerBean
                val currentSelectCitys = YXCityUtils.getSelectCitys()
                // A saved list of exactly 10 cities blocks the add with a toast.
                if (currentSelectCitys.size == 10) {
                    YXToastUtils.showLong("最多只能添加10个城市")
                } else {
                    var isexit = false
                    // Duplicates are matched on code with TextUtils.equals, which also treats two
                    // null codes as equal.
                    for (item in currentSelectCitys) {
                        if (TextUtils.equals(bean.code, item.code)) {
                            isexit = true
                        }
                    }
                    if (isexit) {
                        YXToastUtils.showLong("当前城市已存在")
                    } else {
                        YXCityUtils.insertCity(bean)
                        // The event carries the chosen city's cityId. It fires 100 ms later, after
                        // MainActivity has been started and this screen has finished.
                        mHandler.postDelayed({
                            EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))
                        }, 100)
                        val intent = Intent(this@CitySelectActivity, MainActivity::class.java)
                        // CLEAR_TOP removes any activities above an existing MainActivity, so the
                        // user lands on it rather than on a new copy stacked on top.
                        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
                        startActivity(intent)
                        finish()
                    }
                }
            }
        })

        etAddress.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Clearing the box only hides the list; the last results stay in the adapter.
                if (TextUtils.isEmpty(s.toString())) {
                    rvSearchAddress.visibility = View.GONE
                } else {
                    // Only input that equals one of these five words exactly is rejected, with the
                    // list left unchanged; longer input containing them is still searched.
                    if ("中国" == s.toString() || "省" == s.toString() || "市" == s.toString() || "区" == s.toString() || "县" == s.toString()) {
                        YXToastUtils.showLong("请输入具体城市名称")
                    } else {
                        // The adapter gets the search text before the new list is set, so the rows
                        // are bound with the current query.
                        searchAddressAdapter.setSearchText(s.toString())
                        rvSearchAddress.visibility = View.VISIBLE
                        //搜索
                        val cites = YXCityUtils.getCitesByName(s.toString())
                        setNewAddressList(cites)
                    }
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })

    }

    /**
     * Receives notifications from the YXLocationUtils singleton. A city state of 1 counts as a fix
     * and any other state as a failure. For a fix, updateLocation's result picks the outcome: 0
     * shows the failure handling, 2 marks the dialog successful and stays here, 1 shows success
     * and leaves for MainActivity, and any other value does nothing.
     */
    private val observer = Observer { observable, _ ->
        if (!isRequLocation) return@Observer
        val info = (observable as YXLocationUtils).city
        when (info.state) {
            1 -> {
                // Read before updateLocation runs, so it shows whether a location city was saved
                // before this fix.
                val bean = YXCityUtils.queryLocationCity()
                if (TextUtils.isEmpty(info.district)) {
                    tvLocationFailed.text = info.city
                } else {
                    tvLocationFailed.text = info.district
                }
                when (YXCityUtils.updateLocation(info)) {
                    0 -> updateLocationFailed()
                    2 -> {
                        locationDialog?.setState(LocationDialog.TYPE_SUCCESS)
                    }
                    1 -> {
                        // A non-empty district is preferred, then the city, then an empty string,
                        // so the label is never set to null.
                        tvLocationFailed.text = info.district?.ifEmpty { null } ?: info.city ?: ""
                        showLocationSuccessDialog(info.district?.ifEmpty { null } ?: info.city ?: "", bean != null)
                    }
                    else -> {}
                }
            }
            else -> {
                updateLocationFailed()
            }
        }
    }

    /**
     * Posts the event with the fixed value 1 rather than a city id, then navigates exactly as a
     * search selection does.
     */
    fun showLocationSuccessDialog(cityName: String, isFirst: Boolean) {
        locationDialog?.setState(LocationDialog.TYPE_SUCCESS, cityName)

        mHandler.postDelayed({
            EventBus.getDefault().post(MessageEvent(1, "city_select"))
        }, 100)
        val intent = Intent(this, MainActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    @SuppressLint("SetTextI18n")
    fun updateLocationFailed() {
        YXLogUtils.e("test 0000")
        if (isInternetAvailable()) {
            if (isGps()) {
                tvLocationFailed.text = "定位失败"
            } else {
                tvLocationFailed.text = "GPS未打开"
                YXToastUtils.showLong("请打开系统定位开关")
                toSystemGPS()
            }
        } else {
            tvLocationFailed.text = "无网络连接"
            YXToastUtils.showLong("请连接网络")
        }
        locationDialog?.setState(LocationDialog.TYPE_FAILED)
    }

    /**
     * True only when all three location permissions are granted.
     */
    private fun checkPermission(): Boolean = hasPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)

    // true when the permission is denied
    private fun isPermissionDenied(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED
    }

    /**
     * Returns true for an empty argument list, since none finds nothing to reject.
     */
    fun hasPermissions(vararg permissions: String): Boolean {
        return permissions.none { isPermissionDenied(it) }
    }

    /**
     * Only the GPS provider counts; a device with just network location enabled is reported as
     * off.
     */
    private fun isGps(): Boolean {
        val locationManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
    }

    @SuppressLint("CheckResult")
    fun requestPermission(vararg permissions: String) {
        val rxPermissions = RxPermissions(this)
        // requestEachCombined emits one result for the three together, so the branch below runs once.
        rxPermissions.requestEachCombined(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
            .subscribe(object : Consumer<Permission> {
                override fun accept(permission: Permission) {
                    if (permission.granted) {
                        onPermissionSuccess()
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        onPermissionFail()
                    } else {
                        toSetting()
                    }
                }
            })
    }

    private fun onPermissionFail() {
        YXToastUtils.showLong("您已取消自动定位，请手动选择城市")
    }

    private fun onPermissionSuccess() {
        requestLocation()
    }

    /**
     * Confirming opens the system location settings with request code 999; onActivityResult then
     * decides whether to retry.
     */
    private fun toSystemGPS() {
        val requestLocationPermissionDialog = RequestLocationPermissionDialog()
        requestLocationPermissionDialog.setOnLocationDialogClickListener(object :
            RequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogCancel() {
                YXToastUtils.showLong("请手动选择城市")
            }

            override fun onLocationDialogConfirm() {
                // 转到手机设置界面，用户设置GPS
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // No result is read from the settings screen; only the GPS state on return is
                // checked.
                startActivityForResult(intent, 999) // 设置完成后返回到原来的界面
            }

        })
        requestLocationPermissionDialog.show(supportFragmentManager, "")
    }

    private fun toSetting() {
        // Opens this app's own details page, where the user can grant the permissions by hand.
        val intent = Intent() // 跳转到应用设置界面
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
        intent.data =
            Uri.fromParts("package", packageName, null)
        startActivity(intent)
    }

    /**
     * The flag is set before startLocation so that any notification from it, even one delivered
     * during the call, passes the observer's check.
     */
    private fun requestLocation(){
        showLocationDialog()
        isRequLocation = true
        YXLocationUtils.getInstance().startLocation()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Locating is retried only if GPS is now on; the resultCode is not examined.
        if (requestCode == 999) { // 上面开启GPS的回调
            if (isGps()) { // GPS开启成功
                requestLocation()
            }
        }
    }

    override fun initData() {
    }

    /**
     * Position 0 highlights the hot-city tab and position 1 the level-query tab; any other
     * position would dim both.
     */
    private fun switchTab(position: Int) {
        tvHotCity.setTextColor(if (position == 0) Color.parseColor("#3FEAE4") else Color.parseColor("#000000"))
        tvHotCity.setAlpha(if (position == 0) 1f else 0.5f)
        tvHotCity.setTextSize(if (position == 0) 17f else 16f)
        viewHotCity.visibility = if (position == 0) View.VISIBLE else View.GONE

        tvLevelQuery.setTextColor(if (position == 1) Color.parseColor("#3FEAE4") else Color.parseColor("#000000"))
        tvLevelQuery.setAlpha(if (position == 1) 1f else 0.5f)
        tvLevelQuery.setTextSize(if (position == 1) 17f else 16f)
        viewLevelQuery.visibility = if (position == 1) View.VISIBLE else View.GONE
    }

    /**
     * The same dialog instance is shown again on each request, keeping its state calls pointed at
     * one object.
     */
    fun showLocationDialog() {
        if (locationDialog == null) {
            locationDialog = LocationDialog()
        }

        locationDialog?.let {
            it.show(supportFragmentManager, "")
        }
    }

    private fun showLocationPermissionDialog(){
        // Recorded so initView can tell the explanation dialog was already shown.
        isShowPermissionDialog = true
        val requestLocationPermissionDialog =
            RequestLocationPermissionDialog()
        requestLocationPermissionDialog.setOnLocationDialogClickListener(object :
            RequestLocationPermissionDialog.OnLocationDialogClickListener {
            override fun onLocationDialogCancel() {
                YXToastUtils.showLong("您已取消自动定位，请手动选择城市")
            }

            override fun onLocationDialogConfirm() {
                requestPermission(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS)
            }

        })
        requestLocationPermissionDialog.show(supportFragmentManager, "")
    }

    fun setNewAddressList(address: MutableList<AdressManagerBean>) {
        // Replaces the adapter's data with the given list.
        searchAddressAdapter.setNewInstance(address)
    }

    override fun initVM(): WeatherViewModel? {
        return getViewModel()
    }

    override fun startObserve() {
    }

    /**
     * super is not called; navigation is explicit. The observer is removed first so a late fix
     * cannot navigate from a closing screen. From the splash, MainActivity is opened with extras
     * and CLEAR_TOP; from home, the city manager screen is opened.
     */
    override fun onBackPressed() {
        YXLocationUtils.getInstance().deleteObserver(observer)
        if (fromType == TYPE_FROM_SPLASH) {
            val intent = Intent(this, MainActivity::class.java)
            intent.putExtra("tag", "splash")
            intent.putExtra("fromTag", 1)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            finish()
        } else {
            val intent = Intent(this, CityManagerActivity::class.java)
            startActivity(intent)
            finish()
        }
    }

    override fun finish() {
        (currentFocus ?: View(this)).hideSoftInput()
        super.finish()
    }

    /**
     * Removing the observer here also covers exits that skip onBackPressed, such as the finish
     * calls after a selection.
     */
    override fun onDestroy() {
        super.onDestroy()
        YXLocationUtils.getInstance().deleteObserver(observer)
        // Drops anything still queued on mHandler, except on a finishing screen, whose delayed
        // city event (posted just before it finishes) still goes out.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
    }
}
