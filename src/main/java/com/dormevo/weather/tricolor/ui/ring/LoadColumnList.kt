/*
 * Fetches one page of items for the selected sub-column subId and shows it in columnMPListAdapter.
 * When from is 0 the call is a pull-to-refresh that replaces the list; otherwise it is a load-more
 * that appends to it. A page with fewer than 20 items turns load-more off. After each page it sets
 * up two listeners. A row tap toggles audio playback through mPosition. The per-item callback
 * stores mAudioBean and then runs the permission check. Failures stop the refresh indicator and go
 * to toException.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.annotation.SuppressLint
import android.view.View
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

/**
 * 获取目录列表
 */
@SuppressLint("NotifyDataSetChanged")
internal suspend fun RingFragment.loadColumnList() {
    try {
        val hashMap =
            HashMap<String, Any>()
        // "tc" gets a fresh token on every request: a UUID with its four dashes removed, which
        // leaves 32 hex characters.
        hashMap["a"] = "YOUR_APP_KEY"
        // subId is set by loadColumnSub. If it is still null, the NullPointerException is caught
        // below and passed to toException.
        hashMap["id"] = subId!!
        hashMap["px"] = from
        hashMap["ps"] = 20
        hashMap["tc"] =
            UUID.randomUUID().toString().replace("-", "")
        val liveColumnListBean = SCRetrofitClient(3).service.getColumnList(hashMap)
        // The indicator is stopped before the data check, so it also stops when the data is null
        // and the function returns early.
        if (from == 0) requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        else requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        val list: List<ColumnListBean.Data> = liveColumnListBean.data ?: return

        // The page size is 20. A full page of 20 keeps load-more on. A page of 13 is taken as the
        // last page.
        if (list.size < 20) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(false)
        } else {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setEnableLoadMore(true)

        }

        if (from == 0) {
           // A refresh makes the fetched list itself columnList, so later pages are appended to
           // that same object.
           columnList = list as MutableList<ColumnListBean.Data>
           columnMPListAdapter?.setNewInstance(columnList)
        } else {
            columnList.addAll(list)
            columnMPListAdapter?.setList(columnList)
        }
        // The listener is replaced on every page load. It reads columnList when a row is tapped,
        // so appended rows are covered.
        columnMPListAdapter!!.setOnItemClickListener(object :
            OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // Tapping the row that is playing pauses it and clears every isPlaying flag. Any
                // other tap plays that row's audiourl and marks every item whose id matches.
                if (isPlaying() && mPosition == position) {
                    pause()
                    for (`object`: ColumnListBean.Data in columnList) {
                        `object`.isPlaying = false
                    }
                    columnMPListAdapter?.notifyDataSetChanged()
                } else {
                    type = 0
                    play(columnList[position].audiourl)
                    for (`object`: ColumnListBean.Data in columnList) {
                        `object`.isPlaying = `object`.id == columnList[position].id
                    }
                    columnMPListAdapter?.notifyDataSetChanged()
                }
                // mPosition is updated in both branches. A second tap on a paused row therefore
                // fails the isPlaying check and starts playback again.
                mPosition = position
            }
        }
        )
        columnMPListAdapter!!.setSetListener(object :
            ColumnMPListAdapter.Linstener {
            override fun onClick(bean: ColumnListBean.Data) {
                mAudioBean = bean
                checkAndRequestPermission()
            }
        }
        )
    } catch (e: Exception) {
        // A response arriving after the view is gone lands here too: view is null then.
        if (from == 0) view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishRefresh()
        else view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.finishLoadMore()
        toException(e)
    }
}
