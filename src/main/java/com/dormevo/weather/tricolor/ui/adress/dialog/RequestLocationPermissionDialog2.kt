/*
 * Presents a second location-permission prompt built from its own layout, with the same close,
 * start and not-set controls as the first. The outcome goes to an optional listener: close and
 * not-set call onLocationDialogCancel after requesting dismissal, and start calls
 * onLocationDialogConfirm before it. onStart sets wrap-content height and a fixed dp width on the
 * window.
 */
package com.dormevo.weather.tricolor.ui.adress.dialog

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXSizeUtils

/**
 * 定位权限请求弹窗
 */
class RequestLocationPermissionDialog2 : BaseDialogFragment() {
    /**
     * Optional; when it is unset, the buttons just close the dialog.
     */
    private var onLocationDialogClickListener: OnLocationDialogClickListener? = null

    fun getOnLocationDialogClickListener(): OnLocationDialogClickListener? {
        return onLocationDialogClickListener
    }

    override fun getLayoutId(): Int {
       return R.layout.home_dialog_options_location2
    }

    fun setOnLocationDialogClickListener(onLocationDialogClickListener: OnLocationDialogClickListener?) {
        this.onLocationDialogClickListener = onLocationDialogClickListener
    }

    override fun onStart() {
        super.onStart()
        val attr = dialog?.window?.attributes
        if (null != attr) {
            attr.height = ViewGroup.LayoutParams.WRAP_CONTENT //WRAP_CONTENT
            attr.width = YXSizeUtils.dp2px(285f)
            // This overrides the 285dp value, so the final width is 300dp.
            attr.width = YXSizeUtils.dp2px(300f)
            dialog?.window?.attributes = attr
        }
    }

    override fun initWidget() {
        super.initWidget()
        // Both cancel paths dismiss first and then notify the listener.
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismissAllowingStateLoss()
            getOnLocationDialogClickListener()?.onLocationDialogCancel()
        }
        // Confirm is delivered before dismissal, the reverse of the cancel paths.
        requireView().findViewById<TextView>(R.id.tv_start).setOnClickListener {
            getOnLocationDialogClickListener()?.onLocationDialogConfirm()
            dismissAllowingStateLoss()
        }
        requireView().findViewById<TextView>(R.id.tv_not_sett).setOnClickListener {
            dismissAllowingStateLoss()
            getOnLocationDialogClickListener()?.onLocationDialogCancel()
        }
    }

    /**
     * Declared separately from the interface of the same name in RequestLocationPermissionDialog,
     * so a listener written for one type does not fit the other.
     */
    interface OnLocationDialogClickListener {
        fun onLocationDialogConfirm()
        fun onLocationDialogCancel()
    }

}
