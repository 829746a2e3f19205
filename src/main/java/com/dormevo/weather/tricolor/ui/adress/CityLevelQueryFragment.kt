/*
 * Drives a three-level place picker on a three-column grid: provinces, then the cities of the
 * tapped province, then that city's districts. The province and city fields are the only state
 * deciding which level is shown, and every loader sets its field before refreshing the grid and
 * the header. Tapping a district saves it as a managed city and returns to MainActivity. The back
 * control steps up one level.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import app.ui.decoration.SpaceItemDecoration

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressBean
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXObjectUtils
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXSizeUtils
import com.dormevo.weather.tricolor.util.YXToastUtils

import kotlinx.android.synthetic.main.fragment_list.*

import org.greenrobot.eventbus.EventBus

class CityLevelQueryFragment : BaseFragment() {
    private val adapter: CityLevelQueryAdapter by lazy { CityLevelQueryAdapter(R.layout.item_city_adress) }

    /**
     * Bound to the main looper so the delayed event is posted on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * Null province means provinces are listed; province set with null city means cities; both set
     * means districts.
     */
    private var province: AdressBean?=null
    private var city: AdressBean?=null
    var fromType: Int= 0

    override fun setLayoutResId(): Int = R.layout.fragment_list


    override fun initData() {}

    @SuppressLint("SetTextI18n")
    override fun initView() {
        tvAddressInfo.visibility = View.GONE
        tvGoBackUpOneLevel.visibility = View.GONE


        recyclerView.layoutManager = GridLayoutManager(context, 3)
        recyclerView.addItemDecoration(SpaceItemDecoration(YXSizeUtils.dp2px(6f)))
        recyclerView.adapter = adapter
        // Taps less than 1000 ms after the last accepted tap are dropped; clickTime moves only on
        // accepted taps, so with taps at 0, 600 and 1200 ms the middle one is ignored.
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick){
                return@setOnItemClickListener
            }
            isClick = true
            if (System.currentTimeMillis() - clickTime < 1000){
                isClick = false
                return@setOnItemClickListener
            }
            clickTime=System.currentTimeMillis()
            isClick = false
            val item = adapter.data[position] as AdressBean
            if (YXObjectUtils.isEmpty(province)){
                getCityList(item)
            }else if (YXObjectUtils.isEmpty(city)){
                getDistrict(item)
            }else{
                val cityManagers = YXCityUtils.getSelectCitys()
                // The ten-entry limit is checked before the duplicate check, and a false return
                // from insertCity reports the same limit message.
                if (cityManagers.size == 10) {
                    YXToastUtils.showLong("最多只能添加10个城市")
                    return@setOnItemClickListener
                }
                // Duplicates are matched on the district code against every saved entry.
                var hasEquals=false
                for (bean in cityManagers) {
                    if (TextUtils.equals(item.code,bean.code)) {
                        hasEquals = true
                    }
                }
                if (hasEquals) {
                    YXToastUtils.showLong("当前城市已存在")
                    return@setOnItemClickListener
                }
                // The stored entry takes the city's name with the district's code, plus the
                // province and district names.
                val adressManagerBean = AdressManagerBean(city!!.name!!,item.code!!)
                adressManagerBean.province=province!!.name
                adressManagerBean.district=item.name!!
                val result = YXCityUtils.insertCity(adressManagerBean)
                if (result) {
                    // The event goes out 100 ms later, after MainActivity has been started with
                    // CLEAR_TOP and this activity finished.
                    mHandler.postDelayed({
                        EventBus.getDefault().post(MessageEvent(adressManagerBean.cityId, "city_select"))
                    }, 100)
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.flags =Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                    activity?.finish()
                } else {
                    YXToastUtils.showLong("最多只能添加10个城市")
                }
            }
        }

        YXRxUtils.doubleClick(tvGoBackUpOneLevel, object : YXRxUtils.OnEvent {

            override fun onEventClick() {
                backupOneLevel()
            }
        }, 1)
        //加载省
        getProvince()

    }


    /**
     * Steps back one level: from districts it clears city and reloads the province's cities; from
     * cities it clears province and reloads provinces.
     */
    private fun backupOneLevel(){
        Log.i("LocationUtils","${province!!.name?:""}")
        // At the province level there is nothing above, so nothing changes.
        if(YXObjectUtils.isEmpty(province)){
            return
        }
        if (YXObjectUtils.isNotEmpty(city)) {
            city=null
            getCityList(province!!)
        }else if (YXObjectUtils.isNotEmpty(province)) {
            province=null
            getProvince()
        }
    }

    private var clickTime: Long = 0
    private var isClick = false
    @SuppressLint("SetTextI18n")
    private fun setTitleInfo(){
        if(YXObjectUtils.isEmpty(province)){
            tvAddressInfo.visibility = View.GONE
            tvGoBackUpOneLevel.visibility = View.GONE
        }else{
            tvAddressInfo.visibility = View.VISIBLE
            tvGoBackUpOneLevel.visibility = View.VISIBLE
            val address="${province?.name ?: ""}、${city?.name ?: ""}"
            tvAddressInfo.text=address
        }
    }

    /**
     * Resets the grid to all provinces; province must already be null for the header to hide.
     */
    private fun getProvince(){
        val provinces = YXCityUtils.getProvince()
        adapter.setNewInstance(provinces)
        setTitleInfo()
    }

    private fun getCityList(addressBean: AdressBean){
        // The code must be non-null. Setting province here moves the next tap to the district
        // level.
        val citys = YXCityUtils.getCitys(addressBean.code!!)
        province=addressBean
        adapter.setNewInstance(citys)
        setTitleInfo()
    }

    private fun getDistrict(addressBean: AdressBean){
        // Setting city makes the next tap a district selection that saves an entry.
        val districts = YXCityUtils.getDistricts(addressBean.code!!)
        city=addressBean
        adapter.setNewInstance(districts)
        setTitleInfo()
    }
}
