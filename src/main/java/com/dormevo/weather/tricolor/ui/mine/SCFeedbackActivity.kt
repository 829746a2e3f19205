/*
 * Collects a feedback category, free text and an 11-character phone contact, packs them into a
 * FeedbackBean and hands it to FeedbackViewModel. The radio group keeps feedbackType in step with
 * the checked button and recolours the buttons so only the chosen one is highlighted. Submission
 * is gated by three checks in order: raw phone length, non-empty trimmed fields, then trimmed
 * phone length. Whatever message resultLiveData later emits is toasted and closes the screen. A
 * separate contact dialog copies a fixed number to the clipboard.
 */
package com.dormevo.weather.tricolor.ui.mine

import android.app.Dialog
import android.content.ClipData
import android.content.ClipboardManager
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.bean.FeedbackBean
import com.dormevo.weather.tricolor.ui.base.BaseVMActivity
import com.dormevo.weather.tricolor.util.YXAppUtils
import com.dormevo.weather.tricolor.util.YXDeviceUtils
import com.dormevo.weather.tricolor.util.YXStatusBarUtil
import com.dormevo.weather.tricolor.util.YXStringUtils
import com.dormevo.weather.tricolor.util.YXToastUtils
import com.dormevo.weather.tricolor.vm.FeedbackViewModel

import org.jetbrains.anko.textColor
import org.koin.androidx.viewmodel.ext.android.getViewModel

class SCFeedbackActivity : BaseVMActivity<FeedbackViewModel>() {

    /**
     * Category code sent with the feedback: 1, 2, 3 or 99 from the radio group. If the user never
     * changes the selection, the default 1 is sent, matching rb_jy.
     */
    var feedbackType: Int = 1
    /**
     * Built on first use and reused afterwards; its content view and listeners are reapplied on
     * every showing.
     */
    private var mDialog: Dialog? = null

    override fun setLayoutId(): Int {
        return R.layout.activity_sc_feedback
    }

