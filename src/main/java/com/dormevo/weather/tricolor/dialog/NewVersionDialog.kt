/*
 * Shows an update prompt with the version number and notes, at 80% of the screen width through
 * BaseDialog. init fills the two texts and wires the two buttons. mustUpdate decides three things:
 * whether the dialog can be cancelled, whether the later button shows, and whether tapping update
 * closes it.
 */
package com.dormevo.weather.tricolor.dialog

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView

import com.dormevo.weather.tricolor.R

/**
 * 新版本提示: version and its notes; "立即更新" opens the download address. A forced update
 * (mustUpdate) has no "later" button and can't be cancelled.
 */
class NewVersionDialog(
    context: Context,
    private val versionId: String,
    private val versionBody: String,
    private val downloadUrl: String,
    private val mustUpdate: Boolean
) : BaseDialog(context) {
    override fun getContentViewId() = R.layout.dialog_new_version

    override fun setWidthScale() = 0.8f

    override fun init() {
        setCancelable(!mustUpdate)
        findViewById<TextView>(R.id.tv_new_version).text = "发现新版本 V$versionId"
        findViewById<TextView>(R.id.tv_new_description).text = versionBody
        findViewById<TextView>(R.id.bt_noupdate).visibility = if (mustUpdate) View.GONE else View.VISIBLE
        findViewById<TextView>(R.id.bt_update).setOnClickListener {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl))
            // A non-activity context needs the new-task flag to start an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            // A forced update stays open, so the prompt is still there after the browser returns.
            if (!mustUpdate) dismiss()
        }
        findViewById<TextView>(R.id.bt_noupdate).setOnClickListener {
            dismiss()
        }
    }
}
