package com.dormevo.weather.tricolor.ui.translate

import android.content.Context
import android.view.View
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.dialog.BaseDialog

/**
 * A tip with a title, a text and a confirm button; [showCancel] false leaves out the cancel
 * button. An empty title is not shown.
 */
class CommonTipDialog(
    context: Context, private var title: String, private var content: String,
    private val showCancel: Boolean = true
) : BaseDialog(context) {
    private var onClickListen: OnClickListen? = null

    override fun getContentViewId() = R.layout.dialog_ld_tip

    override fun setWidthScale() = 0.8f

    override fun init() {
        findViewById<TextView>(R.id.tv_title).apply {
            text = title
            visibility = if (title.isEmpty()) View.GONE else View.VISIBLE
        }
        setContent(content)
        findViewById<TextView>(R.id.tv_cancel).visibility = if (showCancel) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener {
            dismiss()
            onClickListen?.onClickConfrim()
        }
    }

    /** Sets the title of the tip. */
    override fun setTitle(title: CharSequence?) {
        this.title = title.toString()
        findViewById<TextView>(R.id.tv_title)?.text = title
    }

    /** Sets the text of the tip. */
    fun setContent(content: String) {
        this.content = content
        findViewById<TextView>(R.id.tv_content)?.text = content
    }

    fun setConfirmListen(onClickListen: OnClickListen) {
        this.onClickListen = onClickListen
    }

    interface OnClickListen {
        fun onClickConfrim()
    }
}
