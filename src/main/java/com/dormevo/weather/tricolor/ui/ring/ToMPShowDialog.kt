/*
 * Shows a cancelable confirmation dialog with a set button and a cancel button. Set calls the
 * listener from setSureListener and then dismisses. Cancel, the back key and outside touches only
 * dismiss, so the listener never runs for them.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.dormevo.weather.tricolor.R

class ToMPShowDialog(private val activity: Activity) : Dialog(
    activity, R.style.dialog_mp
), View.OnClickListener {

    private var mLinstener: Linstener? = null

    private fun initView() {
        findViewById<TextView>(R.id.tv_set).setOnClickListener(this)
        findViewById<TextView>(R.id.btn_cancel).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        // A null view or an id other than these two matches no branch, and the dialog stays open.
        when (v?.id) {
            R.id.tv_set -> {
                if (mLinstener != null) {
                    mLinstener!!.onClick()
                }
                dismiss()
            }
            R.id.btn_cancel -> dismiss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_to_mp)

        // Unlike SetMPTingShowDialog, this dialog can be closed without any button, and then the
        // listener is skipped.
        this.setCanceledOnTouchOutside(true)
        this.setCancelable(true)
        initView()
    }

    fun setSureListener(listener: Linstener?) {
        mLinstener = listener
    }

    interface Linstener {
        fun onClick()
    }
}
