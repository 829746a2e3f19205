/*
 * Shows a consent dialog on the splash screen. Its text links to the privacy and user-agreement
 * pages, and its two buttons report the user's choice through AgreementCallBack.
 * showAgreementDialog creates the dialog, stores the callback and owner activity, then shows it.
 * onCreate sets up the window and calls initView, which fills in the text and wires the buttons.
 * The links call Helper, which logs an analytics event and opens a stored web page by key. The
 * back key finishes the owner activity rather than closing the dialog.
 */
package com.dormevo.weather.tricolor.ui.splash

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.ui.wb.WebHelper
import com.dormevo.weather.tricolor.util.YXSpanUtils
import com.umeng.analytics.MobclickAgent

class SCAgreementDialog : Dialog {

    /**
     * Each function first records an analytics event through MobclickAgent, then passes WebHelper
     * a storage key and a page title. The keys are the same ones SplashActivityZs writes in
     * saveAgreementUrls.
     */
    object Helper {
        fun showAgreement(context: Context) {
            MobclickAgent.onEvent(context, "yhxy")
            WebHelper.showStoredWeb(context, "user_agreement", "用户协议", 1)
        }

        fun showPrivacy(context: Context) {
            MobclickAgent.onEvent(context, "ysxy")
            WebHelper.showStoredWeb(context, "privacy_agreement", "隐私协议", 1)
        }
    }

    /**
     * Constructs a new instance.
     * @param context 上下文, 用于显示对话框界面
     */
    constructor(context: Context) : super(context)

    /**
     * Constructs a new instance.
     */
    constructor(context: Context, themeResId: Int) : super(context, themeResId)
    /**
     * Set only through setCallBack. Both buttons dereference it with !!, so it must be non-null
     * before either is clicked.
     */
    private var mCallBack: AgreementCallBack? = null

    /**
     * 初始化ui界面
     */
    private fun initView() {
        val tvTitle = findViewById<TextView>(R.id.tv_title)!!
        tvTitle.text = "欢迎使用" + context.getString(R.string.app_name)
        // A transparent highlight stops the TextView from painting a colored block over a link
        // span when it is tapped.
        findViewById<TextView>(R.id.tv_agreement)!!.highlightColor = Color.TRANSPARENT
        // A setForegroundColor and setClickSpan pair follows each of the two bracketed titles. The
        // first span's click calls Helper.showPrivacy and the second's calls Helper.showAgreement.
        YXSpanUtils.with(findViewById<TextView>(R.id.tv_agreement))
                .append("我们非常重视对个人信息的保护，在您使用我们产品前，请仔细阅读")
                .append("《隐私政策》")
                .setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showPrivacy(context)
                    }

                    // The superclass sets the default link style first, then this override forces
                    // the same color and an underline on the link text.
                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                })
                .append("和")
                .append("《用户服务协议》")
                .setForegroundColor(Color.parseColor("#48C9E6"))
                .setClickSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        Helper.showAgreement(context)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = Color.parseColor("#48C9E6")
                        ds.isUnderlineText = true
                    }
                })
                .append("全部条款。点击\"同意\"视为您已同意上述协议的全部内容。")
                .create()
        // Cancel only reports onDelay and leaves the dialog open. In SplashActivityZs that
        // callback finishes the activity.
        findViewById<TextView>(R.id.tv_cancel)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mCallBack!!.onDelay()
            }
        })
        // onAgree runs before dismiss, so the callback executes while the dialog is still showing.
        findViewById<TextView>(R.id.tv_agree)!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mCallBack!!.onAgree()
                dismiss()
            }
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This must come before setContentView, because window features cannot be requested once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(2131492918)
        // Outside taps do not close the dialog, and onKeyDown consumes back, so only the two
        // buttons act on it.
        setCanceledOnTouchOutside(false)
        // The transparent window background lets the layout draw its own background. The width
        // fills the screen and the height wraps the content.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        initView()
    }

    /**
     * Every key is consumed by returning true. Back also finishes the owner activity when one is
     * set, and showAgreementDialog always sets it.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_BACK ->
                if (ownerActivity != null) {
                    ownerActivity!!.finish()
                }
            else -> {

            }
        }
        return true
    }

    fun setCallBack(mCallBack: AgreementCallBack?) {
        this.mCallBack = mCallBack
    }

    /**
     * 协议对话框回调接口
     */
    interface AgreementCallBack {
        /**
         * Calls on agree
         */
        fun onAgree()

        /**
         * Calls on delay
         */
        fun onDelay()
    }

    companion object {
        /**
         * 显示同意协议对话框
         * @param activity 上下文
         * @param callBack 回调接口
         */
        fun showAgreementDialog(activity: Activity?, callBack: AgreementCallBack?) {
            // A null activity creates no dialog, so nothing is shown and the callback is never
            // called.
            val dialog = if (activity != null) SCAgreementDialog(activity) else null
            if (dialog != null) {
                dialog.setCallBack(callBack)
                // ownerActivity is the activity that onKeyDown finishes when back is pressed.
                dialog.ownerActivity = activity!!
                dialog.show()
            }
        }
    }
}
