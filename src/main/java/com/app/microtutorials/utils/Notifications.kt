/*
 * Builds a notification from the given title and body and posts it through the passed
 * NotificationManager.
 */
package com.app.microtutorials.utils

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.app.microtutorials.MainActivity
import com.app.microtutorials.R
import com.app.microtutorials.app.App

/** Posts a message on the default channel; tapping it opens the app. */
fun sendNotification(notificationManager: NotificationManager, title: String, body: String, context: Context) {
    // FLAG_ACTIVITY_CLEAR_TOP reuses an existing MainActivity by clearing the activities above it,
    // instead of stacking another one.
    val intent = Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
    val pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_IMMUTABLE)
    val notification = NotificationCompat.Builder(context, App.defaultNotificationChannel)
        .setSmallIcon(R.drawable.ic_notif_icon)
        .setContentTitle(title)
        .setContentText(body)
        .setAutoCancel(true)
        .setContentIntent(pendingIntent)
        .build()
    // The id is the current time in milliseconds cut down to an Int, so each call usually gets a
    // new id and does not replace an earlier notification.
    notificationManager.notify(System.currentTimeMillis().toInt(), notification)
}
