/*
 * Lists the cities kept by YXCityUtils and lets the user pick the default, delete cities, drag
 * them into a new order in edit mode, or tap one to select it; the same screen opens settings,
 * feedback and an app update check. Data goes from YXCityUtils through setData into the adapter,
 * and every change writes back to YXCityUtils first and then reloads or moves the rows. Other
 * screens learn the result from an EventBus MessageEvent, posted on the main-thread handler 100 ms
 * after finish() is called. The update check runs in a coroutine kept in updateJob, which
 * onDestroy cancels.
 */
package com.dormevo.weather.tricolor.ui.adress

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.api.SCRetrofitClient
import com.dormevo.weather.tricolor.bean.AdressManagerBean
import com.dormevo.weather.tricolor.bean.MessageEvent
import com.dormevo.weather.tricolor.bean.UpdateInfoBean
import com.dormevo.weather.tricolor.bean.UpdateRequest
import com.dormevo.weather.tricolor.dialog.NewVersionDialog
import com.dormevo.weather.tricolor.ui.base.BaseVMActivity
import com.dormevo.weather.tricolor.ui.mine.SCFeedbackActivity
import com.dormevo.weather.tricolor.ui.mine.SCProtectActivity
import com.dormevo.weather.tricolor.util.YXAppSizeUtils
import com.dormevo.weather.tricolor.util.YXAppUtils
import com.dormevo.weather.tricolor.util.YXChannelUtil
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXRxUtils.OnEvent
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.vm.WeatherViewModel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.google.gson.Gson
import com.umeng.analytics.MobclickAgent
import com.yanzhenjie.recyclerview.SwipeRecyclerView
import com.yanzhenjie.recyclerview.touch.OnItemMoveListener
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.jetbrains.anko.startActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.util.Collections

/**
 * 城市管理
 */
class CityManagerActivity : BaseVMActivity<WeatherViewModel>() {
    /**
     * Created lazily on first use in initView, and shared by the click listener, the drag listener
     * and setData.
     */
    private val adapter by lazy { CityManagerAdapter() }

    /**
     * Set only when YXCityUtils.updateCity reports a change; onBackPressed reads it to choose
     * which city event to send.
     */
    var isDefoultChange = false
    /**
     * Set on the first row tap and never reset, so later taps before the screen closes post no
     * second event.
     */
    var isClick = false
    private var versionDialog: NewVersionDialog? = null
    /**
     * Holds the most recently launched update check so that onDestroy can cancel it.
     */
    private var updateJob: Job? = null

    override fun initVM(): WeatherViewModel {
        return getViewModel<WeatherViewModel>()
    }

    override fun setLayoutId(): Int {
        return R.layout.activity_city_manager
    }

    override fun initData() {

    }

