/*
 * Keeps a list of search strings as one JSON array under a single key in YXMmkvUtil, and each
 * change reads the whole list, edits it and writes it back. insertHistory first drops every entry
 * equal to the new name and then appends it, so the newest search is last and appears once.
 * deleteHistoryList drops every equal entry and returns the updated list. An empty list is stored
 * as an empty string, which getHistoryList reads back as a new empty ArrayList.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.text.TextUtils

import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 *搜索历史记录数据管理
 */
class SearchHiUtils {

    //清空历史
    fun clearHistory() {
        YXMmkvUtil.set("lrjsq_ring", "")
    }

    //删除其中一条历史数据
    fun deleteHistoryList(name: String): MutableList<String> {
        // Works on a fresh copy read from storage, so the change only takes effect once it is
        // saved below.
        val arrayList = getHistoryList()
        val iterator: MutableIterator<String> = arrayList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == name) {
                iterator.remove()
            }
        }
        setHistoryList(arrayList)
        return arrayList
    }

    /**
     * A missing or empty stored string gives an empty list, and anything else is parsed as a JSON
     * array of strings.
     */
    fun getHistoryList(): MutableList<String> {
        val historyStr = YXMmkvUtil.getString("lrjsq_ring")
        return if (TextUtils.isEmpty(historyStr)) {
            ArrayList()
        } else {
            val listType = object : TypeToken<List<String>>() {}.type
            val gson = Gson()
            gson.fromJson<MutableList<String>>(historyStr, listType)
        }
    }

    fun insertHistory(name: String) {
        val arrayList = getHistoryList()
        val iterator: MutableIterator<String> = arrayList.iterator()
        while (iterator.hasNext()) {
            if (iterator.next() == name) {
                iterator.remove()
            }
        }
        // The removal loop runs first, so inserting "rain" into ["rain", "sun"] gives ["sun",
        // "rain"] and not a second "rain".
        arrayList.add(name)
        setHistoryList(arrayList)
    }

    fun setHistoryList(list: MutableList<String>) {
        // An empty list is saved as "" instead of "[]", which sends getHistoryList down its empty
        // branch.
        if (list.isEmpty()) YXMmkvUtil.set(
            "lrjsq_ring", ""
        ) else YXMmkvUtil.set("lrjsq_ring", Gson().toJson(list))
    }
}
