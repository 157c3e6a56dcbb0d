package com.quaririo.fleet.ui

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.getUnclippedBoundsInRoot
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performScrollToKey
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.height
import androidx.compose.ui.unit.width
import com.quaririo.fleet.AnsweringGeocoder
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.appCompose
import com.quaririo.fleet.chain
import com.quaririo.fleet.signIn
import com.quaririo.fleet.waitForTag
import com.quaririo.fleet.waitForText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [AnsweringGeocoder::class])
class HistoryTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /**
     * Matches any node whose text reads like yyyy-MM-dd, which picks out the start and end date
     * buttons of the form.
     */
    private val dateButton = SemanticsMatcher("shows a date") { node ->
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.matches(Regex("\\d{4}-\\d{2}-\\d{2}")) }
    }

    /**
     * Requiring a click action tells a tab apart from a title with the same text.
     */
    private fun tab(label: String) = compose.onNode(hasText(label) and hasClickAction())

    /** Signs in, opens the History tab and picks Bangkok North / BKK-1001 in the dropdowns. */
    private fun openHistoryForBkk1001() {
        compose.signIn()
        // signIn's wait for the user name is met by the typed Username field, so wait for the shell's tab.
        compose.waitUntil(10_000) { compose.onAllNodes(hasText("History") and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
        tab("History").performClick()
        compose.waitForText("All groups")
        compose.onNodeWithText("All groups").performClick()
        compose.onNodeWithText("Bangkok North").performClick()
        compose.waitForText("Select vehicle")
        compose.onNodeWithText("Select vehicle").performClick()
        compose.onNodeWithText("BKK-1001").performClick()
    }

    /** Sets 2024-05-01 08:00 → 2024-05-01 11:00 through the date and time picker dialogs, then searches. */
    private fun searchMay1From8To11() {
        // Index 0 is the start date button, index 1 the end date button; both are set to
        // 2024-05-01 by typing its digits in the picker's text input mode.
        for (i in 0..1) {
            compose.onAllNodes(dateButton)[i].performClick()
            compose.onNodeWithContentDescription("Switch to text input mode").performClick()
            compose.onNodeWithText("Date").performTextReplacement("05012024")
            compose.onNodeWithText("OK").performClick()
        }
        // The start time is opened through its default "00:00" label and only its hour is changed
        // to 8. The end time's "23:59" becomes 11 hours, and then 0 minutes.
        compose.onNodeWithText("00:00").performClick()
        compose.onNodeWithContentDescription("8 hours").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("23:59").performClick()
        compose.onNodeWithContentDescription("11 hours").performClick()
        compose.onNodeWithContentDescription("Select minutes", substring = true).performClick()
        compose.onNodeWithContentDescription("0 minutes").performClick()
        compose.onNodeWithText("OK").performClick()
        compose.onNodeWithText("Search").performClick()
        // The route distance appears only once results have arrived.
        compose.waitForText("24.04 km")
    }

    @Test
    fun historyQueryListsPointsKeepsThemAndOpensARecordOnTheMap() {
        openHistoryForBkk1001()
        // Today's default range has no points.
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("No history found")
        compose.onNodeWithContentDescription("Edit search conditions").performClick()

        searchMay1From8To11()
        listOf("01:00:00", "00:15:00", "01:45:00").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        compose.onNodeWithText("BKK-1001 · 2024-05-01 08:00 → 2024-05-01 11:00").assertIsDisplayed()
        // 15 rows in time order, first 08:00, last 11:00; the direction column names the compass sector.
        compose.onNode(hasText("1") and hasText("2024-05-01 08:00:00") and hasText("N · 🛰 9")).assertIsDisplayed()
        // Index 14 is the last of the 15 rows.
        compose.onNode(hasScrollAction()).performScrollToIndex(14)
        compose.onNode(hasText("15") and hasText("2024-05-01 11:00:00") and hasText("SW · 🛰 11")).assertIsDisplayed()

        // A failing search shows the error and keeps the earlier results.
        server.api.failPath("tracking/history")
        compose.onNodeWithContentDescription("Edit search conditions").performClick()
        compose.onNodeWithText("Search").performClick()
        compose.waitForText("Could not load history")
        compose.onNodeWithText("24.04 km").assertIsDisplayed()
        server.api.clearFailures()

        // Form and results survive leaving the tab.
        tab("Tracking").performClick()
        tab("History").performClick()
        compose.waitForText("BKK-1001 · 2024-05-01 08:00 → 2024-05-01 11:00")
        compose.onNodeWithText("24.04 km").assertIsDisplayed()

        // A tapped record opens the map centred on it, with its info window shown.
        compose.onNode(hasScrollAction()).performScrollToKey(7001003L)
        compose.onNode(hasText("2024-05-01 08:15:00") and hasClickAction()).performClick()
        // Marker and info window tags use the record id behind an "h-" prefix.
        compose.waitForTag("infowindow:h-7001003")
        compose.onNodeWithTag("infowindow:h-7001003").assert(hasAnyDescendant(hasText("NE (47°)")))
        val map = compose.onNodeWithTag("map").getUnclippedBoundsInRoot()
        val window = compose.onNodeWithTag("infowindow:h-7001003").getUnclippedBoundsInRoot()
        // The window sits centred just above the marker, whose anchor is at the map's centre.
        val mapCentreY = (map.top + map.bottom) / 2
        // The window's horizontal centre must match the map's within 1 dp; its bottom must be
        // above the map's centre, by less than a quarter of the map's height.
        assertEquals(((map.left + map.right) / 2).value, ((window.left + window.right) / 2).value, 1f)
        assertTrue(window.bottom < mapCentreY && window.bottom > mapCentreY - map.height / 4)
    }

    @Test
    fun historyMapDrawsRouteMarkersSummaryAndLooksUpAddress() {
        openHistoryForBkk1001()
        searchMay1From8To11()
        compose.onNodeWithText("View on map").performClick()
        compose.waitForTag("polyline")
        // One marker per result row: 15 in all.
        compose.onAllNodes(SemanticsMatcher("history marker") {
            it.config.getOrNull(SemanticsProperties.TestTag)?.startsWith("marker:h-") == true
        }).assertCountEquals(15)
        listOf("24.04 km", "01:00:00", "00:15:00", "01:45:00").forEach { compose.onNodeWithText(it).assertIsDisplayed() }
        // The camera fits the whole route inside the map.
        val map = compose.onNodeWithTag("map").getUnclippedBoundsInRoot()
        val route = compose.onNodeWithTag("polyline").getUnclippedBoundsInRoot()
        // The route's bounds must lie wholly inside the map's.
        assertTrue("$route inside $map", route.inside(map))

        compose.onNodeWithContentDescription("Select map type").performClick()
        compose.onNodeWithText("Satellite").performClick()
        compose.onNodeWithTag("map").assert(SemanticsMatcher.expectValue(SemanticsProperties.StateDescription, "SATELLITE"))

        compose.onNodeWithContentDescription("Zoom in").performClick()
        compose.waitForIdle()
        // One zoom step doubles the map scale, so the route's width doubles, within 2 dp; zooming
        // out restores the first width within 1 dp.
        assertEquals(route.width.value * 2, compose.onNodeWithTag("polyline").getUnclippedBoundsInRoot().width.value, 2f)
        compose.onNodeWithContentDescription("Zoom out").performClick()
        compose.waitForIdle()
        assertEquals(route.width.value, compose.onNodeWithTag("polyline").getUnclippedBoundsInRoot().width.value, 1f)

        // Tapping a marker shows its window and looks up its address on the device geocoder.
        compose.onNodeWithTag("marker:h-7001014").performClick()
        compose.waitForText("Near 13.8700, 100.5900")
        compose.onNodeWithTag("infowindow:h-7001014")
            .assert(hasAnyDescendant(hasText("SW (216°)")) and hasAnyDescendant(hasText("Near 13.8700, 100.5900")))
    }

    private fun DpRect.inside(outer: DpRect) =
        left >= outer.left && top >= outer.top && right <= outer.right && bottom <= outer.bottom
}
