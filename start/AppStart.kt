package com.quaririo.fleet.start

import android.content.Context
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.FirebaseApp
import com.quaririo.fleet.MainActivity
import com.quaririo.fleet.di.API_BASE_URL_PROPERTY
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

/**
 * The app's start command (README): starts the API stand-in, points the app at it, launches
 * MainActivity in Robolectric and prints the texts of the screen it shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    private val api = ApiStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            // Android starts Firebase through FirebaseInitProvider at process start; Robolectric does not.
            FirebaseApp.initializeApp(ApplicationProvider.getApplicationContext<Context>())
            api.start()
            System.setProperty(API_BASE_URL_PROPERTY, api.baseUrl)
        }

        override fun after() {
            api.stop()
            System.clearProperty(API_BASE_URL_PROPERTY)
        }
    }).around(compose)

    @Test
    fun start() {
        compose.waitForIdle()
        println("API stand-in: ${api.baseUrl}")
        println("Screen texts:")
        texts(compose.onRoot(useUnmergedTree = true).fetchSemanticsNode()).forEach { println("  $it") }
    }

    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { listOf(it.text) }.orEmpty() +
            node.children.flatMap { texts(it) }
}
