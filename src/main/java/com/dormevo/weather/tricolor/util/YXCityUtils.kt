/*
 * Keeps two sets of address data: the user's saved city list, stored as JSON under the MMKV key
 * "city_manager", and a province, city and area tree parsed from a bundled asset and cached in
 * AppSettings. Every change to the saved list follows one path: getSelectCitys deserializes a
 * fresh copy, the caller edits it, and setCitys writes it back, so edits to a returned list are
 * lost unless written back. The lookup methods walk the tree by code or by substring of a name.
 * updateLocation stores the location city with cityId 1 at index 0, insertCity hands out ids from
 * 2 upward from the "city_id" counter, and both refuse to add once the saved list holds 10
 * entries.
 */
package com.dormevo.weather.tricolor.util

import android.content.res.AssetManager
import android.text.TextUtils
import android.util.Log
import app.settings.AppSettings
import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.bean.AdressBean
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.AdressProvince
import com.dormevo.weather.tricolor.bean.CityBean
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.BufferedReader
import java.io.InputStreamReader
import java.lang.reflect.Type

/**
 * Holds no state of its own: the saved list lives in MMKV and the parsed tree in AppSettings, so
 * every call reads them anew.
 */
object YXCityUtils {

    /**
     * Rewrites the saved entry whose cityId matches, copying isCurrentShow, iconId, weatherRange
     * and type from the argument; entries are matched by cityId, not by code.
     */
    fun updateCityBean(adressManagerBean: AdressManagerBean, isNeedClear: Boolean = false) {
        try {
            val querySearchCitys = getSelectCitys()
            val iterator: Iterator<AdressManagerBean> = querySearchCitys.iterator()
            while (iterator.hasNext()) {
                val cityBean: AdressManagerBean = iterator.next()
                // With isNeedClear every entry loses isCurrentShow first, so afterwards only the
                // matching entry is shown, whatever the argument's own flag says.
                if (isNeedClear) {
                    cityBean.isCurrentShow = false
                }
                if (cityBean.cityId == adressManagerBean.cityId) {
                    cityBean.isCurrentShow =
                        if (isNeedClear) true else adressManagerBean.isCurrentShow
                    cityBean.iconId = adressManagerBean.iconId
                    cityBean.weatherRange = adressManagerBean.weatherRange
                    cityBean.type = adressManagerBean.type
                }
            }
            // setCitys ignores an empty list, so with no saved cities nothing is written; any
            // exception, such as malformed stored JSON, is swallowed and the update is dropped.
            setCitys(querySearchCitys)
        } catch (e: Exception) {

        }
    }

