/*
 * Builds the settings view model over real repositories and managers, an in-memory Room database
 * and one OkHttp-backed Ktor client. Tests can act on the page and then inspect the same managers
 * it writes to. Each field is built from the ones above it, and clearSettings runs first. close
 * releases the worker server, the database and the HTTP client; until is a bounded poll for
 * results that arrive asynchronously.
 */
package ai.daldedor.mobileclaw.settings

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.db.AppDatabase
import ai.daldedor.mobileclaw.worker.BackgroundDisplayManager
import ai.daldedor.mobileclaw.worker.CrewBackupManager
import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.McpServerManager
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.room.Room
import org.robolectric.Shadows.shadowOf
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.connector.AuthServiceHolder
import app.crew.agent.AgentTool
import app.crew.agent.FleetTool
import app.crew.agent.McpServerTool
import app.crew.agent.PlaybookTool
import app.crew.agent.Tool
import app.crew.agent.VaultMemoryTool
import app.flow.SettingsRepository
import app.ui.AssistantViewModel
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp

/** The settings view model with its dependencies, built as app/di/SwitchingProvider builds them (view model 6). */
class SettingsFixture(val context: Context, huggingFaceBaseUrl: String = "http://127.0.0.1:9") {
    /**
     * Init blocks and property initializers run in declaration order, so placing this first clears
     * settings before any repository reads them.
     */
    init { clearSettings(context) }
    val settings = SettingsRepository(context)
    val toolAccess = ToolAccessController(settings)
    val localModels = LocalModelRepository(context, huggingFaceBaseUrl)
    val chatEngine = ChatEngine(context, settings, toolAccess)
    val apiClient = ClaudeApiClient(chatEngine, localModels, settings)
    /**
     * One client is shared by the MCP and fleet managers and closed in close().
     */
    val http = HttpClient(OkHttp)
    val specialists = SpecialistAgentManager(context)
    val mcp = McpServerManager(context, http)
    val fleet = TailscaleFleetManager(context, http)
    val playbooks = FlowMemoryManager(context)
    val memory = ScopedMemoryManager(context)
    val harness = TaskHarnessManager(context)
    /**
     * allowMainThreadQueries lets the DAOs run on the test's main thread.
     */
    val db = Room.inMemoryDatabaseBuilder(context, AppDatabase::class.java).allowMainThreadQueries().build()
    /** Entry 7 with the tools of the build. */
    val tools: Map<String, Tool> = listOf<Tool>(
        AgentTool(apiClient, settings, specialists), McpServerTool(mcp), FleetTool(fleet), PlaybookTool(playbooks),
        VaultMemoryTool(memory, specialists),
    ).associateBy { it.name }
    val orchestrator = AgentOrchestrator(apiClient, tools, settings, toolAccess, specialists, harness, memory)
    val server = WorkerHttpServer(context, orchestrator, settings, chatEngine, specialists)
    val backups = CrewBackupManager(context, specialists, memory, playbooks, mcp, fleet)
    val connectors = AuthServiceHolder(context, settings)

    val viewModel = AssistantViewModel(
        settings, db.conversationDao(), db.chatMessageDao(), toolAccess, connectors, tools, localModels, chatEngine,
        server, BackgroundDisplayManager(context), mcp, harness, fleet, playbooks, memory, backups,
    )

    /**
     * The server stops before the database and the client it may still use are closed.
     */
    fun close() {
        server.stop()
        db.close()
        http.close()
    }
}

/** Waits for work on the IO threads (DataStore) and the main looper until [condition] holds. */
internal fun ComposeTestRule.until(condition: () -> Boolean) {
    repeat(300) {
        waitForIdle()
        if (condition()) return
        Thread.sleep(10)
        // Idling the main looper after the sleep runs work that IO threads posted back to it
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle()
    }
    throw AssertionError("condition not met")
}
