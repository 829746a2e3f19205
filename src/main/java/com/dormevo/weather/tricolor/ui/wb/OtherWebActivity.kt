/*
 * Shows one web page in a WebView, taking its URL and title from the launching intent's extras.
 * initData reads those extras and then calls initViewsAndEvents, which configures the WebView,
 * loads the URL, sets the title and wires the back button. When the first page finishes loading,
 * the stored "token" is written into the page's localStorage and the page is reloaded so its
 * scripts can read it. Page script can call goMain through the bridge named "android" to close the
 * screen with RESULT_OK. A static callback set through the companion is cleared whenever the
 * activity finishes.
 */
package com.dormevo.weather.tricolor.ui.wb

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.net.http.SslError
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.webkit.JavascriptInterface
import android.webkit.SslErrorHandler
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXMmkvUtil
import com.dormevo.weather.tricolor.util.YXSPUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil

class OtherWebActivity : BaseActivity() {

    companion object{
        /**
         * Held statically, so it outlives a single activity instance until finish clears it.
         */
        private var webLoadCallBack: WebHelper.WebLoadCallBack? = null

        @JvmStatic
        fun setWebLoadCallBack(webLoadCallBack: WebHelper.WebLoadCallBack?) {
            Companion.webLoadCallBack = webLoadCallBack
        }
    }
    private var mUrl: String? = null
    private var mInitTitle: String? = null

    override fun setLayoutId(): Int {
        return 2131493095
    }

    private var redirect_url: String? = null

    override fun finish() {
        super.finish()
        // Clears the static reference so a finished activity no longer keeps the callback.
        webLoadCallBack = null
    }

    override fun initData() {
        val intent: Intent? = intent
        intent.let {
            // If the intent has no extras, mUrl and mInitTitle stay null and initViewsAndEvents
            // loads nothing and keeps the layout's title.
            val bundle = intent!!.extras
            if (bundle != null) {
                getBundleExtras(bundle)
            }
        }
        initViewsAndEvents()
    }


    override fun initView(savedInstanceState: Bundle?) {
        YXMmkvUtil.set("isFirst", true)
    }

    fun getBundleExtras(extras: Bundle) {
        // A missing key yields "", which the isEmpty checks in initViewsAndEvents treat the same
        // as null.
        mUrl = extras.getString("url","")
        mInitTitle = extras.getString("title","")
    }


    /**
     * Exposed to page script as android.goMain() by the addJavascriptInterface call in
     * initWebView.
     */
    @JavascriptInterface
    fun goMain() {
        val intent = Intent()
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    /**
     * Must run after getBundleExtras, because it reads mUrl and mInitTitle.
     */
    fun initViewsAndEvents() {
        YXStatusBarUtil.setPaddingSmart(this, findViewById<RelativeLayout>(R.id.rl_top))
        YXStatusBarUtil.darkMode(this, true)
        // Settings and clients are installed before loadUrl, so the first page already uses them.
        initWebView()
        if (!TextUtils.isEmpty(mUrl)) {
            findViewById<WebView>(R.id.webView).loadUrl(mUrl!!)
        }
        if (!TextUtils.isEmpty(mInitTitle)) {
            findViewById<TextView>(R.id.tv_title).text = mInitTitle
        }
        initLisenter()
    }

    fun initLisenter() {
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }
    }

    @SuppressLint("JavascriptInterface")
    private fun initWebView() {
        var webSettings: WebSettings = findViewById<WebView>(R.id.webView).settings
        webSettings.javaScriptEnabled = true
        webSettings.domStorageEnabled = true
        findViewById<WebView>(R.id.webView).webViewClient = webClien
        findViewById<WebView>(R.id.webView).webChromeClient = webChomrClient
        webSettings.javaScriptCanOpenWindowsAutomatically = true
        // Serves cached copies when present, even if stale, and goes to the network only on a
        // cache miss.
        webSettings.cacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK
        webSettings.setSupportZoom(true)
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.displayZoomControls = true
        webSettings.defaultFontSize = 12
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote inspection of the pages only in a debuggable build.
            WebView.setWebContentsDebuggingEnabled(applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0)
        }
        findViewById<WebView>(R.id.webView).addJavascriptInterface(this, "android")
    }

    /**
     * Set once the token has been injected, so the reload that follows does not inject and reload
     * again.
     */
    var isLoad: Boolean = false


    val webChomrClient: WebChromeClient = object : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            super.onReceivedTitle(view, title)
        }
    }
    val webClien: WebViewClient = object : WebViewClient() {
        override fun shouldOverrideUrlLoading(wv: WebView, url: String): Boolean {
            return try {
                // Only these two schemes are handed to another app through ACTION_VIEW; returning
                // true stops the WebView from loading them itself.
                if (url.startsWith("weixin://") ||
                    url.startsWith("alipays://")) {
                    val intent = Intent()
                    intent.action = "android.intent.action.VIEW"
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                } else false
            } catch (e: Exception) {
                // If no app handles the scheme, startActivity throws, and returning false lets the
                // WebView attempt the URL.
                false
            }
        }
        override fun onPageFinished(view: WebView?, url: String?) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Runs on the first finished page only; the reload then finishes with isLoad
                // already true, so it does not loop.
                if (!isLoad) {
                    findViewById<WebView>(R.id.webView).evaluateJavascript( "window.localStorage.setItem('token','" + YXSPUtils.getInstance().getString("token")
                            + "');", null)
                    findViewById<WebView>(R.id.webView).reload()
                    isLoad = true
                }
            } else {
                findViewById<WebView>(R.id.webView).loadUrl("javascript:(function({" +
                        "window.localStorage.setItem('token','" + YXSPUtils.getInstance().getString("token")
                        + "')" +
                        "})()")
                findViewById<WebView>(R.id.webView).reload()
            }
        }

        override fun onReceivedSslError(view: WebView?, sslErrorHandler: SslErrorHandler, error: SslError?) {
            // Cancelling makes the WebView refuse any page whose certificate fails validation
            // instead of loading it.
            sslErrorHandler.cancel()
        }
    }

    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.packageManager
        // Returns true only on an exact package-name match; a null or empty list gives false.
        val pinfo = packageManager.getInstalledPackages(0)
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if (pn == "com.tencent.mm") {
                    return true
                }
            }
        }
        return false
    }

    override fun onResume() {
        super.onResume()
        findViewById<WebView>(R.id.webView).resumeTimers()
        findViewById<WebView>(R.id.webView).onResume()
        // Reloads redirect_url on every resume while it is non-empty.
        if (!TextUtils.isEmpty(redirect_url)) {
            findViewById<WebView>(R.id.webView).loadUrl(redirect_url!!)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes child views before destroy; any exception from either call is swallowed so
        // teardown continues.
        try {
            findViewById<WebView>(R.id.webView).removeAllViews()
            findViewById<WebView>(R.id.webView).destroy()
        } catch (e: java.lang.Exception) {
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the screen directly rather than stepping back through WebView history,
            // and the event still goes on to super.
            finish()
        }
        return super.onKeyDown(keyCode, event)
    }

}
