package com.dormevo.weather.tricolor.ui.ring

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.TextView

import com.dormevo.weather.tricolor.R

/**
 * Shown when the storage permission for setting a ringtone is refused: "去设置" opens this app's
 * page in the system settings, where the permission can be granted; "取消" only closes.
 */
class LRPermissionWarningDialog(private val activity: Activity) : Dialog(
    activity, R.style.dialog_mp
), View.OnClickListener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_lr_permission_warning)
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)
        findViewById<TextView>(R.id.tv_sure).setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.tv_sure) {
            activity.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:" + activity.packageName)))
        }
        dismiss()
    }
}
