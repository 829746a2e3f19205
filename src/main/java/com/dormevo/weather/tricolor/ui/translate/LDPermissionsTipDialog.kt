package com.dormevo.weather.tricolor.ui.translate

import android.content.Context
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.dialog.BaseDialog

/**
 * Shown when the camera or storage permission is refused: "去设置" calls the listener's sure()
 * (the caller opens the system settings), "取消" only closes.
 */
class LDPermissionsTipDialog(context: Context) : BaseDialog(context) {
    private var listener: OnSelectQuitListener? = null

    override fun getContentViewId() = R.layout.dialog_ld_tip

    override fun setWidthScale() = 0.8f

    override fun init() {
        findViewById<TextView>(R.id.tv_title).text = "权限申请"
        findViewById<TextView>(R.id.tv_content).text = "拍照翻译需要相机和存储权限，请在系统设置中开启后重试"
        findViewById<TextView>(R.id.tv_sure).text = "去设置"
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tv_sure).setOnClickListener { listener?.sure() }
    }

    fun setOnSelectButtonListener(listener: OnSelectQuitListener) {
        this.listener = listener
    }

    interface OnSelectQuitListener {
        fun sure()
    }
}
