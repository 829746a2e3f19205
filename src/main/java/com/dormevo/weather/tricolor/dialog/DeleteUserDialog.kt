/*
 * Shows a dialog asking the user to confirm withdrawing consent to the privacy policy and user
 * agreement. init wires the sure button to call onClickListen.onClickSure and then dismiss, and
 * the cancel button to dismiss only. It then builds the explanation in tv_content from fixed
 * sentences with the app name inserted three times.
 */
package com.dormevo.weather.tricolor.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.widget.TextView

import common.base.core.ext.view.clickDelay

import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXSpanUtils

class DeleteUserDialog(context: Context) : BaseDialog(context) {
    override fun getContentViewId() = 2131492927

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }


    override fun init() {
        findViewById<TextView>(R.id.tv_sure).clickDelay {
            // onClickSure fires before dismiss; without a listener the button just closes the
            // dialog.
            onClickListen?.onClickSure()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).clickDelay {
            dismiss()
        }
        val textView = findViewById<TextView>(R.id.tv_content)
        // YXSpanUtils chains the pieces and create() applies them to textView; the app name is
        // read from resources, so the text follows R.string.app_name.
        YXSpanUtils
            .with(textView)
            .append(
                "撤销同意隐私政策及用户协议后，将清空当前所有信息并退出应用。如果您撤回对"
            ).append(context.getString(R.string.app_name))
            .append("隐私政策的同意，我们将会停止收集您的个人信息，并按照法律规定删除应用所收集的个人信息，但其他法律法规对于个人信息保存期限有明确规定的除外。因为")
            .append(context.getString(R.string.app_name))
            .append("服务的提供依赖于必要的个人信息收集，如您撤销同意，则视为您不同意我们继续向您提供")
            .append(context.getString(R.string.app_name)).append("的服务。确定撤销?")
            .create()
    }

    var onClickListen: OnClickListen? = null
    fun setSureListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickSure()
    }

}
