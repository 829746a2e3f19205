/*
 * Returns the theme style id saved in default MMKV under theme, or CommonTheme if unset.
 */
package app.config

import com.dormevo.weather.tricolor.R
import com.google.gson.Gson
import com.tencent.mmkv.MMKV

object ThemeConfig {
    private val gson by lazy { Gson() }
    fun getTheme(): Int {
        return MMKV.defaultMMKV().getInt("theme", R.style.CommonTheme)
    }
}