    /**
     * Reads the stored list again and replaces the adapter data, so after each change the rows
     * match what YXCityUtils holds.
     */
    private fun setData() {
        val citys = YXCityUtils.getSelectCitys()
        adapter.setNewInstance(citys)
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ll_top = findViewById<LinearLayout>(R.id.ll_top)
        YXStatusBarUtil.setPaddingSmart(this, ll_top)
        // Writes true under the "isFirst" key each time this screen is built.
        YXMmkvUtil.set("isFirst", true)
        val btn_add = findViewById<ImageView>(R.id.btn_add)
        btn_add.setVisibility(View.VISIBLE)
        val tv_edit = findViewById<ImageView>(R.id.tv_edit)
        tv_edit.setVisibility(View.VISIBLE)
        val btn_finish = findViewById<ImageView>(R.id.btn_finish)
        btn_finish.setVisibility(View.GONE)
        val recycler_city = findViewById<SwipeRecyclerView>(R.id.recycler_city)
        recycler_city.setLayoutManager(LinearLayoutManager(this))
        findViewById<SwipeRecyclerView>(R.id.recycler_city).setAdapter(adapter)
        val simpleItemAnimator = DefaultItemAnimator()
        // Add and remove animations both last 1000 ms, which slows deleted rows as they leave.
        simpleItemAnimator.addDuration = 1000
        simpleItemAnimator.removeDuration = 1000
        findViewById<SwipeRecyclerView>(R.id.recycler_city).setItemAnimator(simpleItemAnimator) // 动画
        // Shown by the adapter whenever the list it holds is empty.
        adapter.setEmptyView(R.layout.empty_layout)
        adapter.setOnItemChildClickListener(object : OnItemChildClickListener {

            override fun onItemChildClick(
                adapter1: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                // The bean is taken from the adapter's own data at the tapped position, not from
                // storage.
                val dataBean = adapter1.data[position] as AdressManagerBean
                when (view.id) {
                    R.id.item_city_choose_check -> {
                        // The list is flagged and reloaded only when updateCity returns true; a
                        // false result leaves both unchanged.
                        if (YXCityUtils.updateCity(dataBean)) {
                            isDefoultChange = true
                            setData()
                        }
                    }
                    // Checks run in order (location city, default city, last city left), and each
                    // one stops with a toast before anything is deleted.
                    R.id.item_city_delete_btn -> {
                        if (dataBean.isLocation) {
                            YXToastUtils.showLong("不能删除定位城市")
                            return
                        }

                        if (dataBean.isDefault) {
                            YXToastUtils.showLong("不能删除默认城市")
                            return
                        }

                        // Counts the stored list, not the adapter rows; for example, with one
                        // stored city even a plain city is refused.
                        if (YXCityUtils.getSelectCitys().size == 1) {
                            YXToastUtils.showLong("城市不能为空")
                            return
                        }

                        if (YXCityUtils.deleteCity(dataBean)) {
                            setData()
                        }
                    }
                    R.id.itemRootLayout -> {
                        // Row taps do nothing while the list is in edit mode, so selecting and
                        // editing never overlap.
                        if (adapter.isEdit) return
                        if (isClick) return
                        isClick = true
                        // The event fires about 100 ms after finish() below is called; onDestroy
                        // keeps it pending because the screen is finishing.
                        mHandler.postDelayed({
                            EventBus.getDefault()
                                .post(MessageEvent(dataBean.cityId, "city_select"))
                        }, 100)
                        finish()
                    }
                }
            }
        })

        findViewById<SwipeRecyclerView>(R.id.recycler_city).setOnItemMoveListener(object : OnItemMoveListener {

            override fun onItemMove(srcHolder: RecyclerView.ViewHolder?, targetHolder: RecyclerView.ViewHolder?): Boolean {
                // Adapter positions of the dragged row and the row it is over.
                val fromPosition = srcHolder!!.getAdapterPosition()
                val toPosition = targetHolder!!.getAdapterPosition()
                // Row 0 stays fixed: a drag from it or onto it is refused, for example moving row
                // 2 to row 0 returns false and nothing is swapped.
                if (fromPosition == 0 || toPosition == 0) return false
                // Swaps the backing list first, then stores the whole new order, then moves the
                // views, so adapter data, storage and screen agree after each step.
                Collections.swap(adapter.data, fromPosition, toPosition)
                YXCityUtils.setCitys(adapter.data)
                adapter.notifyItemMoved(fromPosition, toPosition)
                return true
            }

            override fun onItemDismiss(srcHolder: RecyclerView.ViewHolder?) {
            }

        })
        // Back goes through onBackPressed below, so a city event may be sent before the screen
        // closes.
        YXRxUtils.doubleClick(findViewById<ImageButton>(R.id.ibn_back), object : OnEvent {

            override fun onEventClick() {
                onBackPressed()
            }
        })
        YXRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_search), object : OnEvent {

            override fun onEventClick() {
                // Search and add both open CitySelectActivity with TYPE_FROM_HOME and close this
                // screen.
                CitySelectActivity.show(this@CityManagerActivity, CitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        YXRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_add), object : OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity, "wxtq_tjcs")
                CitySelectActivity.show(this@CityManagerActivity, CitySelectActivity.TYPE_FROM_HOME)
                finish()
            }
        })
        YXRxUtils.doubleClick(findViewById<ImageView>(R.id.tv_edit), object : OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity, "wxtq_bjcs")
                // Marks that edit mode was entered; onBackPressed then sends a city event. Leaving
                // edit mode does not clear it.
                change = true
                // A full rebind is needed because edit mode changes how every row is drawn.
                adapter.isEdit(true)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.GONE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.GONE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.VISIBLE
                // Long-press drag is on only in edit mode, so onItemMove fires only then.
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = true
            }
        })
        YXRxUtils.doubleClick(findViewById<ImageView>(R.id.btn_finish), object : OnEvent {

            override fun onEventClick() {
                // Undoes each step of entering edit mode except the change flag.
                adapter.isEdit(false)
                adapter.notifyDataSetChanged()
                findViewById<ImageView>(R.id.btn_add).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.tv_edit).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.btn_finish).visibility = View.GONE
                findViewById<SwipeRecyclerView>(R.id.recycler_city).isLongPressDragEnabled = false
            }
        })
        YXRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_setting), object : OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity, "setting")
                startActivity(Intent(this@CityManagerActivity, SCProtectActivity::class.java))
            }
        })
        YXRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_feedback), object : OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity, "yjfk")
                startActivity<SCFeedbackActivity>()
            }
        })
        YXRxUtils.doubleClick(findViewById<LinearLayout>(R.id.ll_updateVersion), object : OnEvent {

            override fun onEventClick() {
                MobclickAgent.onEvent(this@CityManagerActivity, "jcgx")
                updateVervion()
            }
        })
        setData()
    }

    // 版本更新
    fun updateVervion() {
        // Request for one remote config entry, tagged with the app source and the install channel.
        val updateRequest = UpdateRequest()
        updateRequest.appSource = "sstqC"
        updateRequest.channelName = YXChannelUtil.getChannel(this)
        updateRequest.configKey = "version_message_info"
        // This scope is not bound to the activity lifecycle. The job is kept in updateJob so
        // onDestroy can cancel it.
        updateJob = CoroutineScope(Dispatchers.Main).launch {
            try {
                val service = SCRetrofitClient(1).service
                val updateBean = service.getUpdate(updateRequest)
                // config is null when the code is not 200 or data is missing; null and empty both
                // count as no update.
                val config =
                    if (updateBean.code == 200 && updateBean.data != null) updateBean.data.configValue else null
                if (config == null || config.isEmpty()) {
                    YXToastUtils.showShort("您已是最新版本")
                } else {
                    // Gson parses configValue; malformed JSON throws and ends in the catch below.
                    val updateInfoBean = Gson().fromJson(updateBean.data!!.configValue, UpdateInfoBean::class.java)
                    // A dialog is possible only when status is 1; when the parsed bean or its
                    // versionId is null, no toast is shown at all.
                    if (updateBean.data!!.status == 1) {
                        if (updateInfoBean != null && updateInfoBean.versionId != null) {
                            val versionName = YXAppUtils.getAppVersionName()
                            val versionId = updateInfoBean.versionId!!
                            // The dialog appears only when isUpdata returns true for the installed
                            // version name and the server versionId.
                            if (YXAppSizeUtils.isUpdata(versionName, versionId)) {
                                // Any of these !! fails if the field is missing from the JSON. The
                                // catch below then shows the failed-check toast.
                                val versionBody = updateInfoBean.versionBody!!
                                val downloadUrl = updateInfoBean.downloadUrl!!
                                val mustUpdate = updateInfoBean.mustUpdate!!
                                // Kept in a field so the dialog stays reachable from the activity
                                // after this coroutine ends.
                                versionDialog = NewVersionDialog(this@CityManagerActivity,
                                    versionId,
                                    versionBody,
                                    downloadUrl,
                                    mustUpdate)
                                versionDialog?.show()
                                // Ends the coroutine right after the dialog is shown.
                                return@launch
                            } else {
                                YXToastUtils.showShort("您已是最新版本")
                            }
                        }
                    } else {
                        YXToastUtils.showShort("您已是最新版本")
                    }
                }
            } catch (e: Exception) {
                // A failed check says so; a check cancelled with the screen shows nothing.
                if (e !is CancellationException) YXToastUtils.showShort("服务异常，请稍后重试")
            }
        }
    }

    /**
     * Nullable, starts false, and is set to true only by the edit button.
     */
    private var change: Boolean? = false
    /**
     * Bound to the main looper, so the delayed EventBus posts run on the main thread.
     */
    private val mHandler = Handler(Looper.getMainLooper())

    /**
     * City events are sent only if edit mode was entered during this visit or no cities remain;
     * otherwise the screen just finishes.
     */
    override fun onBackPressed() {
        val citys = YXCityUtils.getSelectCitys()
        if(change!!||citys.isEmpty()) {
            // The first city flagged default is used, so only one selection event is sent even if
            // several carry the flag.
            val firstDefaultCity = citys.firstOrNull { it.isDefault }
            // A changed default with a non-zero cityId sends that city's id; any other case sends
            // -1 with "city_select_change".
            if (isDefoultChange && firstDefaultCity != null && firstDefaultCity.cityId != 0) {
                mHandler.postDelayed({
                    EventBus.getDefault()
                        .post(MessageEvent(firstDefaultCity.cityId, "city_select"))
                }, 100)
            } else {
                mHandler.postDelayed({
                    EventBus.getDefault().post(MessageEvent(-1, "city_select_change"))
                }, 100)
            }
        }
        finish()
    }

    override fun startObserve() {

    }

    override fun onDestroy() {
        super.onDestroy()
        // A finishing screen keeps its delayed city event (it is posted just before finish());
        // otherwise a null token removes every pending callback and message on this handler.
        if (!isFinishing) mHandler.removeCallbacksAndMessages(null)
        // Stops an update check still running when the screen is destroyed; its
        // CancellationException shows no toast.
        updateJob?.cancel()
    }
}
