/*
 * Runs a ringtone screen with recommended columns, a paged ring list, keyword search with stored
 * history, audio previews, downloading a track and making it the default ringtone. initView builds
 * the player, adapters and listeners, and initData then loads the first page. toGetData,
 * toRefreshGetData and toRefreshSearchData check connectivity, choose which of yc1, yc2, yc3,
 * refreshLayout2 and ll_no_network is visible, and start coroutine blocks on Dispatchers.IO that
 * receive this fragment. The `status` string records the last load so the retry button can repeat
 * it, and `from` and `searchFrom` count pages for the two refresh layouts. One MediaPlayer serves
 * every preview: play prepares it asynchronously, pause does nothing while it prepares, and
 * onCompletion clears the playing flag of the row at mPosition or mSearchPosition, chosen by
 * `type`.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.download.DownloadUtils
import com.common.base.ext.view.setClearAction
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseFragment
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXRxUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.isInternetAvailable
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import com.tbruyelle.rxpermissions2.Permission
import com.tbruyelle.rxpermissions2.RxPermissions
import com.umeng.analytics.MobclickAgent
import io.reactivex.functions.Consumer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.IOException
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.TimeoutException

import javax.net.ssl.SSLHandshakeException

class RingFragment : BaseFragment(), MediaPlayer.OnCompletionListener {

    /**
     * Name of the last action that loaded data: "ring" for the recommended list, and "history",
     * "search" or "editText" for searches. The retry button reruns the search for "editText",
     * "history", "search" and "flow" and reloads the ring page for "ring". Any other value makes
     * retry do nothing.
     */
    internal var status: String = "ring"
    internal var columnMPListAdapter: ColumnMPListAdapter? = null
    internal var columnMPSubAdapter: ColumnMPSubAdapter? = null
    /**
     * Index into columnList of the preview that is playing. When type is 0, onCompletion indexes
     * columnList with it, so it must name a real row whenever a recommended track ends or is
     * paused. mSearchPosition plays the same role for searchList when type is 1.
     */
    internal var mPosition = -1
    internal var mSearchPosition = -1
    internal var searchContent: String? = null
    /**
     * True from prepareAsync in play until mPreparedListener runs. pause checks it so that the
     * player is never paused while it is still preparing.
     */
    private var isPreparing: Boolean = false
    /**
     * Handles on the coroutines started by getData, getDataList, getSearchList and getRmssList.
     * Each new call overwrites its field with the newest Job.
     */
    private var columnSubJob: Job? = null
    private var columnListJob: Job? = null
    private var searchListJob: Job? = null
    private var rmssListJob: Job? = null
    internal var cloumnSub: List<ColumnSutBean.Data.Col>? = null
    /**
     * The track that the download, ringtone and success-dialog steps act on. Its audiourl, title
     * and singer are read at the moment each step runs, not when the step is set up.
     */
    internal var mAudioBean: ColumnListBean.Data? = null
    /**
     * Rows behind searchMPAdapter and columnMPListAdapter. onCompletion and toCancelSearch flip
     * their isPlaying flags and then redraw the adapter.
     */
    internal var searchList: MutableList<ColumnListBean.Data> = ArrayList()
    internal var columnList: MutableList<ColumnListBean.Data> = ArrayList()
    internal var type: Int = 0// 0 推荐， 1 搜索
    internal var subId: String? = null
    /**
     * Page counters. Load more adds 1, pull-to-refresh resets them to 0, and emptying the search
     * box also resets searchFrom to 0.
     */
    internal var from: Int = 0
    internal var searchFrom: Int = 0
    internal var mSubPosition = 0
    internal var searchMPAdapter: SearchMPAdapter? = null
    internal var searchHiUtils: SearchHiUtils? = null
    internal var searchMPHistoryAdapter: SearchMPHistoryAdapter? = null
    /**
     * One player serves both lists, so starting a preview in either list drops whatever was loaded
     * before, through the reset in play.
     */
    private var mMideaPlayer: MediaPlayer? = null
    /**
     * Request code sent with the write-settings screen. onActivityResult compares against it to
     * tell that the user is returning from that screen.
     */
    private val REQUEST_CODE_GENERAL_SET_RING = 101 + 4

    /**
     * Asks for both storage permissions in one combined request, then downloads mAudioBean's track
     * or shows the warning. The Disposable from subscribe is not kept, which is what the
     * CheckResult suppression covers.
     */
    @SuppressLint("CheckResult")
    fun checkAndRequestPermission() {
        val rxPermissions = RxPermissions(this)
        rxPermissions
            .requestEachCombined(
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE
            )
                .subscribe(object : Consumer<Permission> {
                    // One result for both permissions: granted only when both are, so one request
                    // downloads once or shows the warning dialog once.
                    public override fun accept(permission: Permission) {
                        if (permission.granted) {
                            downloadVideo()
                        } else {
                            // activity!! requires the fragment to still be attached when the
                            // permission result arrives.
                            LRPermissionWarningDialog(this@RingFragment.activity!!).show()
                        }
                    }
                })
    }

    /**
     * Hands mAudioBean's audiourl to DownloadUtils, with a callback that holds this fragment. The
     * url is null when no track is selected, and the call is still made.
     */
    private fun downloadVideo() {
        DownloadUtils.startDownload(mAudioBean?.audiourl, DownloadVideoCallback(this))
    }

    /**
     * Each loader below launches its block in a new CoroutineScope on Dispatchers.IO, so the work
     * is not tied to the fragment's lifecycle. The stored Job is the only handle on that work.
     */
    private fun getData() {
        columnSubJob =
            CoroutineScope(Dispatchers.IO).launch(block = GetDataBlock(this))
    }

    fun getDataList() {
        columnListJob =
            CoroutineScope(Dispatchers.IO).launch(block = GetDataListBlock(this))
    }

    private fun getRmssList() {
        rmssListJob =
            CoroutineScope(Dispatchers.IO).launch(block = GetRmssListBlock(this))
    }

    private fun getSearchList() {
        searchListJob =
            CoroutineScope(Dispatchers.IO).launch(block = GetSearchListBlock(this))
    }

    /**
     * 播放器是否在播放
     */
    fun isPlaying(): Boolean {
        // A null player, as before initView or after onDestroyView, counts as not playing.
        mMideaPlayer?.let {
            return it.isPlaying
        }
        return false
    }

    /**
     * 播放器是否在准备中
     */
    private fun isMediaPreparing(): Boolean {
        // Needs both a player and the flag, so a flag left true after the player is released does
        // not count.
        return mMideaPlayer != null && isPreparing
    }

    /**
     * 暂停播放
     */
    fun pause() {
        // MediaPlayer.pause is only valid in the Started, Paused or PlaybackCompleted states, so a
        // player that is still preparing is left alone. When preparation ends, the prepared
        // listener starts it anyway.
        if (isMediaPreparing()) {
            return
        }
        if (!isPlaying()) {
            return
        }
        mMideaPlayer?.pause()
    }

    /**
     * 播出
     */
    fun play(strFile: String) {
        try {
            // reset returns the player to the Idle state whatever it was doing, and setDataSource
            // requires that state. Without it, a second preview would hit an
            // IllegalStateException.
            mMideaPlayer?.reset()
            mMideaPlayer?.setDataSource(strFile)
            mMideaPlayer?.prepareAsync()
            // The flag is set only after prepareAsync, so pause ignores requests until the
            // prepared callback clears it. If the player is null, every call above is skipped but
            // the flag still becomes true, and isMediaPreparing then ignores it.
            isPreparing = true
            // Listeners are attached on every call, and the end of playback reaches this
            // fragment's onCompletion.
            mMideaPlayer?.setOnPreparedListener(mPreparedListener)
            mMideaPlayer?.setOnCompletionListener(this)
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * Runs when asynchronous preparation ends. It clears the preparing flag and starts playback at
     * once, even if a pause was requested in the meantime.
     */
    private val mPreparedListener = MediaPlayer.OnPreparedListener {
        isPreparing = false
        mMideaPlayer?.start()
    }

    /**
     * Searches for a history entry. It writes the entry into the box, stores it as searchContent
     * and adds it to history, then redraws the history reversed, pauses any preview and starts the
     * search. searchHiUtils must exist, so this only works after initView.
     */
    private fun searchWithText(name: String) {
        // Replacing the text fires the TextWatcher, which only resets paging when the box ends up
        // empty, so searchFrom keeps its value here.
        requireView().findViewById<EditText>(R.id.ring_r).text = Editable.Factory.getInstance().newEditable(name)
        searchContent = name
        // 向历史空间里存数据
        searchHiUtils!!.insertHistory(name)
        var list = searchHiUtils!!.getHistoryList()
        Collections.reverse(list)
        searchMPHistoryAdapter?.setNewInstance(list)
        searchMPHistoryAdapter?.notifyDataSetChanged()

        // Marks the search as coming from history, so the retry button repeats it through
        // toRefreshSearchData.
        status = "history"
        if (isPlaying()) {
            pause()
        }
        toRefreshSearchData()
    }

    /**
     * Leaves search mode. It shows yc1, hides the search panels and wss, and empties the box.
     * Through the TextWatcher, emptying the box resets searchFrom to 0 and searchContent to an
     * empty string.
     */
    private fun toCancelSearch() {
        requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
        requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
            View.GONE
        requireView().findViewById<EditText>(R.id.ring_r).setText("")
        requireView().findViewById<TextView>(R.id.wss).visibility = View.GONE

        toHideSoft()
        // Only a search preview (type 1) is stopped here, and every search row gets isPlaying
        // false so that no row keeps a playing state. A recommended preview keeps playing.
        if (type == 1) {
            if (isPlaying()) {
                pause()
                for (s in searchList.indices) {
                    searchList[s].isPlaying = false
                }
                searchMPAdapter?.notifyDataSetChanged()
            }
        }
    }

    fun toException(e: Exception) {
        // Only timeouts and SSL handshake failures switch to the no-network panel. Any other
        // exception leaves the current views as they are, and so does a failure arriving after
        // the view is gone.
        if (view == null) return
        when (e) {
            is TimeoutException, is SSLHandshakeException -> {
                requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                    View.GONE
                requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                    View.VISIBLE
            }
        }
    }

    /**
     * 加载铃声页数据
     */
    private fun toGetData(showTips: Boolean? = false) {
        // Loads the ring page. Online, it shows yc1 and starts getData and getRmssList, two
        // independent jobs whose completion order is not fixed. Offline, it shows only
        // ll_no_network. A null showTips would throw at the !!. For example, initData uses the
        // default false, so an offline start is silent, while retry passes true and shows the
        // toast.
        if (isInternetAvailable()) {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            getData()
            getRmssList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (showTips!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * 隐藏软键盘
     */
    fun toHideSoft() {
        // Hides the keyboard through the window token of the decor view. activity!! requires the
        // fragment to be attached.
        var v: View = activity!!.getWindow().peekDecorView()
        var imm: InputMethodManager =
            activity!!.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    /**
     * 加载列表数据
     */
    internal fun toRefreshGetData(showTips: Boolean? = false) {
        // Reloads only the paged list, through getDataList, with whatever value `from` holds,
        // since the refresh layout sets `from` before calling. Offline handling matches toGetData.
        // For example, a refresh followed by two load-mores leaves `from` at 2 when the second
        // getDataList starts.
        if (isInternetAvailable()) {

            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            getDataList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (showTips!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    /**
     * 刷新搜索数据
     */
    internal fun toRefreshSearchData(showTips: Boolean? = false) {
        // Shows the result views yc2, refreshLayout2 and re_ring_sslb and hides yc3 and wss before
        // getSearchList runs. Offline, it falls back to ll_no_network like the other loaders.
        if (isInternetAvailable()) {

            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.VISIBLE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.wss).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.GONE
            getSearchList()
        } else {
            requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
            requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.GONE
            requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.GONE
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                View.GONE
            requireView().findViewById<LinearLayout>(R.id.ll_no_network).visibility =
                View.VISIBLE
            if (showTips!!) {
                Toast.makeText(activity, "请检查网络是否连接!", Toast.LENGTH_SHORT).show()
            }
        }

    }

    // api 23 版本以上单独处理
    private fun toRequestRing() {
        // From API 23, writing the ringtone needs the user to grant write-settings access. If that
        // access is missing, the system screen for this package opens, and onActivityResult
        // continues the flow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(activity!!)) {
                toSetRing()
            } else {
                val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
                intent.data = Uri.parse("package:" + activity!!.packageName)
                startActivityForResult(intent, REQUEST_CODE_GENERAL_SET_RING)
            }
        }
    }

    // 单击设置铃声
    fun toRing() {
        // Public entry for making mAudioBean the ringtone; all permission checks happen in
        // toRequestRing.
        toRequestRing()
    }

    // 设置铃声
    private fun toSetRing() {
        // Passes mAudioBean's url, title and singer to RingSetUtil. Only success is handled, by
        // showing the confirmation dialog.
        RingSetUtil.setDefaultRing(activity,
            mAudioBean?.audiourl, mAudioBean?.title, mAudioBean?.singer, object :
                RingSetUtil.Listener {
                override fun onSuccess() {
                    toSetSuccessDialog()
                }
            })
    }

    // 设置成功后回调
    private fun toSetSuccessDialog() {
        // On confirm, stores the download path for mAudioBean's url under "CallShowRing".
        // mAudioBean is read when the button is tapped, so a track selected while the dialog is
        // open is the one saved.
        val dialog = SetMPTingShowDialog(activity!!)
        dialog.setSureListener(object : SetMPTingShowDialog.Linstener {
            override fun onClick() {
                YXMmkvUtil.set("CallShowRing", DownloadUtils.getDownloadPath(mAudioBean?.audiourl))
            }
        })
        dialog.show()
    }

    // 写设置权限未授予时提示
    private fun toShowPermissionFail() {
        // The same dialog, built with the extra argument 1. Its confirm listener is empty, so
        // tapping confirm does nothing beyond what the dialog does itself.
        val dialog = SetMPTingShowDialog(activity!!, 1)
        dialog.setSureListener(object : SetMPTingShowDialog.Linstener {
            override fun onClick() {
            }
        })
        dialog.show()
    }

    override fun initData() {
        // With the default showTips of false, an offline first load shows the no-network panel
        // without a toast.
        toGetData()
    }

    override fun initView() {
        mMideaPlayer = MediaPlayer()
        // Three lists: horizontal sub-columns, the vertical ring list and the vertical search
        // results. Each adapter is kept in a field so that onCompletion and toCancelSearch can
        // redraw it.
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        columnMPSubAdapter = ColumnMPSubAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_sub_ring).adapter =
            columnMPSubAdapter

        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        columnMPListAdapter = ColumnMPListAdapter()
        requireView().findViewById<RecyclerView>(R.id.rcv_video_ring).adapter =
            columnMPListAdapter

        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        searchMPAdapter = SearchMPAdapter()
        requireView().findViewById<RecyclerView>(R.id.re_ring_sslb).adapter =
            searchMPAdapter

        // Retry on the no-network panel repeats the last action named by status. It passes true so
        // that a retry while still offline shows the toast.
        YXRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_try_again), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                when (status) {
                    "editText", "history", "search", "flow" -> {
                        toRefreshSearchData(true)
                    }
                    "ring" -> {
                        toGetData(true)
                    }
                }
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Fetches the next page of the ring list. status goes back to "ring" so that a
                // retry after a failure reloads the ring page.
                from += 1
                status = "ring"
                toRefreshGetData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh starts again at page 0 and pauses any preview before reloading.
                from = 0
                status = "ring"
                if (isPlaying()) {
                    pause()
                }

                toRefreshGetData()
            }
        })

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                // Same paging as the ring list, but on searchFrom, with status "search" so that
                // retry reruns the search.
                searchFrom += 1
                status = "search"
                toRefreshSearchData()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                searchFrom = 0
                status = "search"
                if (isPlaying()) {
                    pause()
                }
                toRefreshSearchData()
            }
        })

        // Opens search by hiding yc1 and showing yc2 and yc3. refreshLayout2 stays hidden until a
        // search actually runs.
        YXRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.rr_ring), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "ss")
                requireView().findViewById<LinearLayout>(R.id.yc1).visibility = View.GONE
                requireView().findViewById<RelativeLayout>(R.id.yc2).visibility = View.VISIBLE
                requireView().findViewById<NestedScrollView>(R.id.yc3).visibility = View.VISIBLE
                requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout2)?.visibility =
                    View.GONE
            }
        })

        // Cancel resets status first, so a later retry reloads the ring page instead of the
        // search.
        YXRxUtils.doubleClick(requireView().findViewById<TextView>(R.id.tv_cancel), object : YXRxUtils.OnEvent {
            override fun onEventClick() {
                MobclickAgent.onEvent(activity, "qx")
                status = "ring"
                toCancelSearch()
            }
        })

        // Both header bars get status-bar padding.
        YXStatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_ring)
        )

        YXStatusBarUtil.setPaddingSmart(
            requireActivity(),
            requireView().findViewById<RelativeLayout>(R.id.rl_ring_t)
        )

        searchHiUtils = SearchHiUtils()

        searchMPHistoryAdapter = SearchMPHistoryAdapter()
        // deleteHistoryList returns the entries that remain. They are reversed before display so
        // that positions match the click handler below, which also reverses a fresh copy.
        // ll_no_search_history is shown while entries remain.
        searchMPHistoryAdapter?.setDeleteListener(object : SearchMPHistoryAdapter.Linstener {
            override fun onClick(name: String) {
                YXLogUtils.e("delete name $name")
                var list = searchHiUtils!!.deleteHistoryList(name)
                if (list.size > 0) {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                    Collections.reverse(list)
                    searchMPHistoryAdapter?.setNewInstance(list)
                    searchMPHistoryAdapter?.notifyDataSetChanged()
                } else {
                    requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                }
            }
        })
        // Any exception while wiring the history list is caught and dropped, so the listeners
        // after this block are still set up.
        try {
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).layoutManager =
                LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
            var list = searchHiUtils!!.getHistoryList()
            if (list.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
            }
            requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter =
                searchMPHistoryAdapter
            Collections.reverse(list)
            searchMPHistoryAdapter?.setNewInstance(list)
            // The click position refers to the reversed list in the adapter, so the handler
            // reverses a fresh copy before indexing. For example, stored [a, b, c] is shown as c,
            // b, a, and position 0 reverses the copy to [c, b, a] and searches c.
            searchMPHistoryAdapter?.setOnItemClickListener { adapter, view, position ->
                var list = searchHiUtils!!.getHistoryList()
                Collections.reverse(list)
                var item = list[position]
                searchWithText(item)
            }
        } catch (e: Exception) {
        }

        // Clears all history and reads it again. If entries still come back they are shown,
        // otherwise the history container is hidden.
        requireView().findViewById<LinearLayout>(R.id.ll_ring_qkls).setClearAction {
            searchHiUtils!!.clearHistory()
            var list = searchHiUtils!!.getHistoryList()
            if (list.size > 0) {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                searchMPHistoryAdapter?.setNewInstance(list)
                searchMPHistoryAdapter?.notifyDataSetChanged()
            } else {
                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
            }
        }

        requireView().findViewById<EditText>(R.id.ring_r).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            // Reads the box rather than s. Once the box is empty, paging and the search term
            // reset, which also happens when toCancelSearch clears it.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                if (requireView().findViewById<EditText>(R.id.ring_r).text.isEmpty()) {
                    searchFrom = 0
                    searchContent = ""
                }
            }

            override fun afterTextChanged(s: Editable) {}
        })

        requireView().findViewById<EditText>(R.id.ring_r).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // On the search key, non-empty text is consumed (returns true) even when it trims
                // to nothing, and then no search runs. For example, "  " hides the keyboard and
                // returns true without searching, while "" shows the toast and returns false,
                // leaving the event unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (requireView().findViewById<EditText>(R.id.ring_r).text.isNotEmpty()) {
                        toHideSoft()
                        searchContent = requireView().findViewById<EditText>(R.id.ring_r).text.toString().trim()
                        // Moves the cursor to the end of the current text.
                        requireView().findViewById<EditText>(R.id.ring_r).setSelection(requireView().findViewById<EditText>(R.id.ring_r).text.length)

                        if (!TextUtils.isEmpty(searchContent)) {
                            searchHiUtils!!.insertHistory(searchContent!!)
                            val list = searchHiUtils!!.getHistoryList()
                            if (list.size > 0) {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.VISIBLE
                                list.reverse()
                                searchMPHistoryAdapter?.setNewInstance(list)
                                searchMPHistoryAdapter?.notifyDataSetChanged()
                                // Reassigning the adapter here also attaches it if the try block
                                // in initView stopped before doing so.
                                requireView().findViewById<RecyclerView>(R.id.re_ring_ssls).adapter =
                                    searchMPHistoryAdapter
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.ll_no_search_history).visibility = View.GONE
                            }
                            // status "editText" makes retry rerun this search.
                            status = "editText"
                            if (isPlaying()) {
                                pause()
                            }
                            toRefreshSearchData()
                        }
                        return true
                    } else {
                        Toast.makeText(activity!!, "搜索内容不能为空！", Toast.LENGTH_SHORT).show()
                    }
                }
                return false
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Returns from the write-settings screen. canWrite is checked again because the user may
        // have left without granting, and in that case the failure dialog shows.
        if (requestCode == REQUEST_CODE_GENERAL_SET_RING) {
            if (Settings.System.canWrite(activity!!)) {
                toSetRing()
            } else {
                toShowPermissionFail()
            }
        }
    }

    override fun onCompletion(mp: MediaPlayer?) {
        // Called by the player when a track ends, and directly from onHiddenChanged and onPause
        // after a pause. type picks which list's row to clear, and the stored index must be within
        // that list or the lookup throws.
        when (type) {
            0 -> {
                columnList[mPosition].isPlaying = false
                columnMPListAdapter?.notifyDataSetChanged()
            }
            1 -> {
                searchList[mSearchPosition].isPlaying = false
                searchMPAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroyView() {
        if (isPlaying()) {
            pause()
        }
        // The player goes with the view (initView makes a new one). Afterwards isPlaying and pause
        // treat the player as absent.
        mMideaPlayer?.release()
        mMideaPlayer = null
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // When the fragment is hidden, a playing preview is paused and its row is reset through
        // onCompletion, then search mode is left. Because the pause comes first, toCancelSearch
        // finds nothing playing and skips its own row loop.
        if (hidden) {
            if (isPlaying()) {
                pause()
                onCompletion(mMideaPlayer)
            }
            toCancelSearch()
        }
    }

    override fun onPause() {
        super.onPause()
        // Going to the background pauses the preview and clears its row. Unlike onHiddenChanged,
        // this keeps search mode.
        if (isPlaying()) {
            pause()
            onCompletion(mMideaPlayer)
        }
    }

    override fun setLayoutResId(): Int {
        // Supplies fragment_ring as the layout for BaseFragment.
        return R.layout.fragment_ring
    }
}
