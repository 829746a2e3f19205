package com.dormevo.weather.tricolor.ui.wb

import android.content.Context
import android.content.Intent
import com.dormevo.weather.tricolor.util.YXMmkvUtil

/**
 * Opens pages in OtherWebActivity, which reads the extras "url" and "title".
 */
object WebHelper {

    fun showWeb(context: Context, url: String, title: String) {
        val intent = Intent(context, OtherWebActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("title", title)
        context.startActivity(intent)
    }

    /**
     * Opens the page whose address is stored in MMKV under key.
     */
    fun showStoredWeb(context: Context, key: String, title: String, type: Int = 0) {
        showWeb(context, YXMmkvUtil.getString(key) ?: "", title)
    }

    interface WebLoadCallBack
}
