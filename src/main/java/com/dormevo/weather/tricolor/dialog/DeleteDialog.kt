/*
 * Shows an account-deactivation prompt whose wording depends on step: step 1 gets the final
 * confirmation title and warning, and any other value gets the earlier notice. The overrides give
 * BaseDialog the layout, a width scale of 0.8 and no enter or exit animation. init fills the texts
 * and wires both buttons; confirming calls onClickListen.onClickAgree before dismissing, and
 * cancelling only dismisses.
 */
package com.dormevo.weather.tricolor.dialog

import android.animation.AnimatorSet
import android.content.Context
import android.text.Html
import android.widget.TextView

import common.base.core.ext.view.clickDelay

import com.dormevo.weather.tricolor.R

class DeleteDialog(context: Context, private var step: Int) : BaseDialog(context) {
    override fun getContentViewId() = 2131492925

    override fun setWidthScale() = 0.8f

    override fun setEnterAnim(): AnimatorSet? {
        return null
    }

    override fun setExitAnim(): AnimatorSet? {
        return null
    }


    override fun init() {
        if (step == 1) {
            this.findViewById<TextView>(R.id.tv_sure).text = "确定"
            this.findViewById<TextView>(R.id.tv_title).text = "确认注销"
            // Html.fromHtml renders the font tag, so the middle phrase appears in red.
            this.findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("我们将<font color=\"#FF3E3E\">彻底删除你的相关信息</font>，一旦删除将不可恢复，请确认是否注销")
        } else {
            this.findViewById<TextView>(R.id.tv_sure).text = "注销"
            this.findViewById<TextView>(R.id.tv_title).text = "注销提示"
            this.findViewById<TextView>(R.id.tv_content).text =
                Html.fromHtml("注销账号是<font color=\"#FF3E3E\">不可恢复的操作，</font>操作之前请确认与账号相关的服务均可进行妥善处理")
        }
        // The listener runs before dismiss; if none is set, the button only closes the dialog.
        findViewById<TextView>(R.id.tv_sure).clickDelay {
            onClickListen?.onClickAgree()
            dismiss()
        }
        findViewById<TextView>(R.id.tv_cancel).clickDelay {
            dismiss()
        }
    }

    var onClickListen: OnClickListen? = null
    fun setSurekListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickAgree()
    }

}
