/*
 * Drives the messaging service directly with hand-built messages and checks what reaches the
 * notification manager and the database. The service is created once per test instance. The
 * shadowed notification manager keeps every notification posted so far, so later checks in a test
 * still see earlier ones. The token test signs in first because the token is written under the
 * signed-in user's id.
 */
package com.app.microtutorials.app

import android.app.NotificationManager
import android.content.Context
import android.os.Bundle
import com.app.microtutorials.MainActivity
import com.google.firebase.auth.ktx.auth
import com.google.firebase.database.ktx.database
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyFirebaseMessagingServiceTest {
    private val service = Robolectric.buildService(MyFirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    /**
     * Each pair becomes a string extra in the bundle that RemoteMessage wraps; for example,
     * "course" to "k1" gives a message with only a data key.
     */
    private fun message(vararg pairs: Pair<String, String>) =
        RemoteMessage(Bundle().apply { pairs.forEach { (k, v) -> putString(k, v) } })

    @Test
    fun notificationPayloadIsPostedOnTheDefaultChannelAndOpensTheApp() {
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.title" to "New notes", "gcm.n.body" to "Chapter 2 is up"))
        val posted = notifications.allNotifications.single()
        assertEquals(App.defaultNotificationChannel, posted.channelId)
        assertEquals("New notes", posted.extras.getString("android.title"))
        assertEquals("Chapter 2 is up", posted.extras.getString("android.text"))
        assertEquals(MainActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)

        // A message carrying only a data key posts nothing, so the count stays at one.
        service.onMessageReceived(message("course" to "k1"))
        assertEquals(1, notifications.allNotifications.size)

        // No title is given here and the body alone still posts; any() is used because the first
        // notification is still in the list.
        service.onMessageReceived(message("gcm.n.e" to "1", "gcm.n.body" to "Quiz tomorrow"))
        assertTrue(notifications.allNotifications.any { it.extras.getString("android.text") == "Quiz tomorrow" })
    }

    @Test
    fun newTokenIsStoredForTheSignedInUser() = runBlocking {
        val uid = Firebase.auth.signInWithEmailAndPassword("same@test.dev", "secret1").await().user!!.uid
        service.onNewToken("token-1")
        assertEquals("token-1", Firebase.database.getReference("Tokens/$uid").get().await().value)
        // Signing out means no user is left signed in for whatever runs next.
        Firebase.auth.signOut()
    }
}
