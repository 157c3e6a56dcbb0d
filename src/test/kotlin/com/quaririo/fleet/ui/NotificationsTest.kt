package com.quaririo.fleet.ui

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.appCompose
import com.quaririo.fleet.chain
import com.quaririo.fleet.signIn
import com.quaririo.fleet.ui.notifications.NotificationsViewModel
import com.quaririo.fleet.waitForText
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NotificationsTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /** signIn() returns once "demo" is typed; the shell is there when its tabs are. */
    private fun openAlertsTab() {
        compose.signIn()
        compose.waitForText("Alerts", timeoutMs = 30_000)
        compose.onNodeWithText("Alerts").performClick()
    }

    @Test
    fun listShowsNotificationsWithUnreadCountAndMarkAllReadClearsIt() {
        openAlertsTab()
        compose.waitForText("Fuel level dropped 15 L while parked")
        compose.onNodeWithText("Vehicle: CBI-3002").assertExists()
        // The tab badge is outside the semantics tree (NavigationBarItem clears its icon's semantics
        // when a label shows); the header reads the same count from the shell's view model.
        compose.waitForText("7 unread")

        compose.onNodeWithText("Mark all as read").performClick()
        compose.waitForText("All read")
        compose.onNodeWithText("Vehicle: CBI-3002").assertExists()
    }

    @Test
    fun unreadCountFollowsTheServerWhilePolling() {
        openAlertsTab()
        compose.waitForText("7 unread")
        // Another client (say the web console) marks everything read for the same user.
        (URL(server.api.baseUrl + "notifications/mark-read").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            setRequestProperty("Authorization", "Bearer " + server.api.issueToken("demo"))
            check(responseCode == 200)
            disconnect()
        }
        compose.mainClock.advanceTimeBy(NotificationsViewModel.UNREAD_POLL_INTERVAL_MS + 1_000)
        compose.waitForText("All read")
    }

    @Test
    fun loadErrorShowsRetryWhichLoadsOnceTheServerRecovers() {
        server.api.failPath("notifications/recent")
        openAlertsTab()
        compose.waitForText("Could not load notifications")
        // The unread count is still fetched after a failed list load.
        compose.waitForText("7 unread")

        server.api.clearFailures()
        compose.onNodeWithText("Retry").performClick()
        compose.waitForText("Fuel level dropped 15 L while parked")
        compose.onAllNodesWithText("Could not load notifications").assertCountEquals(0)
    }
}
