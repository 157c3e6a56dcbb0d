package com.quaririo.fleet

import android.content.Context
import android.net.ConnectivityManager
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isNotEnabled
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import java.io.File
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetwork

// A phone-sized screen: at Robolectric's default 470dp height an error message pushes the login button off screen.
@Config(qualifiers = "w360dp-h760dp")
@RunWith(RobolectricTestRunner::class)
class SessionTest {
    private val server = ApiStandInRule()
    private val compose = appCompose()

    @get:Rule
    val rules = chain(server, compose)

    /** The shell is up: its first title shows and the login screen is gone. */
    private fun waitForShell() {
        compose.waitForText("Vehicle tracking")
        // "Sign in" is both the login screen's title and its button label, so its absence shows
        // the login screen is gone.
        compose.onNodeWithText("Sign in").assertDoesNotExist()
    }

    /** The token the app stored in its DataStore file, if any. */
    private fun storedToken(): String? {
        val file = File(ApplicationProvider.getApplicationContext<Context>().filesDir, "datastore/gpsfleet.preferences_pb")
        // ISO-8859-1 maps every byte to one character, so the binary protobuf file can be searched
        // as text. The regex takes a run of exactly 48 lowercase hex digits and returns null when
        // the file holds none. readText throws if the file does not exist yet.
        return Regex("[0-9a-f]{48}(?![0-9a-f])").find(file.readText(Charsets.ISO_8859_1))?.value
    }

    @Test
    fun signInShowsShellWithUserName() {
        compose.signIn()
        waitForShell()
        compose.onNodeWithText("demo").assertIsDisplayed()
    }

    @Test
    fun storedSessionIsRestoredAtStartAndAStaleOneEndsAtLogin() {
        compose.signIn()
        waitForShell()
        // Closing the first activity means the next launch can only learn of the session from what
        // was stored.
        compose.activityRule.scenario.close()
        // A fresh activity, hence a fresh AuthViewModel, finds the stored token.
        ActivityScenario.launch(MainActivity::class.java).use {
            waitForShell()
            compose.onNodeWithText("demo").assertIsDisplayed()
        }
        // With every issued token now rejected, the next launch must end at login, and without the
        // expired-session message that a 401 during use shows.
        server.api.expireAllTokens()
        ActivityScenario.launch(MainActivity::class.java).use {
            compose.waitForText("Sign in")
            compose.onNodeWithText("Your session has expired", substring = true).assertDoesNotExist()
        }
    }

    @Test
    fun loginShowsEachErrorAndDisablesSubmitWhileInFlight() {
        compose.waitForText("Sign in")
        // Submitting with both fields empty shows the validation message.
        compose.onNodeWithText("Sign in").performClick()
        compose.onNodeWithText("Please enter your username and password").assertIsDisplayed()

        compose.onNodeWithText("Username").performTextInput("demo")
        compose.onNodeWithText("Password").performTextInput("wrong")
        // The password field starts masked, one bullet per typed character: five for "wrong".
        compose.onNodeWithText("•••••").assertIsDisplayed()
        compose.onNodeWithContentDescription("Show password").performClick()
        compose.onNodeWithText("wrong").assertIsDisplayed()
        compose.onNodeWithContentDescription("Hide password").assertIsDisplayed()
        // A 401 at login is a wrong password, not an expired session.
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Invalid username or password")

        // Appending "1" makes the password "wrong1"; the injected failure is not a 401, so it gets
        // the generic message instead of the invalid-credentials one.
        compose.onNodeWithText("wrong").performTextInput("1")
        server.api.failPath("auth/login")
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("Sign in failed. Please try again")

        val port = server.api.port
        server.api.stop()
        compose.onNodeWithText("Sign in").performClick()
        compose.waitForText("No internet connection")

        // A port that takes the connection but never answers keeps the request in flight.
        ServerSocket(port).use {
            compose.onNodeWithText("Sign in").performClick()
            compose.onNode(hasClickAction() and isNotEnabled()).assertExists()
            compose.onNodeWithText("Sign in").assertDoesNotExist()
        }
        // Closing the socket ends the request, and the button comes back labelled and enabled.
        compose.waitForText("Sign in")
        compose.onNodeWithText("Sign in").assertIsEnabled()
    }

    @Test
    fun a401WhileSignedInShowsLoginWithSessionExpired() {
        compose.signIn()
        waitForShell()
        // The next authenticated request after expiry gets a 401, which must show login with the
        // expired message and clear the stored token.
        server.api.expireAllTokens()
        compose.onNodeWithText("Settings").performClick()
        compose.waitForText("Your session has expired. Please sign in again")
        compose.onNodeWithText("Sign in").assertIsDisplayed()
        assertNull(storedToken())
    }

    @Test
    fun logoutFromSettingsEndsTheSessionOnServerAndDevice() {
        compose.signIn()
        waitForShell()
        // The token is kept so the server side can be checked after sign-out.
        val token = checkNotNull(storedToken())
        compose.onNodeWithText("Settings").performClick()
        // Sign out may lie below the visible part of the settings list, so scroll to it before
        // clicking.
        compose.onNode(hasScrollAction()).performScrollToNode(hasText("Sign out"))
        compose.onNodeWithText("Sign out").performClick()
        compose.waitForText("Sign in")
        compose.onNodeWithText("Your session has expired", substring = true).assertDoesNotExist()
        assertNull(storedToken())
        // Calling auth/me directly with the old token shows the server revoked it, not just the
        // device forgetting it.
        val me = URL(server.api.baseUrl + "auth/me").openConnection() as HttpURLConnection
        me.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(401, me.responseCode)
    }

    @Test
    fun offlineBannerFollowsTheNetwork() {
        compose.signIn()
        waitForShell()
        compose.onNodeWithText("You are offline").assertDoesNotExist()
        val manager = ApplicationProvider.getApplicationContext<Context>().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val shadow = shadowOf(manager)
        // The original network info is kept so the network can be restored afterwards.
        val info = manager.activeNetworkInfo
        shadow.setActiveNetworkInfo(null)
        // Changing the active network info calls no callbacks by itself, so each registered
        // callback is told of the loss by hand, and of the recovery below.
        shadow.networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        compose.waitForText("You are offline")
        shadow.setActiveNetworkInfo(info)
        shadow.networkCallbacks.forEach { it.onAvailable(ShadowNetwork.newInstance(1)) }
        compose.waitUntil(5_000) { compose.onAllNodes(hasText("You are offline")).fetchSemanticsNodes().isEmpty() }
    }
}
