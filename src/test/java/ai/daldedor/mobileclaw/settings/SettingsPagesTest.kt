package ai.daldedor.mobileclaw.settings

import ai.daldedor.mobileclaw.PickerDocuments
import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.db.ConversationEntity
import ai.daldedor.mobileclaw.data.model.MessageRole
import ai.daldedor.mobileclaw.models.fakeDevice
import ai.daldedor.mobileclaw.worker.HumanTakeoverRequest
import ai.daldedor.mobileclaw.worker.QrPairingHelper
import ai.daldedor.mobileclaw.worker.TaskRunReport
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.ComponentName
import android.provider.Settings
import ai.daldedor.mobileclaw.worker.FloatingCapsuleService
import org.robolectric.shadows.ShadowSettings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.agent.AiProvider
import app.agent.DownloadState
import app.ui.PageScreen
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The on-device models, reports, memory vault, fleet and data pages, opened from the settings root list. */
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class SettingsPagesTest {
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    /** Stands in for Hugging Face: every path serves the same small model file. */
    private val bytes = ByteArray(32 * 1024) { (it % 253).toByte() }
    private val search = mapOf(
        "/api/models" to """[{"id":"litert-community/Tiny"}]""",
        "/api/models/litert-community/Tiny/tree/main" to """[{"type":"file","path":"tiny-q8.litertlm","size":1000},{"type":"file","path":"README.md"}]""",
    )
    private var authorization: String? = null
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/") {
            it.use { ex ->
                val body = search[ex.requestURI.path]?.toByteArray() ?: bytes
                if (ex.requestURI.path.startsWith("/api/")) authorization = ex.requestHeaders.getFirst("Authorization")
                ex.sendResponseHeaders(200, body.size.toLong())
                ex.responseBody.write(body)
            }
        }
        start()
    }
    private lateinit var fixture: SettingsFixture

    private fun open() {
        fixture = SettingsFixture(compose.activity, "http://127.0.0.1:${server.address.port}")
        fakeDevice(compose.activity, fixture.localModels, totalRamMb = 7600)
        compose.setContent { PageScreen(fixture.viewModel) }
    }

    @After fun close() {
        fixture.close()
        server.stop(0)
    }

    private fun row(title: String) = compose.onNodeWithText(title).performScrollTo().performClick()
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()

    @Test fun onDeviceModelsDownloadSelectAndRemove() {
        open()
        row("Models (Local & Cloud / OpenRouter)")
        click("Download Qwen2.5 1.5B Instruct")
        compose.until { fixture.viewModel.localModelStates.value["qwen2.5-1.5b"] is DownloadState.Downloaded }
        val file = File(fixture.localModels.resolveModelPath("qwen2.5-1.5b")!!)
        assertEquals(bytes.size.toLong(), file.length())
        click("Select")
        compose.until { fixture.viewModel.selectedModel.value == "qwen2.5-1.5b" && fixture.viewModel.selectedProvider.value == AiProvider.LOCAL_GEMMA }
        compose.onNodeWithText("Selected").assertExists()
        click("Remove")
        compose.until { fixture.viewModel.localModelStates.value["qwen2.5-1.5b"] == DownloadState.NotDownloaded }
        assertTrue(!file.exists())

        // A .litertlm from any URL lands among the custom models.
        compose.onNode(hasSetTextAction() and hasText("https://…/model.litertlm")).performScrollTo()
            .performTextInput("http://127.0.0.1:${server.address.port}/tiny.litertlm")
        compose.onNode(hasSetTextAction() and hasText("Name")).performScrollTo().performTextInput("tiny")
        click("Download")
        compose.until { fixture.localModels.resolveModelPath("custom:tiny") != null }
        assertNull(fixture.viewModel.customDownloadError.value)

        // A picked file (a document of the device's storage provider) is imported only as a .litertlm; another
        // name says why on the page.
        PickerDocuments.register()
        fun pick(file: File) {
            click("Import Model File")
            val activity = shadowOf(compose.activity)
            val request = activity.nextStartedActivityForResult
            compose.runOnUiThread { activity.receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(PickerDocuments.documentUri(file))) }
        }
        pick(File(compose.activity.cacheDir, "notes.txt").apply { writeText("x") })
        compose.until { fixture.viewModel.customDownloadError.value != null }
        compose.onNodeWithText("Import failed: Only .litertlm model files can be imported").assertExists()
        pick(File(compose.activity.cacheDir, "mine.litertlm").apply { writeBytes(bytes) })
        compose.until { fixture.viewModel.customDownloadError.value == null }
        assertEquals(File(fixture.localModels.customDir, "mine.litertlm").path, fixture.localModels.resolveModelPath("custom:mine"))
    }

    @Test fun reportsShowRunsAndTakeoverResumes() {
        open()
        fixture.harness.recordReport(TaskRunReport(agentName = "Pixel QA", modelUsed = "gemma", prompt = "Open settings", passed = true, elapsedMs = 4000, steps = 3))
        row("Task Reports & Human Takeover")
        compose.onNodeWithText("Task Reports (1)").assertExists()
        compose.onNodeWithText("Open settings").assertExists()
        click("Clear All")
        compose.until { fixture.harness.reports.value.isEmpty() }
        compose.onNodeWithText("Task Reports (0)").assertExists()

        // A paused agent waits for the human: Resume Agent lets it go on.
        val resumed = kotlinx.coroutines.GlobalScope.async { fixture.harness.requestHumanTakeover("Pixel QA", "Solve the captcha") }
        compose.until { fixture.harness.pendingTakeover.value != null }
        compose.onNodeWithText("Solve the captcha").assertExists()
        click("Resume Agent")
        compose.until { resumed.isCompleted }
        assertTrue(runBlocking { resumed.await() })
        compose.until { fixture.harness.pendingTakeover.value == null }
    }

    @Test fun memoryVaultFolderAndMemory() {
        open()
        row("Memory Vaults & Crew Backup")
        compose.onNode(hasSetTextAction() and hasText("Folder Name (e.g. Client: Acme Corp)")).performScrollTo().performTextInput("Client Acme")
        click("Create Folder")
        compose.until { fixture.memory.folders.value.any { it.displayName == "Client Acme" } }
        // The new folder is selected: the memory goes into it.
        compose.onNode(hasSetTextAction() and hasText("Topic (reuse same topic to update version)")).performScrollTo().performTextInput("Launch")
        compose.onNode(hasSetTextAction() and hasText("Current Plan / Context")).performScrollTo().performTextInput("Ship on Friday")
        click("Save / Update Memory")
        compose.until { fixture.memory.folders.value.first { it.displayName == "Client Acme" }.entries.any { it.content == "Ship on Friday" } }
        compose.onNodeWithText("Launch · v1").assertExists()
    }

    @Test fun fleetPairsFromACode() {
        open()
        row("Tailscale Fleet & Flow Playbooks")
        val code = QrPairingHelper.encodePayload("Tablet", "Relay", "http://127.0.0.1:8765", "tok")
        compose.onNode(hasSetTextAction() and hasText("Pairing Code")).performScrollTo().performTextInput(code)
        click("Pair")
        compose.until { fixture.fleet.nodes.value.any { it.name == "Tablet" && it.role == "Relay" } }
        compose.onNode(hasSetTextAction() and hasText("Pairing Code")).assert(hasText(""))
        compose.onNodeWithText("Connected Fleet (1)").assertExists()
        click("Remove")
        compose.until { fixture.fleet.nodes.value.isEmpty() }
    }

    @Test fun clearDataAsksThenDeletesHistory() {
        open()
        runBlocking {
            fixture.db.conversationDao().insert(ConversationEntity("c1", "Hello", 1L, 1L))
            fixture.db.chatMessageDao().insert(ChatMessageEntity("m1", MessageRole.USER, "hi", null, null, 1L, "c1", null))
        }
        row("Data & storage")
        compose.onNodeWithText("Clear Conversation History").performClick()
        compose.onNodeWithText("Clear chat history?").assertExists()
        compose.onNodeWithText("Clear").performClick()
        compose.until { runBlocking { fixture.db.conversationDao().getRecentConversations(10).isEmpty() } }
        assertTrue(runBlocking { fixture.db.chatMessageDao().getMessages("c1").isEmpty() })
    }

    @Test fun preflightChecklistOpensModelsAndFixIntents() {
        open()
        row("Setup & Preflight Check")
        compose.onNodeWithText("Download a local model or connect OpenRouter").assertExists()
        compose.onAllNodesWithText("Fix")[0].performScrollTo().performClick()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(compose.activity).nextStartedActivity.action)
        click("Open Models")
        compose.onNodeWithText("Download Qwen2.5 1.5B Instruct").assertExists()
    }

    @Test fun floatingCapsuleNeedsTheOverlayPermission() {
        open()
        row("Appearance, Capsule & Guardrails")
        val capsuleSwitch = compose.onNode(isToggleable() and hasAnySibling(hasText("Floating capsule")))
        ShadowSettings.setCanDrawOverlays(false)
        capsuleSwitch.performScrollTo().performClick()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(compose.activity).nextStartedActivity.action)
        assertEquals(false, runBlocking { fixture.settings.floatingCapsule.first() })

        ShadowSettings.setCanDrawOverlays(true)
        capsuleSwitch.performClick()
        compose.until { fixture.viewModel.floatingCapsuleEnabled.value }
        assertEquals(FloatingCapsuleService::class.java.name, shadowOf(compose.activity).nextStartedService.component?.className)
    }

    @Test fun huggingFaceSearchWithTheReadTokenAddsModels() {
        open()
        row("Models (Local & Cloud / OpenRouter)")
        compose.onNode(hasSetTextAction() and hasText("Optional HF Read Token (for gated Gemma repos)")).performScrollTo().performTextInput(" hf_abc ")
        compose.onNode(hasSetTextAction() and hasText("e.g. gemma or qwen")).performScrollTo().performTextInput("tiny")
        click("Search Hugging Face")
        compose.until { fixture.viewModel.searchStatus.value?.startsWith("Found 1 live .litertlm model(s)") == true }
        assertEquals("Bearer hf_abc", authorization)
        compose.onNodeWithText("Download tiny-q8").performScrollTo().assertExists()
    }
}
