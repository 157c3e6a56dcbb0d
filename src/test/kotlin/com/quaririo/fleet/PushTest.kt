package com.quaririo.fleet

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.quaririo.fleet.push.GpsFleetFirebaseMessagingService
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /**
     * Each call builds a new service instance, and create() runs its onCreate before any handler
     * is called on it.
     */
    private fun service() = Robolectric.buildService(GpsFleetFirebaseMessagingService::class.java).create().get()

    @Test
    fun newTokenIsRegisteredForTheSignedInUser() {
        compose.signIn()
        // Waiting for the shell's title ensures sign-in has finished before the token arrives, so
        // the registration belongs to the demo user.
        compose.waitForText("Vehicle tracking")
        service().onNewToken("tok")
        compose.waitUntil(10_000) { server.api.registrations.isNotEmpty() }
        val registration = server.api.registrations.single()
        assertEquals(listOf("demo", "tok", "android", "fcm"), with(registration) { listOf(username, pushToken, platform, provider) })
    }

    @Test
    fun incomingMessageIsPostedOnTheAppChannel() {
        val service = service()
        // "x" is only the message's destination; the title and body travel as data entries.
        service.onMessageReceived(RemoteMessage.Builder("x").addData("title", "Speeding").addData("body", "BKK-1001 at 95 km/h").build())
        // Without a title the app name is used, and "message" stands in for a missing body.
        service.onMessageReceived(RemoteMessage.Builder("x").addData("message", "CBI-3001 left station").build())

        val context = ApplicationProvider.getApplicationContext<Context>()
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel id comes from the app's resources, and getNotificationChannel returns null
        // if the app never created that channel.
        val channel = context.getString(R.string.notification_channel_id)
        assertEquals("Fleet alerts", manager.getNotificationChannel(channel).name)
        val posted = shadowOf(manager).allNotifications.map {
            listOf(it.channelId, it.smallIcon.resId, it.extras.getString(Notification.EXTRA_TITLE), it.extras.getString(Notification.EXTRA_TEXT))
        }
        // Compared as a set, so the order in which the shadow lists the notifications does not
        // matter.
        assertEquals(
            setOf(
                listOf(channel, R.drawable.ic_notification, "Speeding", "BKK-1001 at 95 km/h"),
                listOf(channel, R.drawable.ic_notification, "GPS Fleet", "CBI-3001 left station"),
            ),
            posted.toSet(),
        )
    }
}
