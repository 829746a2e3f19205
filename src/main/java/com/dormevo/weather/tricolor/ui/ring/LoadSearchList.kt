/*
 * Loads one page of up to 20 search results for searchContent, with the page picked by searchFrom,
 * and binds them to the results RecyclerView. When searchFrom is 0 the page replaces searchList
 * and ends a pull-to-refresh. Any other value appends to searchList and ends a load-more. Tapping
 * a row toggles its playback and clears the playing marks in columnList. mSearchPosition remembers
 * the last tapped row. Failures still stop the refresh indicator and are passed to toException.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import java.util.UUID

//搜索列表数据

suspend fun RingFragment.loadSearchList() {
    try {
        view!!.findViewById<RecyclerView>(R.id.re_ring_sslb)
            .setLayoutManager(
                LinearLayoutManager(
                    requireContext(), RecyclerView.VERTICAL, false
                )
            )

        val map = HashMap<String, Any>()
        map["a"] = "APP_KEY_PLACEHOLDER"
        // searchContent must be set before this runs; if it is null, this throws into the catch.
        map["w"] = searchContent!!
        map["px"] = searchFrom
        map["ps"] = 20
        map["tc"] = UUID.randomUUID().toString().replace("-", "")
        val bean: ColumnListBean =
            SCRetrofitClient(3).service.getSearchLbList(
                map
            )
        // The refresh or load-more gesture is finished before the data is checked, so the
        // indicator stops whatever the page holds.
        if (searchFrom == 0) {

            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
        } else {

            view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
        }

        // Only a first page with no data shows the "not found" text. On a later page, null data
        // reaches bean.data!! and goes to the catch instead.
        if (searchFrom == 0 && bean.data == null) {

            view!!.findViewById<ViewGroup>(R.id.refreshLayout2)?.visibility = View.VISIBLE
            view!!.findViewById<ViewGroup>(R.id.re_ring_sslb).visibility = View.GONE
            view!!.findViewById<TextView>(R.id.wss).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.wss).text = "未搜索到" + searchContent + "铃声"
        } else {
            YXLogUtils.e("get search list " + bean.data?.size)
            // setEnableLoadMore gets true when the page came back full (20 or more items), otherwise
            // false.
            bean.data!!.let { it ->

                    view!!.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)
                        ?.setEnableLoadMore(bean.data!!.size >= 20)
                if (searchFrom == 0) {
                    // searchList becomes the response list itself, so later pages at the addAll
                    // below append onto it.
                    searchList = bean.data as MutableList<ColumnListBean.Data>
                    searchMPAdapter?.setNewInstance(searchList)

                } else {
                    searchList.addAll(it)
                    searchMPAdapter?.setList(searchList)

                }
                // The listener is set again on every load and replaces the one before. It reads
                // searchList when tapped, so it always sees the latest pages.
                searchMPAdapter!!.setOnItemClickListener(object : OnItemClickListener {
                    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, i: Int) {
                        // Example: row 3 is playing and row 3 is tapped again, so playback pauses
                        // and every flag is cleared. A tap on row 5 plays row 5 instead.
                        if (isPlaying() && mSearchPosition == i) {
                            pause()
                            for (data in searchList) {
                                data.isPlaying = false
                            }
                            searchMPAdapter?.notifyDataSetChanged()
                        } else {

                            type = 1
                            play(searchList[i].audiourl)
                            for (data in searchList) {
                                // Rows are matched by id, so every row that shares the tapped
                                // row's id is flagged as playing.
                                data.isPlaying = data.id == searchList[i].id
                            }
                            searchMPAdapter?.notifyDataSetChanged()
                            for (data in columnList) {
                                data.isPlaying = false
                            }
                            columnMPListAdapter?.notifyDataSetChanged()


                        }
                        // This is set in both branches. After a pause, a second tap on the same
                        // row fails isPlaying() and plays the row again.
                        mSearchPosition = i
                    }
                })
                searchMPAdapter!!.setSetListener(object : SearchMPAdapter.Linstener {
                    override fun onClick(bean: ColumnListBean.Data) {
                        // The row is stored first so the code after checkAndRequestPermission can
                        // use it.
                        mAudioBean = bean
                        checkAndRequestPermission()
                    }
                })

            }
        }

    } catch (e: Exception) {
        // Failures finish the same gesture too, so the refresh indicator stops. A response
        // arriving after the view is gone lands here too: view is null then.
        if (searchFrom == 0) {
            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishRefresh()
        } else {


            view?.findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.finishLoadMore()
        }
        toException(e)
    }
}
