package com.dormevo.weather.tricolor.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import com.dormevo.weather.tricolor.R

/**
 * A dialog sized to a share of the screen width. init() runs after the content view is set.
 * The enter and exit animators are declared for the dialogs that name them; every one gives none.
 */
abstract class BaseDialog(context: Context) : Dialog(context, R.style.BaseDialog) {

    abstract fun getContentViewId(): Int

    abstract fun setWidthScale(): Float

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    abstract fun init()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.setLayout(
            (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        init()
    }
}
