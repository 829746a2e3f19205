/*
 * Gives BaseDialogFragment a default for every abstract hook: no title, not cancelable, full
 * screen width, centered, and no animations.
 */
package com.dormevo.weather.tricolor.ui.translate

import android.os.Bundle
import android.view.Gravity
import android.view.View

open class CommonDialog : BaseDialogFragment() {
    /**
     * Returning 0 makes BaseDialogFragment.onCreateView throw, so a subclass must override this
     * with a real layout resource.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun viewCreated(view: View, savedInstanceState: Bundle?) {

    }

    override fun hasTitle(): Boolean {
        return false
    }

    override fun isCancelable(): Boolean {
        return false
    }

    /**
     * A scale of 1 makes onStart set the window width to the full displayMetrics widthPixels; 0
     * would mean wrap content.
     */
    override fun setWidthScale(): Float {
        return 1f
    }

    override fun animOut(): Int {
        return 0
    }

    override fun animIn(): Int {
        return 0
    }

    override fun getGravity(): Int {
        return Gravity.CENTER
    }

    override fun getX(): Int {
        return 0
    }

    override fun getY(): Int {
        return 0
    }

    override fun dismissDialog() {
    }

    override fun dimAmountIsZero(): Boolean {
        return false
    }
}
