/*
 * Tests the tracking list against the API server held by ApiStandInRule, using the demo user's
 * fleet of 12 vehicles and the second user's fleet of 31. The tests cover status chips with
 * counts, sort direction, plate search, the group filter and paging. They also open the map from a
 * row and check that a late answer for an old filter is ignored. holdNext reorders server answers,
 * failPath injects errors, and advancing the compose main clock triggers polls at the interval
 * chosen in settings.
 */
package com.quaririo.fleet.ui

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.ComposeTimeoutException
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.appCompose
import com.quaririo.fleet.chain
import com.quaririo.fleet.signIn
import com.quaririo.fleet.waitForText
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Tall screen, so the whole fleet's rows are laid out at once. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h3200dp")
class VehicleListTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    @Test
    fun listFiltersSortsAndOpensTheMap() {
        compose.signIn()
        // signIn() with no arguments uses the demo user, whose whole fleet is 12 vehicles.
        compose.waitForText("12 vehicles")
        // assertIsDisplayed needs each row on screen, not just composed, which the tall screen
        // allows for all twelve.
        listOf("BKK-1001", "BKK-1002", "BKK-1003", "BKK-1004", "BKK-2001", "BKK-2002", "BKK-2003", "BKK-2004",
            "CBI-3001", "CBI-3002", "RYG-3003", "RYG-3004").forEach { compose.onNodeWithText(it).assertIsDisplayed() }

        compose.onNodeWithText("Parked (3)").performClick()
        compose.waitForText("3 vehicles")
        // The count comes from the last counts at once; the rows come with the new page.
        compose.waitForText("BKK-2003")
        // This check comes only after BKK-2003 has appeared, so the parked page has already
        // replaced the full list.
        compose.onNodeWithText("BKK-1001").assertDoesNotExist()
        compose.onNodeWithText("BKK-1001").assertDoesNotExist()
        compose.onNodeWithText("All (12)").performClick()

        // Tapping the current sort field again flips the direction: fastest first.
        compose.onNodeWithText("Speed").performClick()
        compose.onNodeWithText("Speed").performClick()
        // Merged row nodes hold a list of texts, and hasText("1") matches the row number exactly,
        // so this waits for CBI-3001 to be row 1.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("1") and hasText("CBI-3001")).fetchSemanticsNodes().isNotEmpty() }

        // The lowercase "bkk" still matches the eight BKK plates, so the search ignores case.
        compose.onNodeWithText("Search plate").performTextInput("bkk")
        compose.waitForText("8 vehicles")
        compose.onNodeWithText("All groups").performClick()
        compose.onNodeWithText("Bangkok North").performClick()
        compose.waitForText("Group: Bangkok North")
        compose.waitForText("4 vehicles")
        // The chip counts follow the search and group filters together, not the whole fleet.
        compose.onNodeWithText("Running (2)").assertIsDisplayed()
        compose.onNodeWithText("BKK-2001").assertDoesNotExist()

        // Tapping row 1 of the filtered list opens the map on that vehicle.
        compose.onNode(hasText("1") and hasText("BKK-1001")).performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasTestTag("infowindow:860000000001001")).fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithTag("infowindow:860000000001001").assert(hasAnyDescendant(hasText("BKK-1001")))
    }

    @Test
    fun aLateAnswerForAnEarlierFilterDoesNotReplaceTheList() {
        compose.signIn()
        compose.waitForText("12 vehicles")
        // The server holds the next tracking/current call, which will be the parked request. Its
        // pool has four threads, so the running request is still answered meanwhile.
        val parkedAnswer = server.api.holdNext("tracking/current")
        compose.onNodeWithText("Parked (3)").performClick()
        compose.onNodeWithText("Running (4)").performClick()
        // BKK-1004 going away marks the running list as the one shown.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("BKK-1004")).fetchSemanticsNodes().isEmpty() }

        // Releasing the latch lets the held server thread send the parked answer, now older than
        // the running one.
        parkedAnswer.countDown()
        // A timeout here is the pass condition: for 3 s, the late answer never brings BKK-1004
        // back.
        assertThrows(ComposeTimeoutException::class.java) {
            compose.waitUntil(3_000) { compose.onAllNodes(hasText("BKK-1004")).fetchSemanticsNodes().isNotEmpty() }
        }
        compose.onNodeWithText("BKK-2001").assertIsDisplayed()
    }

    /** 30 rows a page: the second user's fleet of 31 spills onto a second page. */
    @Test
    fun pagerReachesTheSecondPage() {
        compose.signIn("second", "second1234")
        compose.waitForText("31 vehicles")
        // 31 rows at 30 a page need two pages.
        compose.onNodeWithText("1 / 2").assertIsDisplayed()
        compose.onNodeWithContentDescription("2").performClick()
        compose.waitForText("SCC-9031")
        compose.onNodeWithText("2 / 2").assertIsDisplayed()
        // In the default plate order, page 2 holds only the 31st plate, SCC-9031.
        compose.onNodeWithText("SCC-9001").assertDoesNotExist()

        // The server sorts across pages, and a new sort returns to page 1: the fastest (SCC-9001) first.
        compose.onNodeWithText("Speed").performClick()
        compose.onNodeWithText("Speed").performClick()
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("1") and hasText("SCC-9001")).fetchSemanticsNodes().isNotEmpty() }
        // The re-sorted list starts again on page 1.
        compose.onNodeWithText("1 / 2").assertIsDisplayed()
    }

    @Test
    fun pollingAtTheSettingsIntervalReloadsWithDistanceAndError() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // The permission is granted before sign-in, so the settings switch below stores directly
        // without a dialog.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        val here = Location(LocationManager.GPS_PROVIDER).apply { latitude = 13.848; longitude = 100.58; time = 1 }
        // The last known GPS fix is the point that row distances are measured from.
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER, here)
        compose.signIn()
        compose.waitForText("BKK-1001")
        compose.onNodeWithText("Settings").performClick()
        compose.onNodeWithText("Location access").performClick()
        compose.onNodeWithText("30 seconds").performClick()
        compose.onNodeWithText("10 seconds").performClick()
        // The wait confirms the 10-second choice is shown before going back to the list.
        compose.waitForText("10 seconds")
        compose.onNodeWithText("Tracking").performClick()
        compose.waitForText("BKK-1001")
        // Location was allowed after the last load, so no distance shows until the next poll.
        compose.onNodeWithText("0 m away").assertDoesNotExist()

        server.api.failPath("tracking/current")
        // 11 s is just past the new 10-second interval, so exactly one poll runs, and it fails.
        compose.mainClock.advanceTimeBy(11_000)
        compose.waitForText("Could not load vehicles")
        // A failed poll keeps the rows already shown, with the error text added above them.
        compose.onNodeWithText("BKK-1001").assertIsDisplayed()
        // The distance appears after this poll even though its load failed, on the rows kept from
        // before.
        compose.waitForText("0 m away")

        server.api.clearFailures()
        compose.mainClock.advanceTimeBy(11_000)
        // After failures are cleared, the next poll succeeds and removes the error.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("Could not load vehicles")).fetchSemanticsNodes().isEmpty() }
    }
}
