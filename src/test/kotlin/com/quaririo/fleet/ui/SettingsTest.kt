package com.quaririo.fleet.ui

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isEnabled
import androidx.compose.ui.test.isOff
import androidx.compose.ui.test.isOn
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.appCompose
import com.quaririo.fleet.chain
import com.quaririo.fleet.signIn
import com.quaririo.fleet.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /** signIn() returns once "demo" is typed; the shell is there when its tabs are. */
    private fun openTab(label: String) {
        compose.signIn()
        compose.waitForText(label, timeoutMs = 30_000)
        compose.onNodeWithText(label).performClick()
    }

    private fun waitFor(matcher: SemanticsMatcher) =
        compose.waitUntil(10_000) { compose.onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty() }

    /** Scrolls the settings list to a row that may still be on its way from the server. */
    private fun scrollTo(label: String) = compose.waitUntil(10_000) {
        runCatching { compose.onNode(hasScrollToIndexAction()).performScrollToNode(hasText(label)) }.isSuccess
    }

    /** Scrolls to the row, waits until it is [state] and not saving, then taps it. */
    private fun toggle(label: String, state: SemanticsMatcher) {
        scrollTo(label)
        waitFor(hasText(label) and state and isEnabled())
        compose.onNodeWithText(label).performClick()
    }

    /** Answers the open permission dialog as the system does; the dialog's intents all compare equal. */
    private fun answerPermissionDialog(grant: Boolean) {
        val activity = compose.activity
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        if (grant) shadowOf(activity.application).grantPermissions(*asked)
        val results = IntArray(asked.size) { if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        shadowOf(activity).receiveResult(
            shadowOf(activity).nextStartedActivityForResult.intent,
            Activity.RESULT_OK,
            Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results),
        )
    }

    private fun alarms() = server.api.alarmSettings("demo")

    @Test
    fun refreshIntervalPushAndAlarmTogglesAreStored() {
        openTab("Settings")
        compose.onNodeWithText("30 seconds").performClick()
        compose.onNodeWithText("60 seconds").performClick()
        compose.onNodeWithText("Push notifications").assertIsOn().performClick()
        toggle("Over speed (server)", isOff())
        compose.waitUntil(10_000) { alarms()["speed_over_cloud_alert"] == true }
        // A pair shows on only when both keys are on (power off is off), and turns both on.
        toggle("Power on / off", isOff())
        compose.waitUntil(10_000) { alarms()["power_off_alert"] == true }
        assertEquals(true, alarms()["power_on_alert"])
        scrollTo("Sign out")

        // A new Settings screen reads everything back from the data store and the server.
        compose.onNodeWithText("Tracking").performClick()
        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("60 seconds")
        compose.onNodeWithText("Push notifications").assertIsOff()
        scrollTo("Over speed (server)")
        waitFor(hasText("Over speed (server)") and isOn())
        scrollTo("Power on / off")
        compose.onNodeWithText("Power on / off").assertIsOn()
    }

    @Test
    fun locationSwitchAsksForThePermissionAndStoresTheAnswer() {
        openTab("Settings")
        // Android keeps one permission dialog at a time: the start's notification one is answered first.
        answerPermissionDialog(grant = false)
        compose.onNodeWithText("Location access").assertIsOff().performClick()
        assertEquals(
            listOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            shadowOf(compose.activity).lastRequestedPermission.requestedPermissions.toList(),
        )
        compose.onNodeWithText("Location access").assertIsOff()

        answerPermissionDialog(grant = true)
        waitFor(hasText("Location access") and isOn())
        // With the permission held, the switch stores directly.
        compose.onNodeWithText("Location access").performClick()
        waitFor(hasText("Location access") and isOff())
    }

    @Test
    fun alarmLoadErrorRetriesAndAFailedSaveRollsBack() {
        server.api.failPath("settings/alarms")
        openTab("Settings")
        scrollTo("Could not load alarm settings")
        server.api.clearFailures()
        compose.onNodeWithText("Retry").performClick()
        waitFor(hasText("Engine on / off") and isOn())

        server.api.failPath("settings/alarms")
        toggle("Engine on / off", isOn())
        compose.waitForText("Could not save alarm settings")
        waitFor(hasText("Engine on / off") and isOn() and isEnabled())
        assertEquals(true, alarms()["engine_off_alert"])
    }
}
