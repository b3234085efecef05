/*
 * Tests the http, web and openai tools against servers on the loopback address. A Ktor CIO server
 * starts while the test instance is constructed, serving an HTML page and a POST echo; its real
 * port is read back to build base, and @After stops it and closes the graph. The openai test
 * starts its own LlmStubServer and stops it in a finally block, so it is stopped even when an
 * assertion fails.
 */
package ai.daldedor.mobileclaw.tools

import ai.daldedor.mobileclaw.clearSettings
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.ToolResult
import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The HTTP, web and OpenAI tools against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner::class)
class NetToolsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val graph = ToolGraph(context)
    /**
     * Port 0 lets the system pick a free port, which is why base asks the engine for its resolved
     * connector afterwards.
     */
    private val server = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
        routing {
            get("/page") {
                // The page mixes entities, a script and a non-breaking space, so the web tool's
                // title and text extraction are all exercised.
                call.respondText("<html><head><title>Tide &amp; Times</title><script>var x = 1;</script></head>" +
                    "<body><h1>High tide</h1><p>At 06:12&nbsp;today.</p></body></html>", ContentType.Text.Html)
            }
            post("/echo") {
                // Echoes the Authorization header, the X-Trip header and the body joined by "|"; a
                // missing header shows as "null", which the assertions rely on.
                val echo = "${call.request.headers["Authorization"]}|${call.request.headers["X-Trip"]}|${call.receiveText()}"
                call.respondText(echo, ContentType.Text.Plain, HttpStatusCode.Created)
            }
        }
    }.start()
    private val base = "http://127.0.0.1:" + runBlocking { server.engine.resolvedConnectors().first().port }

    @After fun stop() {
        server.stop(0, 0)
        graph.close()
    }

    /**
     * Fails with the tool's output as the message unless it is a success, then returns one field
     * of the JSON output as a string.
     */
    private fun field(result: ToolResult, key: String): String {
        assertTrue(result.output, result is ToolResult.SuccessResult)
        return Json.parseToJsonElement(result.output).jsonObject[key]!!.jsonPrimitive.content
    }

    @Test fun httpAndWebToolsFetchFromALocalServer() {
        val headers = buildJsonObject { put("X-Trip", "north") }
        // A lowercase method name is accepted, and the custom headers are given as a JSON object.
        val posted = graph.call("http", "url" to "$base/echo", "method" to "post", "headers" to headers, "body" to "hello")
        assertEquals("201", field(posted, "status"))
        assertEquals("null|north|hello", field(posted, "body"))
        // A connected connector's token goes along as the bearer token; an unknown one is refused.
        graph.authServiceHolder.saveAccessToken("github", "tok-1")
        assertEquals("Bearer tok-1|null|", field(graph.call("http", "url" to "$base/echo", "method" to "POST", "connector" to "github", "body" to ""), "body"))
        assertEquals(ToolResult.ErrorResult("The connector 'gitlab' is not connected."), graph.call("http", "url" to "$base/echo", "connector" to "gitlab"))
        // An error status is an answer, not a failure.
        assertEquals("404", field(graph.call("http", "url" to "$base/nowhere"), "status"))

        val page = graph.call("web", "action" to "fetch", "url" to "$base/page")
        assertEquals("Tide & Times", field(page, "title"))
        // The text keeps only the body: the script and title are gone, &nbsp; becomes a space and
        // the blocks are joined by single spaces.
        assertEquals("High tide At 06:12 today.", field(page, "text"))
        // The web tool, unlike http, reports an error status as text ending in "HTTP 404".
        assertTrue(graph.call("web", "action" to "fetch", "url" to "$base/nowhere").output.endsWith("HTTP 404"))
        // A file URL is refused.
        assertTrue(graph.call("web", "action" to "fetch", "url" to "file:///etc/hosts") is ToolResult.ErrorResult)
    }

    @Test fun openAiToolAsksTheModelAtItsBaseUrl() {
        val stub = LlmStubServer(models = setOf("gpt-5.4")).start()
        try {
            // With no key stored, the tool answers with a message rather than calling the stub.
            assertTrue(graph.call("openai", "action" to "chat", "prompt" to "Hi").output.startsWith("No OpenAI API key"))
            runBlocking {
                // The key is stored with setNamedValue and the stub's base URL with logEvent, both
                // under the name "openai", before the next call.
                graph.settings.setNamedValue("openai", "sk-test")
                graph.settings.logEvent("openai", "${stub.baseUrl}/v1")
            }
            // The stub answers by echoing the prompt, so the exact reply proves the request
            // reached it.
            assertEquals(ToolResult.SuccessResult("You said: Summarise the tides"), graph.call("openai", "action" to "chat", "prompt" to "Summarise the tides"))
            // The stub knows only "gpt-5.4", so an unknown model gets a 404, which the tool
            // reports as an error.
            val refused = graph.call("openai", "action" to "chat", "prompt" to "Hi", "model" to "gpt-0")
            assertTrue(refused.output, refused is ToolResult.ErrorResult && "404" in refused.output)
        } finally {
            stub.stop()
        }
    }
}
