/*
 * Sets up the app process: every process records the application context and initializes MMKV, and
 * on Android P and later processes not named after the package get their own WebView data suffix.
 * Only the main process goes on to restart Koin, register RoundHelper, save the channel and start
 * Umeng if the agreement is accepted. It then resets the "windown" flag, shows the SCFrontNotify
 * notification and registers itself so ActivityUtil sees resumed and destroyed activities.
 */
package com.dormevo.weather.tricolor.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.webkit.WebView
import androidx.multidex.MultiDex
import com.dormevo.weather.tricolor.service.SCFrontNotify
import com.dormevo.weather.tricolor.util.ActivityUtil
import com.dormevo.weather.tricolor.util.YXChannelUtil
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import app.config.AgreementStore
import com.common.base.core.di.appModule
import com.common.base.core.helper.round.RoundHelper
import com.library.core.base.common.config.GlobalConfig
import com.tencent.mmkv.MMKV
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.logger.Level
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import kotlin.properties.Delegates

class SCMyApplication : Application(), Application.ActivityLifecycleCallbacks {
    companion object {
        /**
         * Set first in onCreate; Delegates.notNull throws IllegalStateException if it is read
         * before that.
         */
        var contextDelegate: Context by Delegates.notNull()
    }

    override fun onCreate() {
        super.onCreate()
        contextDelegate = applicationContext
        MMKV.initialize(this)

        // Android P and later forbid processes from sharing one WebView data directory, so other
        // processes use their own name as the suffix.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            var processName: String? = getProcessName(this)
            if (getPackageName() != processName) {
                WebView.setDataDirectorySuffix(processName!!)
            }
        }
        var processName: String? = getProcessName(this)
        //仅在主进程中继续初始化
        if (!TextUtils.equals(mainProcessName, processName)) {
            return
        }
        // Stopping first keeps startKoin from throwing when a Koin context already exists.
        stopKoin()
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@SCMyApplication)
            modules(appModule)
        }
        GlobalConfig.register(RoundHelper())
        MMKV.initialize(this)
        saveChannel()
        if (AgreementStore.isAgreementAccepted()) {
            initUmengSdk()
        }

        YXMmkvUtil.set("windown", false)
        SCFrontNotify.showNotification(this)


        registerActivityLifecycleCallbacks(this@SCMyApplication);
    }
    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // Installed in attachBaseContext so that classes in secondary dex files can load before
        // onCreate runs.
        MultiDex.install(base);
    }

    /**
     * Android P and later ask Application directly; older versions read /proc/self/cmdline and
     * return null on any exception.
     */
    fun getProcessName(context: Context): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return Application.getProcessName()
        return try {
            val processName = BufferedReader(FileReader(File("/proc/self/cmdline"))).use { it.readLine() }
            var count = processName.length - 1
            var start = false
            var startIndex = 0
            //去掉首尾的空白与控制字符
            while (startIndex <= count) {
                val index = if (start) count else startIndex
                if (processName[index].toInt() <= 32) {
                    if (start) count-- else startIndex++
                    continue
                }
                if (start) break
                start = true
            }

            processName.subSequence(startIndex, count + 1).toString()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
            null
        }
    }

    fun saveChannel() {
        YXMmkvUtil.set("dst_chl", YXChannelUtil.getChannel(this@SCMyApplication))
    }

    fun initUmengSdk() {
        // preInit comes before init; both use the same key and channel, and the push secret is
        // empty.
        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", YXChannelUtil.getChannel(this))
        UMConfigure.init(
            this,
            "YOUR_UMENG_APP_KEY",
            YXChannelUtil.getChannel(this),
            UMConfigure.DEVICE_TYPE_PHONE,
            ""
        )
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO)
        UMConfigure.setProcessEvent(true)
    }
    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}

    /**
     * Every resume, including a repeated resume of the same activity, is passed to
     * ActivityUtil.addActivity.
     */
    override fun onActivityResumed(activity: Activity) {
        ActivityUtil.getInstance().addActivity(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityDestroyed(activity: Activity) {
        ActivityUtil.getInstance().finishActivity(activity)

    }
    private val mainThreadHandler = Handler()
    /**
     * Compared with getProcessName in onCreate to decide whether the rest of initialization runs.
     */
    @JvmField
    val mainProcessName = "com.dormevo.weather.tricolor"
}
