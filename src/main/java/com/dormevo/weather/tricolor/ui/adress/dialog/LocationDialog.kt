/*
 * Drives a small location-progress dialog: it opens with the loading image and a cancel button,
 * and callers then switch it between the three companion state codes through setState, which swaps
 * the image, the address text, its color and the button label. The success and failure states
 * start a one-second timer that dismisses the dialog. Each new timer replaces the previous one,
 * and onDestroy cancels any timer still pending. setState calls requireView, so it only has an
 * effect once the view exists; otherwise the exception is caught and nothing changes.
 */
package com.dormevo.weather.tricolor.ui.adress.dialog

import android.graphics.Color
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXSizeUtils
import com.bumptech.glide.Glide
import java.util.Timer
import java.util.TimerTask

class LocationDialog : BaseDialogFragment() {
    /**
     * Kept so that a new close timer, or onDestroy, can cancel the pending one; it is null when no
     * timer is pending.
     */
    private var timer: Timer? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_location_layout
    }

    override fun initWidget() {
        super.initWidget()

        // Starts with the same loading image that setState(TYPE_LOCATION) shows.
        Glide.with(this)
            .load(R.mipmap.icon_location_loding)
            .into(requireView().findViewById<ImageView>(R.id.imageView))
        requireView().findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismissAllowingStateLoss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Resizing is done in onStart, when the dialog window exists; if there is no window, the
        // resize is skipped.
        dialog?.window?.attributes?.let {
            it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.width = YXSizeUtils.dp2px(182f)
            dialog?.window?.attributes = it
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a pending close timer so it cannot try to dismiss after the fragment is destroyed.
        cancelTimer()
    }

    /**
     * 取消定时器
     */
    private fun cancelTimer() {
        // Does nothing when no timer is set, so callers may invoke it at any time.
        timer?.let {
            it.cancel()
            timer = null
        }
    }

    /**
     * Only TYPE_SUCCESS reads address, and type values other than the three codes change nothing.
     * An exception in a branch, such as requireView throwing before the view exists, is swallowed
     * and can leave the view partly updated.
     */
    fun setState(type: Int, address: String = "") {
        when (type) {
            TYPE_LOCATION -> {
                try {
                    activity?.apply {
                        // return@apply exits only the apply block, so for a destroyed activity
                        // just the image load is skipped and the text updates below still run.
                        if (isDestroyed) return@apply;
                        Glide.with(this@LocationDialog)
                            .load(R.mipmap.icon_location_loding)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))

                    }

                    requireView().findViewById<TextView>(R.id.tvLocation)?.text = "正在定位..."
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLocation)
                        ?.setTextColor(Color.BLACK)
                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "取消"
                    // The cancel label is dimmed while locating; the success and failure states
                    // set the alpha back to 1.
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 0.4f
                } catch (e: Exception) {
                }
            }
            TYPE_SUCCESS -> {
                try {
                    activity?.apply {
                        if (isDestroyed) return@apply;
                        Glide.with(this@LocationDialog)
                            .load(R.mipmap.icon_location_success)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))

                    }
                    requireView().findViewById<TextView>(R.id.tvLocation)?.text = address
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvLocation)
                        ?.setTextColor(Color.parseColor("#3FEAE4"))
                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位成功"
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1f
                    // For example, setState(TYPE_SUCCESS, addr) shows addr in #3FEAE4 and closes
                    // the dialog about 1000 ms later.
                    startCloseTimer()
                } catch (e: Exception) {
                }
            }
            TYPE_FAILED -> {
                try {
                    Log.i("LocationUtils", Thread.currentThread().name)
                    activity?.apply {
                        if (isDestroyed) return@apply;
                        Glide.with(this)
                            .load(R.mipmap.icon_location_erro)
                            .into(requireView().findViewById<ImageView>(R.id.imageView))

                    }
                    // Failure hides the address line completely instead of leaving earlier text on
                    // screen.
                    requireView().findViewById<TextView>(R.id.tvLocation)?.visibility = View.GONE
                    requireView().findViewById<TextView>(R.id.tvCancel)?.text = "定位失败"
                    requireView().findViewById<TextView>(R.id.tvCancel)?.alpha = 1f
                    startCloseTimer()
                } catch (e: Exception) {
                }
            }
        }
    }

    private fun startCloseTimer() {
        // Cancelling first means that after two rapid setState calls, only the newest one-second
        // timer remains.
        cancelTimer()
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                // Dismiss is skipped when the fragment no longer has a fragment manager. It runs on
                // the timer's thread and may come after the screen's state is saved.
                if (fragmentManager != null) {
                    dismissAllowingStateLoss()
                }
                // Cancels the Timer after its single run so its thread can end; the field still
                // holds it until cancelTimer clears it.
                timer?.cancel()
            }
        }, 1000L)
    }

    companion object {
        /**
         * State codes that setState accepts.
         */
        const val TYPE_LOCATION = 1
        const val TYPE_SUCCESS = 2
        const val TYPE_FAILED = 3
    }

}