    /**
     * Removes the saved entry with the same cityId; the loop does not break, so with duplicate ids
     * only the last match is removed. Returns false only when an exception is thrown.
     */
    fun deleteCity(adressManagerBean: AdressManagerBean): Boolean {
        try {
            val querySearchCitys: MutableList<AdressManagerBean> = YXCityUtils.getSelectCitys()
            var deleteBean: AdressManagerBean? = null
            for (cityBean in querySearchCitys) {
                if (cityBean.cityId == adressManagerBean.cityId) {
                    deleteBean = cityBean
                }
            }
            if (deleteBean != null) {
                querySearchCitys.remove(deleteBean)
            }
            // setCitys returns early on an empty list, so the key is blanked directly here;
            // otherwise the deleted last city would remain stored.
            if (querySearchCitys.size > 0){
                setCitys(querySearchCitys)
            }else{
                YXMmkvUtil.set("city_manager", "")
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Searches only the city level of the tree, not provinces or areas, and returns the name of
     * the last city whose code matches, or "" when none matches or the tree could not be loaded.
     */
    fun findCityById(cityId: String?): String {
        var findCityName = ""
        val list = getList()
        if (list != null && list.isNotEmpty()) {
            for (findProvince in list) {
                if (findProvince.cityList != null && findProvince.cityList!!.size > 0) {
                    for (findCity in findProvince.cityList!!) {
                        if (TextUtils.equals(cityId, findCity.code) == true) {
                            findCityName = findCity.name!!
                        }
                    }
                }
            }
        }
        return findCityName
    }

    /**
     * Matches the saved list by code rather than by cityId and returns that entry's combined
     * address, with the last match winning and "" when nothing matches.
     */
    fun findCityManagerById(cityId: String?): String {
        var findCityName = ""
        val querySearchCitys = getSelectCitys()
        if (querySearchCitys != null && querySearchCitys.size > 0) {
            for (findCity in querySearchCitys) {
                if (TextUtils.equals(cityId, findCity.code) == true) {
                    findCityName = findCity.address!!
                }
            }
        }
        return findCityName
    }

    /**
     * Substring search over the tree. For each city, matching areas come first, each carrying the
     * parent city's name, the area code and the area name as district, followed by the city itself
     * with its own code if its name matches. A query found in both an area name and its city name
     * therefore yields two entries.
     */
    fun getCitesByName(name: String): MutableList<AdressManagerBean> {
        val resultList = mutableListOf<AdressManagerBean>()
        val list = getList()
        if (list != null && list.isNotEmpty()) {
            for (findProvince in list) {
                if (findProvince.cityList != null && findProvince.cityList!!.size > 0) {
                    for (findCity in findProvince.cityList!!) {
                        if (findCity.areaList != null && findCity.areaList!!.size > 0) {
                            for (findArea in findCity.areaList!!) {
                                if (findArea.name!!.contains(name)) {
                                    val adressBean = AdressManagerBean(findCity.name!!, findArea.code!!)
                                    adressBean.district = findArea.name!!
                                    adressBean.province = findProvince.name
                                    resultList.add(adressBean)
                                }
                            }

                        }
                        if (findCity.name!!.contains(name)) {
                            val adressBean = AdressManagerBean(findCity.name!!, findCity.code!!)
                            adressBean.province = findProvince.name
                            resultList.add(adressBean)
                        }
                    }
                }
            }
        }
        return resultList
    }

    /**
     * Returns the cities of the first province whose code matches and that has a non-empty city
     * list; a matching province with no cities is passed over and the search goes on, ending in an
     * empty list.
     */
    fun getCitys(code: String): MutableList<AdressBean> {
        val adressBeanList = mutableListOf<AdressBean>()
        val list = getList()
        if (list != null && list.isNotEmpty()) {
            for (findProvince in list) {
                if (TextUtils.equals(code, findProvince.code) == true) {
                    if (findProvince.cityList != null && findProvince.cityList!!.size > 0) {
                        for (findCity in findProvince.cityList!!) {
                            adressBeanList.add(findCity)
                        }
                        return adressBeanList
                    }
                }
            }
        }
        return adressBeanList
    }

    /**
     * Stops at the first city whose code matches, so only that city's areas are returned; with no
     * match the list is empty.
     */
    fun getDistricts(code: String): MutableList<AdressBean> {
        val adressBeanList = mutableListOf<AdressBean>()

        val list = getList()
        if (list != null && list.isNotEmpty()) {
            for (findProvince in list) {
                if (findProvince.cityList != null && findProvince.cityList!!.size > 0) {
                    for (findCity in findProvince.cityList!!) {
                        if (TextUtils.equals(code, findCity.code) == true) {
                            for (findArea in findCity.areaList!!) {
                                adressBeanList.add(findArea)
                            }
                            return adressBeanList
                        }
                    }
                }
            }
        }
        return adressBeanList
    }

    /**
     * Builds a new list of 20 fixed name and code pairs on each call, so callers may change it
     * freely.
     */
    fun getHotCites(): MutableList<AdressManagerBean> {
        val hotCites = mutableListOf<AdressManagerBean>();
        hotCites.add(AdressManagerBean("上海市", "310000"))
        hotCites.add(AdressManagerBean("北京市", "110000"))
        hotCites.add(AdressManagerBean("杭州市", "330100"))
        hotCites.add(AdressManagerBean("成都市", "510100"))
        hotCites.add(AdressManagerBean("广州市", "440100"))
        hotCites.add(AdressManagerBean("深圳市", "440300"))
        hotCites.add(AdressManagerBean("武汉市", "420100"))
        hotCites.add(AdressManagerBean("重庆市", "500000"))
        hotCites.add(AdressManagerBean("西安市", "610100"))
        hotCites.add(AdressManagerBean("香港特别行政区", "810000"))
        hotCites.add(AdressManagerBean("南京市", "320100"))
        hotCites.add(AdressManagerBean("三亚市", "460200"))
        hotCites.add(AdressManagerBean("厦门市", "350200"))
        hotCites.add(AdressManagerBean("长沙市", "430100"))
        hotCites.add(AdressManagerBean("苏州市", "320500"))
        hotCites.add(AdressManagerBean("天津市", "120000"))
        hotCites.add(AdressManagerBean("澳门特别行政区", "820000"))
        hotCites.add(AdressManagerBean("郑州市", "410100"))
        hotCites.add(AdressManagerBean("青岛市", "370200"))
        hotCites.add(AdressManagerBean("哈尔滨市", "230100"))
        return hotCites
    }

    /**
     * Reads an asset from the application context line by line. The line terminators are dropped
     * when joining, which does not change the meaning of JSON. On any failure the text read so
     * far, possibly empty, is returned instead of throwing.
     */
    fun getJson(fileName: String?): String {
        val stringBuilder = StringBuilder()
        try {
            val assetManager: AssetManager = SCMyApplication.contextDelegate.getAssets()
            BufferedReader(
                InputStreamReader(
                    assetManager.open(fileName!!)
                )
            ).use { reader ->
                var line: String?
                while (reader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        return stringBuilder.toString()
    }

    // 解析数据
    fun getList(): MutableList<AdressProvince>? {
        // The parsed tree is cached in AppSettings; a null or empty cache triggers a reload, so a
        // failed load is retried on the next call.
        var list = AppSettings.getInstance().provinces
        if (list == null || list.size == 0) {
            list = null
            try {
                val type: Type = object : TypeToken<List<AdressProvince>>() {}.type
                val data = getJson("pca_202008_ft_v1.json")
                // Gson builds the nested province, city and area objects from the asset, and the
                // result is cached right away so later calls skip the parsing.
                list = Gson().fromJson(data, type)
                AppSettings.getInstance().setProvinces(list)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // Null here means parsing threw; callers check for null or empty before walking the tree.
        return list;
    }

    /**
     * Returns a new list holding the cached province objects themselves, so changes to the list do
     * not touch the cache but changes to its elements do.
     */
    fun getProvince(): MutableList<AdressBean> {
        val adressBeanList = arrayListOf<AdressBean>()
        val list = getList()
        if (list != null && list.isNotEmpty()) {
            for (province in list) {
                adressBeanList.add(province)
            }
        }
        return adressBeanList
    }


    /**
     * A missing or empty stored value gives a new empty list; malformed JSON makes fromJson throw,
     * and the exception reaches the caller.
     */
    fun getSelectCitys(): MutableList<AdressManagerBean> {
        val cityStr = YXMmkvUtil.getString("city_manager")
        if (TextUtils.isEmpty(cityStr)) {
            return mutableListOf()
        }
        val listType: Type = object : TypeToken<List<AdressManagerBean>>() {}.type
        val gson = Gson()
        return gson.fromJson<MutableList<AdressManagerBean>>(cityStr, listType)
    }

    /**
     * Appends a city to the saved list and gives it a new cityId; returns false without changing
     * anything when 10 cities are already saved.
     */
    fun insertCity(cityEntity: AdressManagerBean): Boolean {
        val selectCitys: MutableList<AdressManagerBean>? =
            getSelectCitys()
        if (selectCitys != null && selectCitys.size == 10) {
            return false
        }
        // Id 1 is used by updateLocation for the location city, so numbering starts at 2; a stored
        // 0 gives 2 and a stored 5 gives 6.
        var cityId = YXMmkvUtil.getInt("city_id")
        if (cityId < 1) {
            cityId = 2
        } else {
            cityId += 1
        }
        cityEntity.cityId = cityId
        // The counter is saved before the list, so an id is consumed even if nothing later is
        // stored.
        YXMmkvUtil.set("city_id", cityId)
        var previousDefault: AdressManagerBean? = null
        for (city in selectCitys!!) {
            if (city.isDefault) {
                previousDefault = city
                break
            }
        }
        // When no saved city is the default, for example the very first insert, the new city
        // becomes the default.
        if (previousDefault == null) {
            cityEntity.isDefault = true
        }
        // The address joins province, city and district in that order, with any null part left
        // out.
        cityEntity.address =
            "" + ((if (cityEntity.province == null) "" else cityEntity.province)) + (if (cityEntity.city == null) "" else cityEntity.city) + (if (cityEntity.district == null) "" else cityEntity.district)
        selectCitys.add(cityEntity)
        setCitys(selectCitys)
        var locationCity: AdressManagerBean? = null
        for (city in selectCitys) {
            if (city.isLocation) {
                locationCity = city
                break
            }
        }
        var defaultCity: AdressManagerBean? = null
        for (city in selectCitys) {
            if (city.isDefault) {
                defaultCity = city
                break
            }
        }
        val set: MutableSet<String> = LinkedHashSet()
        if (locationCity != null && !TextUtils.isEmpty(locationCity.city)) {
            set.add(locationCity.city!!)
        }
        if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city) && !TextUtils.equals(
                defaultCity.city,
                locationCity?.city ?: ""
            )
        ) {
            set.add(defaultCity.city!!)
        }
        return true
    }

    /**
     * Returns the first entry flagged isLocation in the given list without touching storage, or
     * null.
     */
    fun queryCity(list: MutableList<AdressManagerBean>): AdressManagerBean? {
        if (list.size > 0) {
            for (mAdressManagerBean in list) {
                if (mAdressManagerBean.isLocation) {
                    return mAdressManagerBean
                }
            }
        }
        return null
    }

    /**
     * Same search as queryCity but on a freshly read saved list.
     */
    fun queryLocationCity(): AdressManagerBean? {
        val mCacheCitys: MutableList<AdressManagerBean>? =
            getSelectCitys()
        if (mCacheCitys != null && mCacheCitys.size > 0) {
            for (mAdressManagerBean in mCacheCitys) {
                if (mAdressManagerBean.isLocation) {
                    return mAdressManagerBean
                }
            }
        }
        return null
    }

    /**
     * An empty list is not written, so the stored value stays unchanged; callers that need an
     * empty store clear the key themselves.
     */
    fun setCitys(list: MutableList<AdressManagerBean>): Unit {
        if (list.isEmpty()) {
            return
        }

        YXMmkvUtil.set("city_manager", Gson().toJson(list))
    }

    /**
     * Clears isDefault on every saved entry and sets it only on the one whose cityId matches, so
     * afterwards at most one city is default, and none if the id is absent. Returns false only on
     * an exception.
     */
    fun updateCity(adressManagerBean: AdressManagerBean): Boolean {
        try {
            val cacheCitys: MutableList<AdressManagerBean> =
                getSelectCitys()
            for (cacheCity in cacheCitys) {
                cacheCity.isDefault = false
                if (cacheCity.cityId == adressManagerBean.cityId) {
                    cacheCity.isDefault = true
                }
            }
            setCitys(cacheCitys)
            var locationCity: AdressManagerBean? = null
            for (city in cacheCitys) {
                if (city.isLocation) {
                    locationCity = city
                    break
                }
            }
            var defaultCity: AdressManagerBean? = null
            for (city in cacheCitys) {
                if (city.isDefault) {
                    defaultCity = city
                    break
                }
            }
            val set: MutableSet<String> = LinkedHashSet()
            if (locationCity != null && !TextUtils.isEmpty(locationCity.city)) {
                set.add(locationCity.city!!)
            }
            if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city) && !TextUtils.equals(
                    defaultCity.city,
                    locationCity?.city ?: ""
                )
            ) {
                set.add(defaultCity.city!!)
            }
            return true
        } catch (e: Exception) {
            return false
        }
    }

    /**
     * Returns 2 when the location is unchanged, 0 when the list is full, and 1 after saving the
     * new location city at the head of the list.
     */
    fun updateLocation(cityBean: CityBean): Int {
        val cacheCitys = getSelectCitys()
        val oldLocationCity =
            queryCity(cacheCitys)
        // 上次默认的城市
        var isDefault = (oldLocationCity?.isDefault) ?: false
        // Nulls compare as "", so same city and district count as no change; with no earlier
        // location entry and a cityBean lacking both city and district, the call also returns 2.
        if (TextUtils.equals(
                cityBean.city ?: "",
                oldLocationCity?.city ?: ""
            ) &&
            TextUtils.equals(
                cityBean.district ?: "",
                oldLocationCity?.district ?: ""
            )
        ) {
            return 2
        }
        // The new location keeps the old location entry's default flag, but becomes default
        // whenever no saved city is default or the list is empty.
        if (!cacheCitys.isEmpty()) {
            // stays true while no city is marked as default
            var noDefaultCity = true
            for (city in cacheCitys) {
                if (city.isDefault) {
                    noDefaultCity = false;
                    break
                }
            }
            if (noDefaultCity) {
                isDefault = true
            }
        } else {
            isDefault = true
        }
        // city and code must be non-null here, while a null province or district becomes "".
        val newLocationCity = AdressManagerBean(cityBean.city!!, cityBean.code!!)
        newLocationCity.province = cityBean.province ?: ""
        newLocationCity.district = cityBean.district ?: ""
        newLocationCity.isLocation = true
        // The size is checked before the old location entry is removed, so with 10 saved cities
        // the call returns 0 and nothing is stored.
        if (cacheCitys != null && cacheCitys.size == 10) {
            return 0
        } else {
            if (oldLocationCity != null) {
                cacheCitys.remove(oldLocationCity)
            }
            var address = newLocationCity.province ?: ""
            address = address + (newLocationCity.city ?: "")
            address = address + (newLocationCity.district ?: "")
            newLocationCity.cityId = 1//定位城市
            newLocationCity.isDefault = isDefault
            newLocationCity.address = address
            // Inserting at index 0 keeps the location city first, ahead of cities added by
            // insertCity.
            cacheCitys.add(0, newLocationCity)
            setCitys(cacheCitys)
            var defaultCity: AdressManagerBean? = null
            for (city in cacheCitys) {
                if (city.isDefault) {
                    defaultCity = city
                    break
                }
            }
            if (!TextUtils.isEmpty(newLocationCity.city)) {
                Log.i("CityUtils", "" + newLocationCity.city)
                if (defaultCity != null && !TextUtils.isEmpty(defaultCity.city)) {
                    defaultCity.city
                }
            }
            return 1
        }
    }
}
