/*
 * Checks the local chat engine: a chat turn through LocalChatProvider, and the order in which
 * backends are tried when a model loads. installModel writes a file holding the text "weights" at
 * the path the model store uses for a built-in id. newEngine builds a fresh engine over the shared
 * settings. triedBackends reads back the backend names logged under the LocalInference tag.
 * Backend choices are kept in the engine's preferences, so a second engine in the same test sees
 * what the first one stored.
 */
package ai.daldedor.mobileclaw.engine

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ContentBlock
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import anthropic.stream.LocalChatProvider
import app.agent.AiProvider
import app.agent.ChatEngine
import app.agent.DownloadException
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class LocalEngineTest {
    /**
     * clearSettings runs on the context before the repositories below are built from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    private val models = LocalModelRepository(context)

    /** Built as app/di/SwitchingProvider builds it. */
    private fun newEngine() = ChatEngine(context, settings, ToolAccessController(settings))

    /** Puts a model file where the store keeps the built-in model [id]. */
    private fun installModel(id: String): String {
        // Looks up the built-in entry to get its file name; first throws if the id is not built
        // in.
        val model = models.getAllModels().first { it.id == id }
        return File(models.modelsDir, models.fileNameFor(model)).apply { writeText("weights") }.path
    }

    private fun userTurn(model: String, text: String) =
        ClaudeRequest(model = model, messages = listOf(ClaudeMessage("user", ClaudeContent.Text(text))), maxTokens = 512)

    /**
     * Keeps each "Trying LiteRT-LM backend: " message and takes the word after its last space, for
     * example "GPU".
     */
    private fun triedBackends() = ShadowLog.getLogsForTag("LocalInference")
        .map { it.msg }.filter { it.startsWith("Trying LiteRT-LM backend: ") }.map { it.substringAfterLast(' ') }

    @Test fun loadedModelAnswersAChatTurnThroughTheLocalProvider() = runBlocking {
        installModel("gemma-4-e2b")
        val engine = newEngine()
        val streamed = StringBuilder()
        // Each streamed piece is appended to streamed as it arrives.
        val reply = LocalChatProvider(engine, models).sendChat(
            userTurn("gemma-4-e2b", "What is on my calendar?"), "", AiProvider.LOCAL_GEMMA, { streamed.append(it) }, {}, null,
        )
        val text = (reply.content.single() as ContentBlock.TextBlock).text
        assertTrue(text, text.contains("What is on my calendar?"))
        // The streamed pieces, joined and trimmed, equal the final text.
        assertEquals(text, streamed.toString().trim())

        // A second turn goes on the same conversation; thinking on opens a fresh one whose thoughts come back.
        val thought = LocalChatProvider(engine, models).generate(userTurn("gemma-4-e2b", "And tomorrow?"), true, null).getOrThrow()
        assertNotNull(thought.reasoningContent)
        // The count is 1, not 2: the thinking turn started a new conversation, so the earlier turn
        // is not counted.
        assertEquals(1, engine.turnCount)
    }

    @Test fun gpuFailureFallsBackToCpuAndIsRemembered() = runBlocking {
        val path = installModel("qwen2.5-1.5b")
        val engine = newEngine()
        engine.prepareSession(path, "Be brief.", false)
        // GPU is tried first and fails in this environment; CPU loads and becomes the engine's
        // backend.
        assertEquals(listOf("GPU", "CPU"), triedBackends())
        assertEquals("CPU", engine.backend)
        // The backend that worked is saved under last_good_backend in the engine's preferences.
        assertEquals("CPU", engine.prefs().getString("last_good_backend", null))

        // The next load (a restart) starts with the backend that worked.
        ShadowLog.clear()
        newEngine().prepareSession(path, "Be brief.", false)
        // The new engine starts with the saved CPU backend and never tries GPU.
        assertEquals(listOf("CPU"), triedBackends())
    }

    @Test fun backendLeftMarkedByACrashIsSkipped() = runBlocking {
        val path = installModel("qwen2.5-1.5b")
        val engine = newEngine()
        // The process died while loading on CPU: only GPU is left, and it has no delegate here.
        engine.prefs().edit().putString("attempting_backend", "CPU").commit()
        // CPU is skipped and GPU fails, so no backend loads and the load ends in a
        // DownloadException.
        val failure = runCatching { engine.prepareSession(path, "Be brief.", false) }.exceptionOrNull()
        assertTrue(failure is DownloadException)
        assertEquals(listOf("GPU"), triedBackends())
    }
}
