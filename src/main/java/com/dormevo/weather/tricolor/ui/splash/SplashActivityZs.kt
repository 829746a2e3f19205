/*
 * Runs the launch screen. It writes the agreement page addresses to storage, then proceeds at once
 * if the agreement was already accepted, or shows SCAgreementDialog first. Agreeing records the
 * acceptance, starts the Umeng SDK and proceeds; declining finishes the activity. Proceeding posts
 * a task on mHandler that opens MainActivity after 3000 ms and passes on the index extra.
 * onDestroy removes every pending callback, so the task cannot fire after the screen is destroyed.
 */
package com.dormevo.weather.tricolor.ui.splash

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import app.config.AgreementStore
import com.dormevo.weather.tricolor.app.SCMyApplication
import com.dormevo.weather.tricolor.ui.MainActivity
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXCityUtils
import com.dormevo.weather.tricolor.util.YXLocationUtils
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import java.util.Observable
import java.util.Observer

class SplashActivityZs : BaseActivity() {
    private var index = 0
    /**
     * 切换主页, 延时执行
     */
    private val mHandler = Handler()
    private var isGetLASwitch: Boolean? = false
    private var isLoaSplash: Boolean? = false

    /**
     * 定位
     */
    private var isLocation: Boolean? = false

    override fun setLayoutId(): Int {
        return 2131493092
    }

    override fun initView(savedInstanceState: Bundle?) {
        // This runs before the agreement check, so the privacy_agreement and user_agreement keys
        // are already written when the dialog's links pass them to WebHelper.
        saveAgreementUrls()
        if (AgreementStore.isAgreementAccepted()) {
            next()
        } else {
            SCAgreementDialog.showAgreementDialog(this, object : SCAgreementDialog.AgreementCallBack {
                override fun onAgree() {
                    // Acceptance is recorded first, then the Umeng SDK is started through the
                    // application object, and only then does the splash move on.
                    AgreementStore.setAgreementAccepted(true)
                    (SCMyApplication.contextDelegate as SCMyApplication).initUmengSdk()
                    next()
                }

                // Declining ends the splash without posting the home task.
                override fun onDelay() {
                    finish()
                }
            })
        }
    }

    private fun saveAgreementUrls() {
        YXMmkvUtil.set("privacy_agreement", "https://h5.agreements.example/protocol-config/sstqC/9ffe0e198d3942899f818e1c478c8b01.html")
        YXMmkvUtil.set("user_agreement", "https://h5.agreements.example/protocol-config/sstqC/b5427bb8a7244b1abf19ac8aea1a60e5.html")
        YXMmkvUtil.set("sdk_list_agreement", "https://h5.agreements.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html")
        YXMmkvUtil.set("detailed_list_agreement", "https://h5.agreements.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html")
    }

    /**
     * Next
     */
    fun next() {
        // Example: launched with the extra index=2, MainActivity receives index 2 after 3000 ms;
        // without the extra it receives 0. mGoMainTask reads this field when it runs, not when it
        // is posted.
        index = intent.getIntExtra("index", 0)
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    /**
     * Loads splash
     */
    private fun loadSplash() {
        mHandler.removeCallbacks(mGoMainTask)
        mHandler.postDelayed(mGoMainTask, 3000)
    }

    /**
     * 请求定位
     */
    private fun requestLocation() {

        YXLocationUtils.getInstance().setObserver(observer)
        YXLocationUtils.getInstance().startLocation()
    }

    /**
     * 切换主页, 延时逻辑执行
     */
    private val mGoMainTask = Runnable { openHome(index) }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing all callbacks and messages keeps a pending mGoMainTask from starting
        // MainActivity after this activity is gone.
        mHandler.removeCallbacksAndMessages(null)
    }

    override fun initData() {

    }

    /**
     * 跳转主页
     * @param index 传给主页的下标
     */
    fun openHome(index: Int) {
        val intent = Intent(this@SplashActivityZs, MainActivity::class.java)
        intent.putExtra("tag", "splash")
        intent.putExtra("index", index)
        intent.putExtra("fromTag", 1)
        // With CLEAR_TOP, if a MainActivity is already in the task, the activities above it are
        // cleared and that instance receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
        // Finishing removes the splash, so back from MainActivity does not return here.
        finish()
    }


    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // Back is consumed so the user cannot leave during the 3000 ms wait; other keys fall
        // through to the default handling.
        when (event!!.keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    private val handler = Handler(Looper.getMainLooper())
    private val observer = object : Observer {
        override fun update(observable: Observable?, o: Any?) {
            val sysLocationsBean = (observable as YXLocationUtils).city
            if (sysLocationsBean.state != null && sysLocationsBean.state == 1) {
                isLocation = YXCityUtils.updateLocation(sysLocationsBean) == 1
            } else {
                isLocation = false
            }
        }
    }
}
