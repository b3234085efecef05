/*
 * Robolectric tests for two agent tools: "playbook", over FlowMemoryManager, and "mcp", over
 * McpServerManager. Both tools are called through the call helper. An MCP stub server with a fixed
 * bearer token is started for each test instance and stopped, with the shared HTTP client, after
 * each test. The playbook test saves, searches, lists and deletes playbooks and diffs small PNG
 * screenshots. The MCP test adds, disables and removes servers, lists and calls their tools, and
 * checks how a refused token is reported.
 */
package ai.daldedor.mobileclaw.crew

import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.McpServerManager
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.McpServerTool
import app.crew.agent.PlaybookTool
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import mcpstub.McpStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class PlaybookAndMcpTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val http = HttpClient(OkHttp)
    private val playbooks = FlowMemoryManager(context)
    private val mcp = McpServerManager(context, http)
    private val mcpServer = McpStubServer(token = "s3cret").start()

    /** As app/di/SwitchingProvider builds them (entries 45, 46, 49, 50). */
    private val tools = listOf<Tool>(McpServerTool(mcp), PlaybookTool(playbooks)).associateBy { it.name }

    @After fun stop() {
        mcpServer.stop()
        http.close()
    }

    /**
     * Lists become JsonArrays of strings and JsonElements pass through unchanged, so structured
     * tool arguments can be sent. Anything else must be a String.
     */
    private fun call(tool: String, vararg args: Pair<String, Any>): ToolResult = runBlocking {
        tools.getValue(tool).resolve(args.associate { (k, v) ->
            k to when (v) {
                is List<*> -> JsonArray(v.map { JsonPrimitive(it as String) })
                is JsonElement -> v
                else -> JsonPrimitive(v as String)
            }
        })
    }

    /**
     * Draws a 20 by 20 white bitmap, applies paint, writes it as a PNG in the cache directory and
     * returns its absolute path.
     */
    private fun png(name: String, paint: (Bitmap) -> Unit): String {
        val bmp = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.WHITE) }.also(paint)
        return File(context.cacheDir, name).also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }.absolutePath
    }

    @Test fun playbookToolSavesSearchesAndDiffsScreenshots() {
        val base = png("base.png") {}
        val saved = call("playbook", "action" to "save", "name" to "Order coffee", "steps" to listOf("Open the cafe app", "Tap Latte"), "baseline_path" to base)
        assertTrue(saved.output, saved.output.startsWith("Saved playbook 'Order coffee' (2 steps, id="))
        call("playbook", "action" to "save", "name" to "Check mail", "steps" to listOf("Open inbox"))
        // A name matching an existing playbook case-insensitively replaces it. It becomes version
        // 2 with the new steps and keeps the original spelling of the name.
        call("playbook", "action" to "save", "name" to "order COFFEE", "steps" to listOf("Open the cafe app", "Tap Flat white", "Pay"))

        assertEquals("• Order coffee (v2) — 3 steps\n   → Open the cafe app\n   → Tap Flat white\n   → Pay",
            call("playbook", "action" to "search", "query" to "flat white").output)
        // Entries are separated by a blank line, so two playbooks remain after the re-save.
        assertEquals(2, call("playbook", "action" to "list").output.split("\n\n").size)
        // The re-save passed no baseline, yet the path from the first save is still stored.
        assertEquals(base, playbooks.playbooks.value.first().baselineScreenshotPath)
        assertEquals("No saved playbooks found.", call("playbook", "action" to "search", "query" to "taxi").output)

        // The list outlives the manager, and a deleted playbook is gone.
        val again = FlowMemoryManager(context)
        // The search "mail" matches only Check mail, so single() holds.
        again.deletePlaybook(again.findMatchingPlaybooks("mail").single().id)
        assertEquals(listOf("Order coffee"), FlowMemoryManager(context).playbooks.value.map { it.name })

        // One pixel is changed only slightly. The report below shows 0.00%, not 1 of 400 pixels
        // (0.25%), so the diff ignores such a small change.
        val same = png("same.png") { it.setPixel(0, 0, Color.rgb(250, 250, 250)) }
        // Four full rows of 20 red pixels are 80 of 400 pixels, which is 20% and above the 5%
        // threshold.
        val changed = png("changed.png") { bmp -> for (x in 0 until 20) for (y in 0 until 4) bmp.setPixel(x, y, Color.RED) }
        assertEquals("No visual regression: 0.00% of pixels changed (threshold 5.0%).",
            call("playbook", "action" to "diff_screenshots", "baseline_path" to base, "current_path" to same).output)
        assertEquals("Visual regression: 20.00% of pixels changed (threshold 5.0%).",
            call("playbook", "action" to "diff_screenshots", "baseline_path" to base, "current_path" to changed).output)
        // A missing current image counts as a regression rather than an error.
        assertTrue(playbooks.compareScreenshots(base, "/nowhere.png").regressionDetected)
        assertTrue(call("playbook", "action" to "save") is ToolResult.ErrorResult)
        // Diffing needs both paths; with only the baseline the tool returns an error.
        assertTrue(call("playbook", "action" to "diff_screenshots", "baseline_path" to base) is ToolResult.ErrorResult)
    }

    @Test fun mcpServersAreManagedAndTheirToolsCalled() {
        // The name and token are trimmed and the trailing slash is removed from the URL, as the
        // stored URL below and the accepted token show.
        val server = mcp.addServer(" Calc ", mcpServer.url + "/", " s3cret ")
        val other = mcp.addServer("Other", "http://127.0.0.1:1/mcp")
        assertEquals(listOf(mcpServer.url, "http://127.0.0.1:1/mcp"), McpServerManager(context, http).servers.value.map { it.url })
        mcp.toggleServer(other.id, false)
        // A disabled server is left out of list_servers, which prints one "[name] url" line per
        // server.
        assertEquals("[Calc] ${mcpServer.url}", call("mcp", "action" to "list_servers").output)

        // A server can be chosen by name in any case or, as below, by its id.
        val listed = call("mcp", "action" to "list_tools", "server_name" to "calc")
        assertTrue(listed.output, listed is ToolResult.SuccessResult && listed.output.contains("\"name\":\"word_count\""))
        val args = buildJsonObject { put("a", 2); put("b", 40) }
        // The JSON object is sent as the tool's arguments, and the text result 42 is the sum of 2
        // and 40.
        val sum = call("mcp", "action" to "call_tool", "server_name" to server.id, "tool_name" to "add", "arguments" to args)
        assertTrue(sum.output, sum.output.contains("\"text\":\"42\""))

        // Disabled or unknown servers can't be called; a refused token fails with the HTTP status.
        assertTrue(call("mcp", "action" to "list_tools", "server_name" to "Other") is ToolResult.ErrorResult)
        // call_tool without a tool_name is an error.
        assertTrue(call("mcp", "action" to "call_tool", "server_name" to "calc") is ToolResult.ErrorResult)
        val wrongToken = mcp.addServer("Bad", mcpServer.url, "nope")
        val refused = runBlocking { mcp.callRpc(wrongToken, "tools/list") }
        // The failure carries the HTTP status and the response body in its message.
        assertEquals("MCP HTTP 401: {\"error\":\"unauthorized\"}", refused.exceptionOrNull()?.message)

        mcp.removeServer(wrongToken.id)
        mcp.removeServer(other.id)
        assertEquals(listOf("Calc"), McpServerManager(context, http).servers.value.map { it.name })
        // The stored Calc server still has a bearer token after the removals.
        assertFalse(McpServerManager(context, http).servers.value.single().bearerToken.isBlank())
    }
}
