package com.quaririo.fleet

import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.quaririo.fleet.di.API_BASE_URL_PROPERTY
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.api.ApiStandIn

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    private val api = ApiStandIn()
    private val compose = createAndroidComposeRule<MainActivity>()

    @get:Rule
    val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            api.start()
            System.setProperty(API_BASE_URL_PROPERTY, api.baseUrl)
        }
        override fun after() = api.stop()
    }).around(compose)

    @Test
    fun startsOnLogin() {
        compose.waitForIdle()
        compose.onNodeWithText("GPS Fleet").assertIsDisplayed()
    }
}
