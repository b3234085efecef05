package ai.daldedor.mobileclaw.settings

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import app.agent.ToolApprovalMode
import app.ui.PageScreen
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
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
class SettingsScreenTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    /** A plain ComponentActivity hosts the screen; Robolectric needs it registered. */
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


    private fun row(title: String) = compose.onNodeWithText(title).performScrollTo().performClick()

    private fun <T> stored(flow: kotlinx.coroutines.flow.Flow<T>): T = runBlocking { flow.first() }

    @Test fun rootListOpensPagesAndAbout() {
        open()
        compose.onNodeWithText("Settings").assertExists()
        compose.onNodeWithText("About").performScrollTo().performClick()
        compose.onNodeWithText("v1.3.3").assertExists()
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Setup & Preflight Check").assertExists()
    }

    @Test fun selfHostedSaveOfOnlyAModelKeepsTheStoredUrlAndKey() {
        open()
        runBlocking {
            fixture.settings.logEvent("custom", "http://127.0.0.1:9/v1")
            fixture.settings.setNamedValue("custom", "self-token")
        }
        row("AI provider")
        compose.onNode(hasSetTextAction() and hasText("Model ID")).performScrollTo().performTextInput("local-llama")
        compose.onNodeWithText("Save").performScrollTo().performClick()
        compose.until { fixture.viewModel.selectedModel.value == "local-llama" }
        assertEquals("http://127.0.0.1:9/v1", runBlocking { fixture.settings.baseUrl("custom") })
        assertEquals("self-token", runBlocking { fixture.settings.namedValue("custom") })
    }

    @Test fun keysAreAddedMaskedSelectedAndRemovedWithConfirm() {
        open()
        row("AI provider")
        compose.onNodeWithText("No keys added yet.").assertExists()
        compose.onNodeWithText("Add key").performClick()
        compose.onNodeWithText("Add API Key").assertExists()
        compose.onNode(hasSetTextAction() and hasText("API Key")).performTextInput("sk-ant-0123456789abcd")
        compose.onNodeWithText("Add").performClick()
        compose.until { fixture.viewModel.apiKeys.value.any { it.hasToken } }
        assertEquals("sk-ant-0123456789abcd", runBlocking { fixture.settings.namedValue("anthropic") })
        // At most 12 stars, then the last four characters.
        compose.onNodeWithText("************abcd").assertExists()

        // A keyed provider's models are offered; picking one makes it the active provider and model.
        val model = app.agent.AiProvider.ANTHROPIC.models.last()
        val current = app.agent.AiProvider.ANTHROPIC.models.first { it.id == fixture.viewModel.selectedModel.value }.displayName
        compose.onNode(hasClickAction() and hasText(current)).performScrollTo().performClick()
        compose.onNodeWithText(model.displayName).performClick()
        compose.until { fixture.viewModel.selectedModel.value == model.id }
        assertEquals("anthropic", stored(fixture.settings.serverFlow))

        // A custom model id goes with the current option's provider, as typed.
        compose.onNode(hasClickAction() and hasText(model.displayName)).performScrollTo().performClick()
        compose.onNodeWithText("Custom model ID…").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextClearance()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("claude-experimental")
        compose.onNodeWithText("Use").performClick()
        compose.until { fixture.viewModel.selectedModel.value == "claude-experimental" }

        // Removing asks first; only Remove deletes the key.
        compose.onNodeWithContentDescription("Remove key").performScrollTo().performClick()
        compose.onNodeWithText("Cancel").performClick()
        assertEquals("sk-ant-0123456789abcd", runBlocking { fixture.settings.namedValue("anthropic") })
        compose.onNodeWithContentDescription("Remove key").performScrollTo().performClick()
        compose.onNodeWithText("Remove").performClick()
        compose.until { fixture.viewModel.apiKeys.value.none { it.hasToken } }
        assertEquals("", runBlocking { fixture.settings.namedValue("anthropic") })
    }

    @Test fun failoverTakesTwoFallbacksInOrder() {
        open()
        // One key at a time, each seen by the page's token list before the next.
        listOf(app.agent.AiProvider.OPENAI to "sk-o", app.agent.AiProvider.DEEPSEEK to "sk-d", app.agent.AiProvider.GOOGLE to "g-key").forEach { (provider, key) ->
            fixture.viewModel.addApiKey(provider, key)
            compose.until { fixture.viewModel.providerTokens.value.any { it.provider == provider && it.hasToken } }
        }
        compose.until { fixture.viewModel.providerTokens.value.count { it.hasToken } == 3 }
        row("Advanced")
        compose.onAllNodesWithText("OpenAI")[0].performClick() // 1st fallback
        compose.until { fixture.viewModel.failoverChainOrder.value == listOf("openai") }
        compose.onAllNodesWithText("DeepSeek")[1].performClick() // 2nd fallback
        compose.until { fixture.viewModel.failoverChainOrder.value == listOf("openai", "deepseek") }
        compose.onNodeWithText("Fallback chain: openai → deepseek").assertExists()
        compose.onAllNodesWithText("Google Gemini")[0].performClick() // a new 1st fallback keeps the 2nd
        compose.until { fixture.viewModel.failoverChainOrder.value == listOf("google", "deepseek") }
        compose.onNodeWithText("2").performScrollTo().performClick()
        compose.until { fixture.viewModel.failoverMaxAttempts.value == 2 }
    }

    @Test fun toolPermissionModeAndAllowlist() {
        open()
        row("Permissions")
        compose.onNodeWithText("ALLOWLIST").performClick()
        compose.until { fixture.toolAccess.mode.value == ToolApprovalMode.ALLOWLIST }
        compose.onNodeWithText("Only selected tools below will be auto-approved. All others require confirmation.").assertExists()
        compose.onNodeWithText("fleet").performClick()
        compose.until { fixture.toolAccess.allowedTools.value == setOf("fleet") }
        assertTrue(fixture.toolAccess.isToolAllowed("fleet"))
        assertFalse(fixture.toolAccess.isToolAllowed("agent"))
        compose.onNodeWithText("Clear").performClick()
        compose.until { fixture.toolAccess.allowedTools.value.isEmpty() }
        compose.onNodeWithText("BYPASS_ALL").performClick()
        compose.until { fixture.toolAccess.mode.value == ToolApprovalMode.BYPASS_ALL }
        compose.onNodeWithContentDescription("Back").performClick()
        compose.onNodeWithText("Tool approval: Bypass all").assertExists()
    }

    @Test fun appearanceThemeAccentAndGuardrails() {
        open()
        row("Appearance, Capsule & Guardrails")
        compose.onNodeWithText("Dark").performClick()
        compose.onNodeWithText("Teal").performClick()
        compose.until { fixture.viewModel.themeMode.value == "Dark" && fixture.viewModel.themeAccent.value == "Teal" }
        compose.onNodeWithText("50 steps").performScrollTo().performClick()
        compose.until { fixture.viewModel.maxTaskSteps.value == 50 }
        compose.onNode(hasSetTextAction() and hasText("Package to block")).performScrollTo().performTextInput(" com.example.game ")
        compose.onNodeWithText("Block").performScrollTo().performClick()
        compose.until { fixture.viewModel.blockedApps.value == setOf("com.example.game") }
        compose.onNodeWithText("Unblock").performScrollTo().performClick()
        compose.until { fixture.viewModel.blockedApps.value.isEmpty() }
    }
}
