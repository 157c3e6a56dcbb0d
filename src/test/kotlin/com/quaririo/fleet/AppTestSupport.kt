package com.quaririo.fleet

import android.content.Context
import android.location.Address
import android.location.Geocoder
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.rules.ActivityScenarioRule
import com.google.firebase.FirebaseApp
import com.quaririo.fleet.di.API_BASE_URL_PROPERTY
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.rules.TestRule
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.util.Locale
import stubs.api.ApiStandIn

/** Starts the API stand-in and points the app at it; outside the compose rule, so before MainActivity starts. */
class ApiStandInRule : ExternalResource() {
    val api = ApiStandIn()

    override fun before() {
        api.start()
        System.setProperty(API_BASE_URL_PROPERTY, api.baseUrl)
    }

    override fun after() {
        api.stop()
        System.clearProperty(API_BASE_URL_PROPERTY)
    }
}

typealias AppRule = AndroidComposeTestRule<ActivityScenarioRule<MainActivity>, MainActivity>

fun appCompose(): AppRule = createAndroidComposeRule<MainActivity>()

/** The stand-in, then Firebase as Android's FirebaseInitProvider starts it (Robolectric does not), then the app. */
fun chain(server: ApiStandInRule, compose: TestRule): RuleChain = RuleChain.outerRule(server)
    .around(object : ExternalResource() {
        override fun before() {
            FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext<Context>())
        }
    })
    .around(compose)

/** Waits for a node with this text, as network answers arrive off the main thread. */
fun AndroidComposeTestRule<*, out ComponentActivity>.waitForText(text: String, substring: Boolean = false, timeoutMs: Long = 10_000) {
    waitUntil(timeoutMs) { onAllNodes(hasText(text, substring = substring)).fetchSemanticsNodes().isNotEmpty() }
}

/** Signs in through the login screen and waits for the shell, which shows the user's name. */
fun AndroidComposeTestRule<*, out ComponentActivity>.signIn(username: String = "demo", password: String = "demo1234") {
    waitForText("Sign in")
    onNodeWithText("Username").performTextInput(username)
    onNodeWithText("Password").performTextInput(password)
    onNodeWithText("Sign in").performClick()
    waitUntil(10_000) { onAllNodes(hasText("Sign in")).fetchSemanticsNodes().isEmpty() }
    waitForText(username)
}

/** Waits for a node with this test tag (map stand-in nodes such as "infowindow:<key>"). */
fun AndroidComposeTestRule<*, out ComponentActivity>.waitForTag(tag: String, timeoutMs: Long = 10_000) {
    waitUntil(timeoutMs) { onAllNodes(hasTestTag(tag)).fetchSemanticsNodes().isNotEmpty() }
}

/**
 * The device geocoder for tests: answers one address line naming the coordinates it was asked about.
 * Robolectric's own keeps its answers per instance, and the app makes a Geocoder per lookup.
 */
@Implements(Geocoder::class)
class AnsweringGeocoder {
    @Implementation
    fun getFromLocation(latitude: Double, longitude: Double, maxResults: Int): List<Address> =
        listOf(Address(Locale.US).apply { setAddressLine(0, String.format(Locale.ROOT, "Near %.4f, %.4f", latitude, longitude)) })
}
