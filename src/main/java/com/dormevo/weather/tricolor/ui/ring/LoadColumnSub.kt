/*
 * Loads the sub-column tabs for a fixed parent id and skips any tab with the excluded name. It
 * selects the first remaining tab and stores its id in subId, which loadColumnList needs. It then
 * calls getDataList to load that tab's items. A tab tap pauses playback, switches subId and the
 * selection flags, resets from to 0 and refreshes the data.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.annotation.SuppressLint
import android.view.View
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import java.util.UUID

@SuppressLint("NotifyDataSetChanged")
internal suspend fun RingFragment.loadColumnSub() {
    try {
        val hashMap =
            HashMap<String, Any>()
        hashMap["a"] = "YOUR_APP_KEY"
        hashMap["id"] = "324821"
        hashMap["px"] = 0
        hashMap["ps"] = 20
        hashMap["tc"] =
            UUID.randomUUID().toString().replace("-", "")
        val columnSutBean = SCRetrofitClient(3).service.getColumnSub(hashMap)
        val cols: List<ColumnSutBean.Data.Col>? = columnSutBean.data?.cols
        if (cols !== null) {
            val cloumnSutList = arrayListOf<ColumnSutBean.Data.Col>()
            for (col in cols) {
                // Tabs are filtered only by an exact match on name; all other tabs keep their
                // order.
                if (col.name != "轮播图") cloumnSutList.add(col)
            }
            cloumnSub = cloumnSutList
            // If no tabs remain, the index access throws. The exception is caught below and passed
            // to toException.
            cloumnSub!![0].isSelected = true
            subId = cloumnSub!![0].id

            YXLogUtils.e("subid " + cloumnSub!![0].id)

            columnMPSubAdapter?.setNewInstance(cloumnSub as MutableList<ColumnSutBean.Data.Col>?)
            // This is called only after subId has been set above.
            getDataList()
            columnMPSubAdapter?.setOnItemClickListener(object :
                OnItemClickListener {
                override fun onItemClick(
                    adapter: BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // Tapping the tab that is already selected does nothing.
                    if (mSubPosition == position) return
                    if (isPlaying()) pause()
                    mSubPosition = position
                    subId = cloumnSub!![position].id
                    // For example, with tab ids [a, b, c], tapping position 2 marks only c as
                    // selected.
                    for (bean: ColumnSutBean.Data.Col in cloumnSub!!) {
                        bean.isSelected = bean.id == subId
                    }
                    // Resetting from to 0 makes the next loadColumnList replace the list instead
                    // of appending to it.
                    from = 0
                    toRefreshGetData()
                    columnMPSubAdapter?.notifyDataSetChanged()
                }
            }
            )
        }
    } catch (e: Exception) {
        toException(e)
    }
}
