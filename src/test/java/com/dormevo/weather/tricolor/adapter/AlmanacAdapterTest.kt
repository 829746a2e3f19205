package com.dormevo.weather.tricolor.adapter

import com.dormevo.weather.tricolor.acceptAgreement
import android.app.Activity
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.TimeParameterBean
import com.dormevo.weather.tricolor.view.FlowLayout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import java.util.Date

/** The almanac adapters (job 23): day labels by calendar day, hour chips that survive a rebind, and the chips' rows. */
@RunWith(RobolectricTestRunner::class)
class AlmanacAdapterTest {
    @Before fun agree() = acceptAgreement()

    /** Binds each row of [adapter] in a list on a screen, [times] times over the same holder, and hands the holders back. */
    private fun <T> bind(adapter: BaseQuickAdapter<T, BaseViewHolder>, times: Int = 1): List<BaseViewHolder> {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply { layoutManager = LinearLayoutManager(activity) }
        list.adapter = adapter
        return (0 until adapter.itemCount).map { position ->
            adapter.onCreateViewHolder(list, adapter.getItemViewType(position)).also { holder ->
                repeat(times) { adapter.onBindViewHolder(holder, position) }
            }
        }
    }

    @Test
    fun dayLabelsCountCalendarDaysAndHourChipsAreNotAddedTwice() {
        val day = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        val days = SCYJAdapter().apply { setNewInstance(mutableListOf(Date(now - day), Date(now), Date(now + day), Date(now + 3 * day))) }
        assertEquals(listOf("", "今天", "明天", "3天后"), bind(days).map { it.getView<TextView>(R.id.tvFestival).text.toString() })

        val hour = TimeParameterBean().apply {
            gan = "壬"; hour = "子"; type = "吉"
            yi = listOf("祭祀", "祈福", "求嗣", "出行", "嫁娶", "入宅", "安床")
            ji = listOf("动土", "破土")
        }
        val row = bind(SCHourYJAdapter().apply { setNewInstance(mutableListOf(hour)) }, times = 3).single()
        assertEquals("壬子时", row.getView<TextView>(R.id.tv_time).text.toString())
        assertEquals(7 to 2, row.getView<FlowLayout>(R.id.flow_layout_yi).childCount to row.getView<FlowLayout>(R.id.flow_layout_ji).childCount)
    }

    @Test
    fun chipRowsStayInsideThePaddingAndEndWithTheLastShownChip() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val flow = FlowLayout(activity).apply { setPadding(20, 10, 20, 10) }
        // a chip wider than the row, two that fit 200 px but not the 160 inside the padding, a hidden one
        val chips = listOf(300, 80, 80, 80).map { w -> View(activity).apply { layoutParams = ViewGroup.LayoutParams(w, 30) } }
        chips.forEach(flow::addView)
        chips[3].visibility = View.GONE
        flow.measure(MeasureSpec.makeMeasureSpec(200, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        flow.layout(0, 0, 200, flow.measuredHeight)
        // one chip a row, each 30 + 4 spacing, from the top padding; the height adds both paddings
        assertEquals(listOf(10, 44, 78, 20, 122), listOf(chips[0].top, chips[1].top, chips[2].top, chips[2].left, flow.measuredHeight))
    }
}
