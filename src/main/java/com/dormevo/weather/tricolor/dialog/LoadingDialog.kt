/*
 * Shows a blocking loading indicator that neither the back key nor an outside touch can cancel, so
 * the caller must dismiss it.
 */
package com.dormevo.weather.tricolor.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle

import com.dormevo.weather.tricolor.R

class LoadingDialog(context: Context) : Dialog(context, R.style.LoadingDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_loading_dialog)
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }
}
