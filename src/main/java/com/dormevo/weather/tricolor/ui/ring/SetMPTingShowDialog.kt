/*
 * Shows a result dialog whose icon and text depend on status: 0 shows the success image and
 * message, and any other value shows the failure message. It cannot be cancelled, so the skip view
 * is the only way to close it. A tap there calls the listener from setSureListener and then
 * dismisses the dialog.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.dormevo.weather.tricolor.R

class SetMPTingShowDialog(private val activity: Activity,private val status:Int=0) : Dialog(
    activity, R.style.dialog_mp
), View.OnClickListener {

    private var mLinstener: Linstener? = null

    private fun initView() {
        if (status==0){
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_hf_open)
            findViewById<TextView>(R.id.tv_status).text="尊享奇妙来电"
        }else{
            findViewById<ImageView>(R.id.iv_status).setImageResource(R.drawable.icon_open_hf)
            findViewById<TextView>(R.id.tv_status).text="未开通相应权限，设置失败"
        }

        findViewById<TextView>(R.id.tv_skip).setOnClickListener(this)
    }

    /**
     * Runs the listener before dismiss, so the caller's follow-up action starts while the dialog
     * is still showing.
     */
    override fun onClick(v: View?) {
        if (mLinstener != null) {
            mLinstener!!.onClick()
        }
        dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_s_tishi)

        // Back presses and outside touches are blocked, so every close goes through onClick and
        // reaches the listener.
        this.setCanceledOnTouchOutside(false)
        this.setCancelable(false)
        initView()
    }

    fun setSureListener(listener: Linstener?) {
        mLinstener = listener
    }

    interface Linstener {
        fun onClick()
    }
}
