/*
 * Runs the worker HTTP server and the fleet manager end to end under Robolectric, with real Ktor
 * clients over loopback and an LlmStubServer answering the model calls. Every test builds the same
 * object graph as fields. Settings feed the access controller, the chat engine and the
 * orchestrator. The orchestrator backs the worker server, and the fleet manager and its FleetTool
 * call that same server back over HTTP. The init block writes provider settings, waits for the
 * bypass approval mode and then starts the server on a free port; @After stops the server, the
 * stub and the client in that order.
 */
package ai.daldedor.mobileclaw.crew

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.worker.QrPairingHelper
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer
import ai.daldedor.mobileclaw.worker.WorkerStatusResponse
import ai.daldedor.mobileclaw.worker.WorkerTaskResponse
import android.app.Application
import android.content.Context
import android.graphics.Color
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.crew.agent.FleetTool
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.crew.agent.VaultMemoryTool
import app.flow.SettingsRepository
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import java.io.File
import java.net.ServerSocket
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class WorkerAndFleetTest {
    /**
     * clearSettings runs on the context as it is fetched, before any field below is built from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    /**
     * Started at construction; its baseUrl goes into settings in init, and the first test inspects
     * its recorded requests.
     */
    private val stub = LlmStubServer().start()
    private val access = ToolAccessController(settings)
    private val crew = SpecialistAgentManager(context)
    private val vault = ScopedMemoryManager(context)
    /**
     * One client carries plain requests, WebSocket sessions and the fleet manager's calls to
     * nodes; stop() closes it.
     */
    private val http = HttpClient(OkHttp) { install(WebSockets) }
    /**
     * ignoreUnknownKeys lets the worker's replies decode into the response classes even when the
     * JSON carries fields those classes lack.
     */
    private val json = Json { ignoreUnknownKeys = true }

    /** As app/di/SwitchingProvider builds them (entries 2, 3, 4, 7, 47, 48, 60). */
    private val engine = ChatEngine(context, settings, access)
    /**
     * The orchestrator gets a single tool, vault_memory, keyed by its name; the task test expects
     * that name as the only tool call.
     */
    private val orchestrator = AgentOrchestrator(
        ClaudeApiClient(engine, LocalModelRepository(context), settings),
        listOf<Tool>(VaultMemoryTool(vault, crew)).associateBy { it.name },
        settings, access, crew, TaskHarnessManager(context), vault,
    )
    private val worker = WorkerHttpServer(context, orchestrator, settings, engine, crew)
    private val fleet = TailscaleFleetManager(context, http)
    private val fleetTool: Tool = FleetTool(fleet)
    /**
     * Opens an ephemeral socket only to learn a free port number, then closes it so the worker can
     * bind that port in init.
     */
    private val port = ServerSocket(0).use { it.localPort }
    /**
     * The token the worker accepts, read once and sent below as a bearer header, a WebSocket query
     * parameter and a pairing field.
     */
    private val token = settings.getWorkerToken()

    init {
        // The settings calls suspend, so they run blocking. The values written here reappear in
        // assertions: provider "anthropic" and model "claude-test" in /status, and the stub's /v1
        // URL passed to logEvent.
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
            settings.setSessionKey("claude-test")
            settings.setApprovalMode(ToolApprovalMode.BYPASS_ALL)
        }
        // Polls the access controller's mode flow, idling the main looper between checks, so no
        // request reaches the worker before BYPASS_ALL has taken effect.
        while (access.mode.value != ToolApprovalMode.BYPASS_ALL) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }
        // Binds the port picked above; the first test checks isRunning and boundPort against it.
        worker.start(port)
    }

    @After fun stop() {
        // The first test already stops the worker itself, so there this call runs on a stopped
        // server.
        worker.stop()
        stub.stop()
        http.close()
    }

    /**
     * Adds the Authorization header only when bearer is non-null, so the refusal test can leave it
     * out entirely.
     */
    private fun get(path: String, bearer: String?) = runBlocking {
        http.get("http://127.0.0.1:$port$path") { bearer?.let { header("Authorization", "Bearer $it") } }
    }

    @Test fun workerServesStatusTasksAndWebSocketAndStopFreesThePort() {
        assertTrue(worker.isRunning.value)
        assertEquals(port, worker.boundPort.value)
        val status = json.decodeFromString<WorkerStatusResponse>(runBlocking { get("/status", token).bodyAsText() })
        // The provider and model are the values written in init; the backend reads "unloaded"
        // because no local model is loaded here.
        assertEquals(listOf("idle", "anthropic", "claude-test", "unloaded"), listOf(status.state, status.provider, status.activeModel, status.backend))
        // Only the chief_of_staff specialist is listed, in "id (role)" form.
        assertEquals(listOf("chief_of_staff (Lead Coordinator)"), status.specialists)

        // A task runs the agent loop against the provider stand-in; the tool's output names a screenshot.
        val shot = File(context.cacheDir, "shot.png").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // Stored in the shared scope with the screenshot's path in its content; the vault search
        // during the task returns it, and the worker reports that path as a screenshot.
        vault.upsertMemory("shared", "Login screen", "Captured ${shot.absolutePath}")
        val task = runBlocking {
            http.post("http://127.0.0.1:$port/task") {
                header("Authorization", "Bearer $token")
                // return_screenshots "base64" asks for the file contents as well as the path, and
                // both are checked below.
                setBody("""{"prompt":"Please search with vault_memory","return_screenshots":"base64"}""")
            }.bodyAsText()
        }
        val done = json.decodeFromString<WorkerTaskResponse>(task)
        // The raw body is passed as the assertion message, so a failure shows the worker's error
        // text.
        assertTrue(task, done.ok && done.error == null)
        assertEquals("Chief of Staff (chief_of_staff)", done.agent)
        assertEquals(listOf("vault_memory"), done.toolCalls)
        // The result joins the stub's text from before the tool call with its text after the tool
        // result, which quotes the memory as [scope/title].
        assertTrue(done.result, done.result.startsWith("Calling vault_memory.The tool returned: [shared/Login screen]"))
        assertEquals(shot.absolutePath, done.screenshots.single().path)
        // The screenshot's bytes 1, 2, 3 come back as the Base64 string "AQID".
        assertEquals("AQID", done.screenshots.single().base64)
        // The finished task is counted on the active specialist.
        assertEquals(1, crew.activeAgent.tasksCompleted)
        // The stub keeps each request as a pair whose second part is the body; the last system
        // prompt lists the stored memory with its version, v1.
        assertTrue(stub.requests.last().second["system"].toString().contains("- Login screen (v1): Captured"))

        // The same over the WebSocket, with the token as a query parameter.
        runBlocking {
            http.webSocket("ws://127.0.0.1:$port/ws?token=$token") {
                // A frame that is not JSON gets an invalid_json error frame, and the session stays
                // open, as the next prompt on it is answered.
                send(Frame.Text("not json"))
                assertEquals("""{"error":"invalid_json"}""", (incoming.receive() as Frame.Text).readText())
                send(Frame.Text("""{"prompt":"Hello crew"}"""))
                val reply = json.decodeFromString<WorkerTaskResponse>((incoming.receive() as Frame.Text).readText())
                // The stub echoes the prompt after "You said:".
                assertEquals("You said: Hello crew", reply.result)
            }
        }

        worker.stop()
        assertFalse(worker.isRunning.value)
        // Binding the same port again throws while the server still holds it, so this line proves
        // stop released the port.
        ServerSocket(port).close()
    }

    /**
     * A missing header, a wrong bearer and a task post with no header each get 401. A WebSocket
     * with a wrong query token gets an unauthorized frame instead of an HTTP status.
     */
    @Test fun workerRefusesAWrongOrMissingToken() {
        assertEquals(401, get("/status", null).status.value)
        assertEquals(401, get("/status", "wrong").status.value)
        assertEquals(401, runBlocking { http.post("http://127.0.0.1:$port/task") { setBody("""{"prompt":"x"}""") }.status.value })
        runBlocking {
            http.webSocket("ws://127.0.0.1:$port/ws?token=wrong") {
                assertEquals("""{"error":"unauthorized"}""", (incoming.receive() as Frame.Text).readText())
            }
        }
        // With the right token, a truncated JSON body gets 400.
        assertEquals(400, runBlocking {
            http.post("http://127.0.0.1:$port/task") { header("Authorization", "Bearer $token"); setBody("{") }.status.value
        })
    }

    @Test fun fleetPairsPingsAndDispatchesToAWorkerNode() {
        // Pairing: the payload travels as a QR code that ZXing reads back.
        val payload = QrPairingHelper.encodePayload("Pixel QA Phone", "UI Tester", "127.0.0.1:$port/", token)
        // A 300-pixel square bitmap; the non-null assertion fails the test if generation returned
        // null.
        val qr = QrPairingHelper.generateQrBitmap(payload, 300)!!
        // Copies the bitmap's ARGB pixels row by row, with a stride of 300, into one array for
        // ZXing.
        val pixels = IntArray(300 * 300).also { qr.getPixels(it, 0, 300, 0, 0, 300, 300) }
        // Both colours must appear, so the bitmap is not blank.
        assertTrue(pixels.any { it == Color.BLACK } && pixels.any { it == Color.WHITE })
        // PURE_BARCODE tells ZXing the image holds only the code, unrotated and with no
        // background, so it skips searching for it.
        val read = QRCodeReader().decode(BinaryBitmap(HybridBinarizer(RGBLuminanceSource(300, 300, pixels))), mapOf(DecodeHintType.PURE_BARCODE to true)).text
        val pairing = QrPairingHelper.decodePayload(read)!!
        // A payload with only a name field decodes to null.
        assertNull(QrPairingHelper.decodePayload("""{"name":"x"}"""))
        val node = fleet.addNode(pairing.name, pairing.role, pairing.url, pairing.token)
        assertEquals("http://127.0.0.1:$port", node.baseUrl)
        // A second manager over the same context finds the node by its role written in lower case,
        // so nodes persist across instances and this lookup ignores case.
        assertEquals(node, TailscaleFleetManager(context, http).findNode("ui tester"))

        // pingNode returns a Result, and getOrThrow fails the test on a failed ping. The stored
        // status, model and last-seen time are updated from the worker's reply.
        val pinged = runBlocking { fleet.pingNode(node.id) }.getOrThrow()
        assertEquals(listOf("online", "claude-test"), listOf(pinged.lastStatus, pinged.lastModel))
        assertTrue(pinged.lastSeenAt > 0)
        // The list action's text shows the status recorded by the ping.
        assertTrue(runBlocking { fleetTool.resolve(mapOf("action" to JsonPrimitive("list"))) }.output.contains("Status: online"))

        // The status action finds the node by its display name.
        val status = runBlocking { fleetTool.resolve(mapOf("action" to JsonPrimitive("status"), "node_name" to JsonPrimitive("Pixel QA Phone"))) }
        assertTrue(status.output, status is ToolResult.SuccessResult && status.output.startsWith("Pixel QA Phone: online, model=claude-test"))
        val dispatched = runBlocking {
            // Here node_name carries the node's id, so that field also accepts ids; the worker's
            // JSON reply comes back after a "[name] " prefix.
            fleetTool.resolve(mapOf("action" to JsonPrimitive("dispatch"), "node_name" to JsonPrimitive(node.id), "prompt" to JsonPrimitive("Check the login")))
        }
        assertTrue(dispatched.output, dispatched.output.startsWith("[Pixel QA Phone] {") && dispatched.output.contains("\"result\":\"You said: Check the login\""))

        // A node that refuses the token is marked offline; an unknown node is an error.
        val stranger = fleet.addNode("Stranger", "", "http://127.0.0.1:$port", "wrong")
        // A blank role is stored as "General".
        assertEquals("General", stranger.role)
        // The worker refuses the wrong token, the ping returns a failure, and the stored status
        // becomes offline.
        assertTrue(runBlocking { fleet.pingNode(stranger.id) }.isFailure)
        assertEquals("offline", fleet.findNode("Stranger")!!.lastStatus)
        // An unknown node name yields an ErrorResult rather than an exception.
        assertTrue(runBlocking { fleetTool.resolve(mapOf("action" to JsonPrimitive("status"), "node_name" to JsonPrimitive("nobody"))) } is ToolResult.ErrorResult)
        fleet.removeNode(stranger.id)
        // A fresh manager sees only the paired node, so removal persists.
        assertEquals(listOf(node.id), TailscaleFleetManager(context, http).nodes.value.map { it.id })
    }
}
