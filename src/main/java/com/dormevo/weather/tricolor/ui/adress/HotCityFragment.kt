/*
 * Shows hot cities in a three-column grid and adds a tapped city to the saved cities. A tap is
 * ignored if it comes within two seconds of the last accepted tap. It is also refused if ten
 * cities are already saved or a saved city has the same code. After a successful insert the
 * fragment restarts MainActivity with the stack above it cleared and finishes the host activity.
 * About 100 ms later it posts a city_select event carrying the new city's id. initView fills the
 * grid once from the hot-city list.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.ui.decoration.SpaceItemDecoration
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXSizeUtils
import com.dormevo.weather.tricolor.util.YXStringUtils
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import org.greenrobot.eventbus.EventBus

class HotCityFragment : BaseFragment() {

    override fun setLayoutResId(): Int = R.layout.fragment_hot_city

    override fun initView() {

        // The view must already be inflated here, because view!! throws when it is null.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = GridLayoutManager(context, 3)
        view!!.findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(SpaceItemDecoration(YXSizeUtils.dp2px(8f)))

        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (isClick) {
                return@setOnItemClickListener
            }
            isClick = true
            // This is a two-second debounce. clickTime changes only on an accepted tap, so of taps
            // at 0 ms, 1500 ms and 2500 ms, the first and third are accepted.
            if (System.currentTimeMillis() - clickTime < 2000) {
                isClick = false
                return@setOnItemClickListener
            }
            clickTime = System.currentTimeMillis()
            isClick = false

            var bean: AdressManagerBean = adapter.data[position] as AdressManagerBean
            val citys: List<AdressManagerBean> = YXCityUtils.getSelectCitys()
            // Ten saved cities is the cap, checked before inserting. If insertCity returns false,
            // the same message is shown.
            if (citys.size == 10) {
                YXToastUtils.showLong("最多只能添加10个城市")
                return@setOnItemClickListener
            }
            var isInSelect = false
            // Duplicates are matched by code, not by cityId. The loop runs over every saved city,
            // and only the flag decides the outcome.
            for (city in citys) {
                if (TextUtils.equals(bean.code, city.code)) {
                    isInSelect = true
                }
            }
            if (isInSelect) {
                YXToastUtils.showLong("当前城市已存在")
                return@setOnItemClickListener
            }
            if (YXCityUtils.insertCity(bean)) {
                // The city_select event is posted 100 ms later through mHandler. onDestroy keeps
                // it while the activity finishes.
                mHandler.postDelayed(Runnable {
                    EventBus.getDefault().post(MessageEvent(bean.cityId, "city_select"))
                }, 100)
                val main = Intent(activity, MainActivity::class.java)
                // NEW_TASK with CLEAR_TOP brings an existing MainActivity forward and removes the
                // activities above it. The host activity is then finished.
                main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(main)
                activity?.finish()
            } else {
                YXToastUtils.showLong("最多只能添加10个城市")
            }
        }

        var hotCites = YXCityUtils.getHotCites()
        // When the hot-city list is null or empty, the adapter keeps whatever data it already had.
        if (null != hotCites && hotCites.size > 0) {
            adapter.setNewInstance(hotCites)
        }

    }

    override fun initData() {


    }

    private var clickTime: Long = 0L

    private var isClick = false

    /**
     * The handler is bound to the main looper, so the delayed EventBus post runs on the UI thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    override fun onDestroy() {
        super.onDestroy()
        if (activity?.isFinishing != true) mHandler.removeCallbacksAndMessages(null)
    }

    var fromType:Int =0

    /**
     * The adapter is created on first use in initView and kept for the whole life of the fragment.
     */
    private val adapter: HotCityAdapter by lazy {
        HotCityAdapter(R.layout.item_select_city_hot)
    }


    class HotCityAdapter(layoutResId: Int) :
            BaseQuickAdapter<AdressManagerBean, BaseViewHolder>(layoutResId) {

        override fun convert(holder: BaseViewHolder, item: AdressManagerBean) {
            // City names longer than five characters show only their first two characters. Shorter
            // names are shown in full.
            if (!YXStringUtils.isEmpty(item.city)) {
                if (item.city!!.length > 5) {
                    holder.setText(R.id.item_select_city_hot_txt, item.city!!.substring(0, 2))
                } else {
                    holder.setText(R.id.item_select_city_hot_txt, item.city)
                }

            }
            var select = holder.getView<TextView>(R.id.item_select_city_hot_txt)
            // The cell is marked selected when findCityManagerById returns a non-empty value for
            // this item's code, meaning the city is already saved.
            select.isSelected = !TextUtils.isEmpty(YXCityUtils.findCityManagerById(item.code))
        }
    }


}
