/*
 * Builds an about screen: the back icon closes it, the title is set, and a version line shows "V"
 * plus the app's version name, so version "1.2.0" reads "V1.2.0".
 */
package com.dormevo.weather.tricolor.ui.mine

import android.os.Bundle
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.base.BaseActivity
import com.dormevo.weather.tricolor.util.YXAppUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil

class SCAboutUsActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        // Reuses the feedback layout, which must therefore hold rl_top, iv_back, tv_title and
        // tv_version.
        return R.layout.activity_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        ivBack.setOnClickListener { finish() }

    }

    override fun initData() {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        YXStatusBarUtil.setPaddingSmart(this, rlTop)
        YXStatusBarUtil.darkMode(this)

        findViewById<TextView>(R.id.tv_title).text = "关于我们"
        findViewById<TextView>(R.id.tv_version).text = "V${YXAppUtils.getAppVersionName()}"
    }

}
