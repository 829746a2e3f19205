/*
 * Shows a ProgressDialog inside a DialogFragment. show stores the message resource and the cancel
 * setting, then hands the fragment to the fragment manager. onCreateDialog reads the message when
 * the dialog is built.
 */
package com.dormevo.weather.tricolor.ui

import android.app.Dialog
import android.app.ProgressDialog
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

/**
 * A modal progress dialog showing a string resource.
 */
class ProgressDialogFragment : DialogFragment() {
    private var message = 0

    companion object {
        fun newInstance(): ProgressDialogFragment = ProgressDialogFragment()
    }

    fun show(fragmentManager: FragmentManager, message: Int, cancelable: Boolean) {
        this.message = message
        isCancelable = cancelable
        show(fragmentManager, "ProgressDialogFragment")
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = ProgressDialog(requireContext())
        // 0 means no message, so the dialog shows without text.
        if (message != 0) {
            dialog.setMessage(getString(message))
        }
        return dialog
    }
}
