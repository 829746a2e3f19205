package com.dormevo.weather.tricolor.ui.ring

import android.app.Activity
import android.content.ContentValues
import android.database.Cursor
import android.media.RingtoneManager
import android.net.Uri
import android.provider.MediaStore
import android.widget.Toast
import app.download.DownloadUtils
import java.io.File
import java.net.URLConnection

object RingSetUtil {


    /**
     * Sets the downloaded file for path as the default ringtone, adding it to MediaStore if it is
     * absent. listener gets onSuccess only when the ringtone is set; any exception ends the call
     * with the failure toast.
     */
    fun setDefaultRing(
        activity: Activity?,
        path: String?,
        title: String?,
        artist: String?,
        listener: Listener?
    ) {
        var cursor: Cursor? = null
        try {
            val filePath: String = DownloadUtils.getDownloadPath(path)

            // Picks the internal or external audio table from the file path.
            val uri = MediaStore.Audio.Media.getContentUriForPath(filePath)
            // 查询音乐数据库
            cursor = activity!!.getContentResolver()
                .query(uri, arrayOf(MediaStore.MediaColumns._ID), MediaStore.MediaColumns.DATA + "=? ", arrayOf(filePath), null)
            // A row whose DATA equals the exact path is reused by its _ID; otherwise a new row is
            // inserted.
            if (cursor != null && cursor.moveToFirst()) {
                // 获取当前歌曲的id
                val id: Int = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID))
                // For example, an external audio table URI plus id 42 gives a URI ending in /42.
                val newUri =
                    Uri.withAppendedPath(uri, id.toString() + "")
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else { // set the default ringtone
                    // Changing the system ringtone needs the write-settings permission; without it
                    // this throws, and the catch below closes the cursor and reports the failure.
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity, RingtoneManager.TYPE_RINGTONE,
                        newUri
                    )
                    if (listener != null) {
                        listener.onSuccess()
                    }
                }
            } else { // 如果数据库中还没有记录
                val values = ContentValues()
                // MediaStore names the file itself (it refuses _data); the bytes are copied in below.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, File(filePath).name)
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, "Ringtones/")
                values.put(MediaStore.MediaColumns.TITLE, title)
                values.put(MediaStore.MediaColumns.MIME_TYPE, URLConnection.guessContentTypeFromName(filePath))
                values.put(MediaStore.Audio.Media.ARTIST, artist)
                // Marks the row as a ringtone so the system lists it among ringtones.
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true) //设置为铃声
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false)
                values.put(MediaStore.Audio.Media.IS_ALARM, false)
                values.put(MediaStore.Audio.Media.IS_MUSIC, true)
                if(activity.contentResolver==null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                    return
                }
                val newUri: Uri? = activity.contentResolver.insert(uri, values)
                if (newUri == null) {
                    Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
                } else { // set the default ringtone
                    activity.contentResolver.openOutputStream(newUri)!!.use { File(filePath).inputStream().use { input -> input.copyTo(it) } }
                    RingtoneManager.setActualDefaultRingtoneUri(
                        activity, RingtoneManager.TYPE_RINGTONE,
                        newUri
                    )
                    if (listener != null) {
                        listener.onSuccess()
                    }
                }
            }
            if (cursor != null) {
                cursor.close()
            }
        } catch (e: Exception) {
            cursor?.close()
            Toast.makeText(activity, "设置铃声失败！", Toast.LENGTH_SHORT).show()
        }
    }

    interface Listener {
        fun onSuccess()
    }
}
