/*
 * Runs the signed-in app's map screen in Robolectric against the API server held by
 * ApiStandInRule. Each test first calls openMapOn, which taps a vehicle's list row and waits for
 * that vehicle's info window. Checks then read semantics nodes tagged "map", "marker:<imei>",
 * "infowindow:<imei>", "circle:…" and "polygon:…". offsetFromCentre turns the bounds of these
 * nodes into pixel offsets, so camera centring, zoom and following can be checked as distances.
 * Server calls such as moveVehicle and failPath, plus advancing the compose main clock, exercise
 * polling.
 */
package com.quaririo.fleet.ui

import android.app.Application
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.click
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.test.core.app.ApplicationProvider
import com.quaririo.fleet.AnsweringGeocoder
import com.quaririo.fleet.ApiStandInRule
import com.quaririo.fleet.appCompose
import com.quaririo.fleet.chain
import com.quaririo.fleet.signIn
import com.quaririo.fleet.waitForTag
import com.quaririo.fleet.waitForText
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The fixed 400×1000 dp screen gives the map a known size, so the pixel tolerances below apply to
 * a repeatable layout.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1000dp")
class TrackingMapTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /** Signs in and taps the list row of [plate]; waits for its info window on the map. */
    private fun openMapOn(plate: String, imei: String) {
        compose.signIn()
        compose.waitForText(plate)
        // onNodeWithText needs exactly one match, so the plate must show only once on the list
        // screen.
        compose.onNodeWithText(plate).performClick()
        compose.waitForTag("infowindow:$imei")
    }

    /** Where the marker's anchor (bottom centre) sits, relative to the map's centre. */
    private fun offsetFromCentre(imei: String): Offset {
        val map = compose.onNodeWithTag("map").fetchSemanticsNode()
        val marker = compose.onNodeWithTag("marker:$imei").fetchSemanticsNode()
        // positionInRoot is the top-left corner, so half the width and the full height reach the
        // bottom centre. For example, a 20×40 marker at (190, 460) anchors at (200, 500).
        val anchor = marker.positionInRoot + Offset(marker.size.width / 2f, marker.size.height.toFloat())
        // Both points are in root coordinates, so the map's own position cancels out. A 400×1000
        // map at (0, 0) has its centre at (200, 500), which gives the marker above an offset of
        // (0, 0).
        return anchor - (map.positionInRoot + Offset(map.size.width / 2f, map.size.height / 2f))
    }

    /**
     * getOrNull gives null when a property is absent, so this matches a node with the Button role
     * that carries neither text nor a content description. onNode fails unless exactly one such
     * node exists.
     */
    private val unlabelledButton = SemanticsMatcher("button without text or description") {
        it.config.getOrNull(SemanticsProperties.Role) == Role.Button &&
            it.config.getOrNull(SemanticsProperties.Text) == null &&
            it.config.getOrNull(SemanticsProperties.ContentDescription) == null
    }

    /**
     * The text sits on child nodes of the info window rather than on the window node itself, hence
     * the descendant search. assert throws if no descendant matches.
     */
    private fun SemanticsNodeInteraction.hasWindowText(text: String) = assert(hasAnyDescendant(hasText(text)))

    @Test
    fun mapShowsEveryVehicleWithTheChosenOneSelectedAndCentred() {
        openMapOn("BKK-1004", "860000000001004")
        (1001..1012).forEach { compose.onNodeWithTag("marker:8600000000%05d".format(it)).assertExists() }
        compose.onNodeWithTag("infowindow:860000000001004").hasWindowText("BKK-1004")
        // An anchor within 1.5 px of the map centre means the camera opened centred on the chosen
        // vehicle.
        assertEquals(0f, offsetFromCentre("860000000001004").getDistance(), 1.5f)

        // The extended button clears its text from semantics; it is the one unlabelled button here.
        compose.onNode(unlabelledButton).performClick()
        // nextStartedActivity takes the last intent the application started, which here is the one
        // fired by the button tap.
        val intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        // These coordinates are also where the move below sends BKK-1003 to land on the centred
        // vehicle, so navigation targets BKK-1004's own position.
        assertEquals("google.navigation:q=13.82,100.553", intent.data.toString())

        // The next poll moves a shown vehicle's marker to its new fix: here onto the centred one.
        server.api.moveVehicle("860000000001003", 13.82, 100.553)
        // The clock moves only when advanced. Advancing it by 31 s is one second past the
        // 30-second refresh interval that the settings screen starts on.
        compose.mainClock.advanceTimeBy(31_000)
        // waitUntil keeps checking for up to 10 s, then throws ComposeTimeoutException.
        compose.waitUntil(10_000) { offsetFromCentre("860000000001003").getDistance() < 1.5f }
    }

    @Test
    @Config(shadows = [AnsweringGeocoder::class])
    fun markerTapFollowAndZoomMoveTheSelectionAndCamera() {
        openMapOn("BKK-1004", "860000000001004")
        // Right after opening, the window shows the address stored on the server.
        compose.onNodeWithTag("infowindow:860000000001004").hasWindowText("Kamphaeng Phet 2 Rd, Chatuchak, Bangkok 10900")
        val near = offsetFromCentre("860000000001003")
        repeat(3) { compose.onNodeWithContentDescription("Zoom out").performClick() }
        val far = offsetFromCentre("860000000001003")
        // Three zoom-out steps divide on-screen distances by 2^3 = 8 while the camera stays on
        // BKK-1004. For example, an x of 80 px near becomes 10 px far, within 1 px.
        assertEquals(near.x / 8, far.x, 1f)
        assertEquals(near.y / 8, far.y, 1f)

        // The tapped vehicle's window shows the device geocoder's address rather than the stored one.
        compose.onNodeWithTag("marker:860000000001003").performClick()
        compose.waitForTag("infowindow:860000000001003")
        // waitForText polls, so the geocoder's text may arrive after the window has opened.
        compose.waitForText("Near 13.8160, 100.5900")

        compose.onNodeWithContentDescription("Follow vehicle").performClick()
        // Following moves the camera onto the tapped vehicle, BKK-1003, not the one first chosen.
        compose.waitUntil(10_000) { offsetFromCentre("860000000001003").getDistance() < 1.5f }
        val before = offsetFromCentre("860000000001004")
        compose.onNodeWithContentDescription("Zoom in").performClick()
        val after = offsetFromCentre("860000000001004")
        // One zoom-in step doubles offsets around the followed centre, so (−40, 30) becomes (−80,
        // 60). The tolerance is 2 px because rounding doubles too.
        assertEquals(before.x * 2, after.x, 2f)
        assertEquals(before.y * 2, after.y, 2f)
    }

    @Test
    fun overlaysLoadOnFirstUseAndMapTypeAndPollingApply() {
        openMapOn("BKK-1004", "860000000001004")
        // No circle exists before any layer is chosen, so overlays load only once selected.
        compose.onNodeWithTag("circle:13.82,100.553").assertDoesNotExist()
        compose.onNodeWithContentDescription("Select map layers").performClick()
        compose.onNodeWithText("Points of interest").performClick()
        compose.onNodeWithText("Stations").performClick()
        compose.onNodeWithText("Forbidden zones").performClick()
        // Each tag is waited for in turn because the layers come from the server after they are
        // chosen.
        listOf("marker:501", "marker:502", "marker:503", "circle:13.82,100.553", "polygon:13.09,100.875",
            "polygon:13.76,100.488", "polygon:13.748,100.528").forEach { compose.waitForTag(it) }
        compose.onNodeWithContentDescription("Select map layers").performClick()

        // Below the circle's centre, clear of the markers that stand on it.
        compose.onNodeWithTag("circle:13.82,100.553").performTouchInput { click(center + Offset(0f, 50f)) }
        // A tap on the circle brings up its label text.
        compose.waitForText("Chatuchak Depot Gate")

        compose.onNodeWithContentDescription("Select map type").performClick()
        compose.onNodeWithText("Satellite").performClick()
        compose.waitUntil(5_000) {
            // The map node reports its type through StateDescription. The wait covers the
            // recomposition after the menu choice.
            compose.onNodeWithTag("map").fetchSemanticsNode().config.getOrNull(SemanticsProperties.StateDescription) == "SATELLITE"
        }

        server.api.failPath("tracking/current")
        // A poll that fails on the map screen shows an error there, not only on the list.
        compose.mainClock.advanceTimeBy(31_000)
        compose.waitForText("Could not load vehicle location")
    }

}