    override fun initView(savedInstanceState: Bundle?) {
        val rlTop = findViewById<RelativeLayout>(R.id.rl_top)
        YXStatusBarUtil.setPaddingSmart(this, rlTop)
        YXStatusBarUtil.darkMode(this)
        findViewById<TextView>(R.id.tv_title).text = "意见反馈"
        findViewById<TextView>(R.id.tv_title).setTextColor(Color.parseColor("#333436"))
        findViewById<ImageView>(R.id.iv_back).setOnClickListener { finish() }


        // The watcher only warns; it never shortens the text, so any hard cap must come from the
        // layout.
        findViewById<EditText>(R.id.et_idea).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {
                // The warning fires on every change while the length is 200 or more. Typing the
                // 200th character shows it, and so does each further edit, deletions included,
                // that leaves 200 or more.
                if (findViewById<EditText>(R.id.et_idea).text.length >= 200) {
                    YXToastUtils.showShort("已达到最大输入限制")
                }
            }
        })

        // This watcher does nothing; the phone number is checked only on submit.
        findViewById<EditText>(R.id.et_phone).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(editable: Editable) {

            }

            override fun beforeTextChanged(charSequence: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, start: Int, before: Int, count: Int) {

            }
        })

        // Maps the checked id to a category: rb_jy 1, rb_ts 2, rb_gz 3, rb_qt 99. The chosen
        // button gets color_2986FE and the other three color_6A6969, so adding an option means
        // updating every branch. An id not listed leaves feedbackType unchanged.
        findViewById<RadioGroup>(R.id.rg_feedback).setOnCheckedChangeListener { _, i ->
            when (i) {
                R.id.rb_jy -> {
                    feedbackType = 1
                    findViewById<RadioButton>(R.id.rb_jy).textColor =
                        resources.getColor(
                            R.color.color_2986FE
                        )
                    findViewById<RadioButton>(R.id.rb_ts).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_gz).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_qt).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                }
                R.id.rb_ts -> {
                    feedbackType = 2
                    findViewById<RadioButton>(R.id.rb_jy).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_ts).textColor =
                        resources.getColor(
                            R.color.color_2986FE
                        )
                    findViewById<RadioButton>(R.id.rb_gz).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_qt).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                }
                R.id.rb_gz -> {
                    feedbackType = 3
                    findViewById<RadioButton>(R.id.rb_jy).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_ts).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_gz).textColor =
                        resources.getColor(
                            R.color.color_2986FE
                        )
                    findViewById<RadioButton>(R.id.rb_qt).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                }
                R.id.rb_qt -> {
                    feedbackType = 99
                    findViewById<RadioButton>(R.id.rb_jy).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_ts).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_gz).textColor =
                        resources.getColor(
                            R.color.color_6A6969
                        )
                    findViewById<RadioButton>(R.id.rb_qt).textColor =
                        resources.getColor(
                            R.color.color_2986FE
                        )
                }
            }
        }


        // Swaps the back icon to the black arrow drawable.
        findViewById<ImageView>(R.id.iv_back).setImageResource(R.mipmap.ic_arrow_left_black1)
        findViewById<ImageView>(R.id.iv_back).setOnClickListener {
            finish()
        }


        findViewById<TextView>(R.id.tv_commit).setOnClickListener {
            submitfeedback()
        }

        findViewById<TextView>(R.id.tv_lxkf).setOnClickListener {
            showContact()
        }


    }

    private fun showContact() {
        if (mDialog == null) {
            mDialog = Dialog(this, R.style.common_dialog)
        }
        // Setting the content view again on each call gives fresh views, so the listeners below
        // attach to the views currently shown.
        mDialog!!.setContentView(R.layout.dg_contact_layout)
        mDialog!!.findViewById<View>(R.id.tv_cancel_dialog).setOnClickListener { _: View? ->
            mDialog!!.dismiss()
        }
        mDialog!!.findViewById<View>(R.id.tv_fz).setOnClickListener { _: View? ->
            val clipboard =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            // Copies the fixed number string as plain text under the label "Label"; the dialog
            // stays open afterwards.
            clipboard.setPrimaryClip(ClipData.newPlainText("Label", "100000000"))
            Toast.makeText(application, "复制成功", Toast.LENGTH_SHORT).show()
        }
        // Tapping outside the dialog dismisses it, as does tv_cancel_dialog.
        mDialog!!.setCanceledOnTouchOutside(true)
        mDialog!!.show()
    }

    /**
     * Validates the inputs and submits; any failed check shows a toast and sends nothing.
     */
    private fun submitfeedback() {
        // Checks the untrimmed length, so spaces count; "1380000000 " (ten digits and a space)
        // passes here and is refused below, where the trimmed contact is checked.
        if (findViewById<EditText>(R.id.et_phone).text.toString().length != 11) {
            YXToastUtils.showShort("请输入正确的手机号码")
            return
        }

        // The trim lambda strips every character at or below a space (spaces, tabs, newlines,
        // control codes) from both ends. Text made only of such characters counts as empty, so an
        // empty idea with a valid phone number shows the empty-field toast.
        if (YXStringUtils.isEmpty(findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' })
            || YXStringUtils.isEmpty(findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' })
        ) {
            YXToastUtils.showShort("反馈内容或者联系人不能为空")
            return
        }
        // Checks the trimmed contact, the value that is sent.
        if (findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }.length == 11) {
            val feedbackBean = FeedbackBean()
            // Fixed source tag attached to every submission.
            feedbackBean.appSource = "sstqC"
            feedbackBean.appVersion = YXAppUtils.getAppVersionName()
            feedbackBean.deviceId = YXDeviceUtils.getUniqueDeviceId()
            // Content and contact are sent trimmed the same way they were checked.
            feedbackBean.content = findViewById<EditText>(R.id.et_idea).text.toString().trim { it <= ' ' }
            feedbackBean.contactInformation =
                findViewById<EditText>(R.id.et_phone).text.toString().trim { it <= ' ' }
            feedbackBean.feedbackType = feedbackType
            // The screen stays open after this call; it closes only when resultLiveData emits.
            mViewModel.submitFeedback(feedbackBean)
        } else {
            YXToastUtils.showShort("请输入正确的手机号码")
        }
    }

    override fun initVM(): FeedbackViewModel {
        // Obtained through Koin with no qualifier and no parameters.
        return getViewModel(FeedbackViewModel::class, null, null)
    }

    override fun startObserve() {
        // Every emitted message is shown and then the screen finishes, so the code does not tell
        // success and failure apart here.
        mViewModel.resultLiveData.observe(this) { it ->
            YXToastUtils.showShort(it)
            finish()
        }
    }

    /**
     * Nothing to load: all setup happens in initView.
     */
    override fun initData() {
    }


}
