// Stand-in for the notificationlib library: the settings NotificationUtils applies to the next notification it posts.
package com.ycbjie.notificationlib

import android.app.PendingIntent
import android.net.Uri
import androidx.core.app.NotificationCompat

class NotificationParams {
    internal var ongoing = false
    internal var onlyAlertOnce = false
    internal var contentIntent: PendingIntent? = null
    internal var sound: Uri? = null
    internal var priority = NotificationCompat.PRIORITY_DEFAULT
    internal var whenTime = 0L
    internal var flags = 0

    fun setOngoing(ongoing: Boolean): NotificationParams = apply { this.ongoing = ongoing }

    fun setOnlyAlertOnce(onlyAlertOnce: Boolean): NotificationParams =
        apply { this.onlyAlertOnce = onlyAlertOnce }

    fun setContentIntent(contentIntent: PendingIntent): NotificationParams =
        apply { this.contentIntent = contentIntent }

    fun setSound(sound: Uri): NotificationParams = apply { this.sound = sound }

    fun setPriority(priority: Int): NotificationParams = apply { this.priority = priority }

    fun setWhen(whenTime: Long): NotificationParams = apply { this.whenTime = whenTime }

    // Added to the notification's own flags.
    fun setFlags(flags: Int): NotificationParams = apply { this.flags = flags }
}
