package ai.daldedor.mobileclaw.settings

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import app.ui.PageScreen
import android.content.ComponentName
import androidx.test.core.app.ApplicationProvider
import org.junit.After
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SettingsScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** A plain ComponentActivity hosts the screen (MainActivity is written by the start issue); Robolectric needs it registered. */
    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)
    private lateinit var fixture: SettingsFixture

    private fun open() {
        fixture = SettingsFixture(compose.activity)
        compose.setContent { PageScreen(fixture.viewModel) }
    }

    @After fun close() = fixture.close()

    @Test fun rootListOpensPagesAndAbout() {
        open()
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("About").performScrollTo().performClick()
        compose.onNodeWithText("v1.3.3").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Setup & Preflight Check").assertExists()
    }
}
