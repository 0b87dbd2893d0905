/*
 * Handles Firebase Cloud Messaging callbacks. If an incoming message has a notification payload,
 * it is shown as a local notification through the shared sendNotification utility. Messages that
 * carry only data are logged and show nothing. A refreshed token is written to Tokens/<uid> in the
 * Realtime Database, but only while a user is signed in.
 */
package com.app.microtutorials.app

import android.app.NotificationManager
import androidx.core.content.ContextCompat
import com.app.microtutorials.utils.sendNotification
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import timber.log.Timber

class MyFirebaseMessagingService : FirebaseMessagingService() {
    override fun onMessageReceived(message: RemoteMessage) {
        Timber.d("From: ${message.from}")

        Timber.d("Message data payload: ${message.data}")

        // Check if message contains a notification payload.
        message.notification?.let {
            Timber.d("Message Notification Body: ${it.body}")
            // A missing title or body is shown as empty.
            val title = it.title.orEmpty()
            val messageBody = it.body.orEmpty()
            // Calls the private overload below, which looks up the NotificationManager.
            sendNotification(title, messageBody)
        }
    }

    override fun onNewToken(token: String) {
        Timber.d("Refreshed token: $token")

        sendRegistrationToServer(token)
    }

    private fun sendRegistrationToServer(token: String?) {
        val currentUser = Firebase.auth.currentUser
        // If no user is signed in, the token is dropped and nothing here retries storing it later.
        if (currentUser != null && token != null) {
            Firebase.database.getReference("Tokens").child(currentUser.uid).setValue(token)
        }
    }

    private fun sendNotification(title: String, messageBody: String) {
        val notificationManager = ContextCompat.getSystemService(
            applicationContext,
            NotificationManager::class.java
        )
        // The !! throws a NullPointerException if the NotificationManager lookup returns null.
        sendNotification(notificationManager!!, title, messageBody, applicationContext)
    }
}
