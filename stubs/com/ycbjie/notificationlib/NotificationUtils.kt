// Stand-in for the notificationlib library: posts and clears real notifications of one channel through NotificationManager.
package com.ycbjie.notificationlib

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.os.Build
import androidx.core.app.NotificationCompat

class NotificationUtils(base: Context, private val channelId: String) : ContextWrapper(base) {
    private val manager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    private var params = NotificationParams()

    fun setNotificationParams(params: NotificationParams): NotificationUtils = apply { this.params = params }

    fun sendNotification(notifyId: Int, title: String, content: String?, icon: Int) {
        // A missing channel is created, named after its id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
            manager.createNotificationChannel(
                NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val builder = NotificationCompat.Builder(this, channelId)
            .setSmallIcon(icon)
            .setContentTitle(title)
            .setContentText(content)
            .setOngoing(params.ongoing)
            .setOnlyAlertOnce(params.onlyAlertOnce)
            .setPriority(params.priority)
            .setWhen(params.whenTime)
        params.contentIntent?.let { builder.setContentIntent(it) }
        params.sound?.let { builder.setSound(it) }
        val notification = builder.build()
        notification.flags = notification.flags or params.flags
        manager.notify(notifyId, notification)
    }

    // Cancels this app's active notifications posted on that channel.
    fun clearNotificationChannel(channelId: String) {
        for (active in manager.activeNotifications) {
            if (active.notification.channelId == channelId) manager.cancel(active.tag, active.id)
        }
    }
}
