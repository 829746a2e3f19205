/*
 * Fetches the hot-search word list and shows each word as a tappable chip in the FlowLayout.
 * Tapping a chip makes that word the current search: it fills the search box, records the word in
 * history and redraws the history list. It also pauses any playback, sets status to "flow" and
 * calls toRefreshSearchData. Every exception, including a view that is already gone, is passed to
 * toException.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.config.click
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.view.FlowLayout
import java.util.UUID

//热门搜索列表
suspend fun RingFragment.loadRmssList() {
    try {
        val map = HashMap<String, Any>()
        map["a"] = "APP_KEY_PLACEHOLDER"
        // tc gets a fresh 32-character hex string on each call (a random UUID with its dashes
        // removed), so no two requests carry the same value.
        map["tc"] = UUID.randomUUID().toString().replace("-", "")

        //请求接口数据
        val rmSearchBean: RmSearchBean =
            SCRetrofitClient(3).service.getRmSearchList(map)
        // 获取FlowLayout 父布局
        view?.findViewById<FlowLayout>(R.id.fl_jishenyiqu)!!.removeAllViews() //清除FlowLayout里所有view
        // The chips were already cleared on the line above, so a null data list leaves the
        // FlowLayout empty before the throw reaches the catch.
        rmSearchBean.data!!.let { data ->


            for (i in 0 until data.size) {

                val textView: View =
                    LayoutInflater.from(requireActivity()).inflate(R.layout.item_mp_flow_txt, null, false)
                val tvValue = textView.findViewById<TextView>(R.id.tv_ring_rmss)
                tvValue.setText(rmSearchBean.data!!.get(i))
                view!!.findViewById<FlowLayout>(R.id.fl_jishenyiqu).addView(textView)

                // Each handler captures data[i] from its own loop pass, so a chip always searches
                // for the word it shows.
                tvValue.click {

                    toHideSoft()
                    searchContent=data[i]
                    val ring_r = view!!.findViewById<EditText>(R.id.ring_r)
                    ring_r.setText(Editable.Factory.getInstance().newEditable(data[i]))
                    searchHiUtils!!.insertHistory(data[i])

                    val history = searchHiUtils!!.getHistoryList()
                    if (history.size <= 0) {
                        val ll_search_history =
                            view!!.findViewById<LinearLayout>(R.id.ll_no_search_history)

                        ll_search_history.visibility = View.GONE
                        //暂无搜索历史
                    } else {
                        val ll_search_history =
                            view!!.findViewById<LinearLayout>(R.id.ll_no_search_history)

                        ll_search_history.visibility = View.VISIBLE
                        history.reverse()
                        searchMPHistoryAdapter?.setNewInstance(history)
                        searchMPHistoryAdapter?.notifyDataSetChanged()
                        view!!.findViewById<RecyclerView>(R.id.re_ring_ssls)
                            .setAdapter(searchMPHistoryAdapter)
                    }
                    // status is set before toRefreshSearchData, so the refresh runs with the
                    // "flow" value.
                    status = "flow"
                    if (isPlaying()) {
                        pause()
                    }
                    toRefreshSearchData()
                }
            }
        }
    } catch (e: Exception) {
        toException(e)
    }
}
