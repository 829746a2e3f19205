/*
 * Keeps notification state in one shared object. showNotification looks up the system
 * NotificationManager and prepares a builder for it.
 */
package com.dormevo.weather.tricolor.service

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.dormevo.weather.tricolor.R

object SCFrontNotify {

    lateinit var notificationManager: NotificationManager
    lateinit var notification: Notification
    /**
     * builder and notificationManager are lateinit, so reading either before showNotification has
     * set it throws.
     */
    lateinit var builder: NotificationCompat.Builder
    lateinit var remoteViews: RemoteViews

    @JvmStatic
    fun showNotification(application: Application, id: Int? = 0, title: String? = null, text: Int? = null) {
        notificationManager = application.getSystemService(Application.NOTIFICATION_SERVICE) as NotificationManager

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            // From Android O a builder needs a channel. This low-importance channel's id must
            // match the id given to the builder below, and creating an existing channel again does
            // not duplicate it.
            val notificationChannel = NotificationChannel("Notifa", application.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW)
            notificationManager.createNotificationChannel(notificationChannel)
            builder = NotificationCompat.Builder(application, "Notifa")
        } else {
            builder = NotificationCompat.Builder(application)
        }
    }
}
