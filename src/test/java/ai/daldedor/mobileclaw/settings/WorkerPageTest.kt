package ai.daldedor.mobileclaw.settings

import ai.daldedor.mobileclaw.MobileClawApplication
import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.screens.screenRule
import ai.daldedor.mobileclaw.screens.withHost
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.di.SwitchingProvider
import app.ui.AssistantViewModel
import app.ui.PageScreen
import java.net.HttpURLConnection
import java.net.ServerSocket
import java.net.URL
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The worker page's cards with the settings view model from the component: the worker server with its QR pairing code, and the crew's standalone and escalation controls. */
@RunWith(RobolectricTestRunner::class)
class WorkerPageTest {
    val compose = screenRule()
    @get:Rule val host = withHost(compose)

    private val app = ApplicationProvider.getApplicationContext<MobileClawApplication>().also { clearSettings(it) }
    private val settings = app.component.settingsRepository.get()
    private val vm = SwitchingProvider<AssistantViewModel>(app.component, 6, 1).get()

    private fun open() {
        compose.setContent { PageScreen(vm) }
        compose.onNodeWithText("Worker & Tailscale Mode").performScrollTo().performClick()
    }

    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test fun workerServerCardTakesANumericPortRotatesTheTokenOfTheRunningServerAndShowsThePairingQrCode() {
        open()
        compose.onNodeWithContentDescription("Tailscale Pairing QR Code").performScrollTo()
        val free = ServerSocket(0).use { it.localPort }
        val port = compose.onNode(hasSetTextAction() and hasText("Port"))
        port.performTextClearance()
        port.performTextInput("91a23")
        click("Apply")
        compose.waitForIdle()
        assertEquals(8765, vm.serverPort.value)
        port.performTextClearance()
        port.performTextInput("$free")
        click("Apply")
        compose.until { vm.serverPort.value == free }

        vm.setWorkerServerEnabled(true)
        val server = app.component.workerHttpServer.get()
        compose.until { server.isRunning.value }
        fun status(token: String) = (URL("http://127.0.0.1:$free/status").openConnection() as HttpURLConnection)
            .run { setRequestProperty("Authorization", "Bearer $token"); runCatching { responseCode }.getOrDefault(0) }
        val before = settings.getWorkerToken()
        click("Regenerate Token")
        compose.until { settings.tokenUpdatedAt.value > 0 }
        assertNotEquals(before, settings.getWorkerToken())
        assertEquals(settings.getWorkerToken(), vm.gatewayToken.value)
        // The running server takes the new token at once and refuses the old one.
        compose.until { status(settings.getWorkerToken()) == 200 }
        assertEquals(401, status(before))
        server.stop()
    }

    @Test fun standaloneAndEscalationControlsKeepTheirSettings() {
        open()
        // Turning trusted worker mode on asks first: Cancel keeps it off, Enable turns it on.
        val trusted = compose.onNodeWithContentDescription("Trusted Worker Mode").performScrollTo()
        trusted.performClick()
        compose.onNodeWithText("Enable Trusted Worker Mode?").assertExists()
        compose.onNodeWithText("Cancel").performClick()
        compose.waitForIdle()
        assertFalse(runBlocking { settings.cacheFlow.first() })
        trusted.performClick()
        compose.onNodeWithText("Enable Unattended Mode").performClick()
        compose.until { vm.trustedMode.value }
        compose.onNodeWithContentDescription("Default Cloud / Node Escalation").performScrollTo().performClick()
        compose.until { vm.escalationMode.value }
        click("DeepSeek")
        compose.until { vm.workerProvider.value == "deepseek" }
        compose.onNode(hasSetTextAction() and hasText("Escalation Model ID")).performScrollTo().performTextInput(" deepseek-chat ")
        compose.onAllNodesWithText("Apply")[0].performScrollTo().performClick() // the card's, above the worker server's
        compose.until { vm.workerModel.value == "deepseek-chat" }
        click("$1.00")
        compose.until { runBlocking { settings.maxCloudSpendCents.first() } == 100 }
        compose.onNodeWithContentDescription("Keep Model Loaded in Background").performScrollTo().performClick()
        compose.until { !vm.keepModelLoaded.value }
    }
}
