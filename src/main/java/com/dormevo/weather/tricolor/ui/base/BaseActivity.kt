/*
 * Base class for screens. onCreate applies the theme, inflates the layout from setLayoutId, locks
 * portrait, registers the activity with ActivityUtil, styles the status bar, and then runs
 * initView before initData. onDestroy unregisters the activity. A progress dialog fragment is
 * created on first use and reused after that.
 */
package com.dormevo.weather.tricolor.ui.base

import android.content.pm.ActivityInfo
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import app.config.ThemeConfig

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.ProgressDialogFragment
import com.dormevo.weather.tricolor.util.ActivityUtil
import com.gyf.immersionbar.ImmersionBar

/**
 * @description: Activity基类
 */
abstract class BaseActivity : AppCompatActivity() {
    lateinit var progressDialogFragment: ProgressDialogFragment

    abstract fun setLayoutId(): Int

    abstract fun initView(savedInstanceState: Bundle?)

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate so that it applies to the window and to the
        // layout inflated next.
        setTheme(ThemeConfig.getTheme())
        super.onCreate(savedInstanceState)
        setContentView(setLayoutId())
        try {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
        }
        ActivityUtil.instance.addActivity(this)
        initImmersionBar()
        initActivity(savedInstanceState)
    }

    /**
     * Open so subclasses can change the setup; the default order lets initData rely on views
     * prepared in initView.
     */
    open fun initActivity(savedInstanceState: Bundle?) {
        initView(savedInstanceState)
        initData()
    }

    /*设置沉浸式状态*/
    open fun initImmersionBar() {
        val immersionBar = ImmersionBar.with(this)
        immersionBar.statusBarDarkFont(true)
        immersionBar.statusBarColor(R.color.colorPrimary)
        immersionBar.init()
    }

    override fun onDestroy() {
        super.onDestroy()
        ActivityUtil.instance.finishActivity(this)
    }

    /**
     * Skips showing when the fragment is already added, so repeated calls do not stack dialogs.
     */
    fun showProgressDialog(message: Int) {
        if (!this::progressDialogFragment.isInitialized) {
            progressDialogFragment = ProgressDialogFragment.newInstance()
        }
        if (!progressDialogFragment.isAdded) {
            progressDialogFragment.show(supportFragmentManager, message, false)
        }
    }

    /**
     * Does nothing if no dialog was created or it is hidden; allowing state loss keeps a late
     * dismissal from throwing.
     */
    fun dismissProgressDialog() {
        if (this::progressDialogFragment.isInitialized) {
            if (progressDialogFragment.isVisible) {
                progressDialogFragment.dismissAllowingStateLoss()
            }
        }
    }
}
