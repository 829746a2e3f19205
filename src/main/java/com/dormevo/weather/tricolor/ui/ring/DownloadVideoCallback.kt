/*
 * Shows the download progress panel of a RingFragment and hides it as a download moves through its
 * stages. onStart shows the ll_download layout, and onDownloading writes a whole-number percentage
 * into tv_load_percent. Cancel, pause, error and completion each hide the layout. Completion and
 * the already-downloaded case both call fragment.toRing(). Every view change is posted through
 * ThreadUtils.runOnUiThread and uses requireView(), which throws IllegalStateException if the
 * fragment has no view when the block runs.
 */
package com.dormevo.weather.tricolor.ui.ring

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import app.download.DownloadCallback
import app.download.DownloadTask
import com.dormevo.weather.tricolor.R
import com.dormevo.weather.tricolor.util.YXLogUtils
import com.dormevo.weather.tricolor.util.isInternetAvailable

//下载回调
class DownloadVideoCallback(private val fragment: RingFragment) : DownloadCallback {

    override fun onAlreadyDownload() {
        YXLogUtils.e("download onAlreadyDownload")
        // Unlike the other events, this calls toRing on the calling thread and does not post it to
        // the UI thread.
        fragment.toRing()

    }

    override fun onCancel(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onCancel")
        ThreadUtils.runOnUiThread {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }

    }

    override fun onCompleted(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onCompleted")
        ThreadUtils.runOnUiThread {
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
            fragment.toRing()
        }
    }

    override fun onDownloading(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onDownloading")
        ThreadUtils.runOnUiThread {
            // The progress is truncated, not rounded: 37.8 becomes 37 and is shown as "37%".
            fragment.requireView().findViewById<TextView>(R.id.tv_load_percent).text=
                "${downloadTask?.getDownloadProgress()?.toInt()}"+"%"


        }
    }

    override fun onError(downloadTask: DownloadTask?, errorCode: Int) {
        YXLogUtils.e("download onError")
        ThreadUtils.runOnUiThread {

            // The toast appears only when the device is offline, but the panel is hidden on every
            // error.
            if (!isInternetAvailable()) {
                Toast.makeText(fragment.activity!!, "网络连接异常！", Toast.LENGTH_LONG).show()
            }
            fragment.requireView().findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    override fun onPause(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onPause")
        ThreadUtils.runOnUiThread {

            fragment.requireView().findViewById<LinearLayout>(R.id.ll_download).visibility = View.GONE
        }
    }

    /**
     * Only logged; the panel becomes visible in onStart.
     */
    override fun onPrepare(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onPrepare")
    }

    override fun onStart(downloadTask: DownloadTask?) {
        YXLogUtils.e("download onStart")
        ThreadUtils.runOnUiThread {

            fragment.requireView().findViewById<LinearLayout>(R.id.ll_download).visibility = View.VISIBLE
        }
    }

}
