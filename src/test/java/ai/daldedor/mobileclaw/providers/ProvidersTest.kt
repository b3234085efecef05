/*
 * Exercises ClaudeApiClient end to end against an LlmStubServer, checking both what comes back and
 * what the stub recorded. connect stores a key and base URL for each provider id. Streaming, plain
 * sends, failover chains, retries, summarisation and on-device escalation are then driven through
 * the client. Results are asserted from the returned content, provider and model fields, and from
 * stub.requests, a list of path and JSON body pairs whose last entry is the newest call. JUnit
 * builds a new instance for each test, so settings are cleared and a fresh stub starts before each
 * one, and stopStub shuts it afterwards.
 */
package ai.daldedor.mobileclaw.providers

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeTool
import ai.daldedor.mobileclaw.data.model.ContentBlock
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.agent.ApiException
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.ConversationSummarizer
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.flow.SettingsRepository
import io.ktor.http.HttpStatusCode
import io.ktor.server.cio.CIO
import io.ktor.server.engine.embeddedServer
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runTest
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ProvidersTest {
    /**
     * clearSettings runs inside the initializer, before SettingsRepository is built on the next
     * line, so no stored provider, key, chain or escalation setting carries over from an earlier
     * test.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    private val stub = LlmStubServer().start()

    /** Built as app/di/SwitchingProvider builds it. */
    private val client = ClaudeApiClient(
        ChatEngine(context, settings, ToolAccessController(settings)), LocalModelRepository(context), settings,
    )

    @After fun stopStub() = stub.stop()

    /** Points [providerId] at the stand-in (its base URL setting; the client drops the last segment), with [key]. */
    private suspend fun connect(providerId: String, key: String = "test-key", baseUrl: String = stub.baseUrl) {
        settings.setNamedValue(providerId, key)
        settings.logEvent(providerId, "$baseUrl/v1")
    }

    /**
     * Every request carries one user message and the same system text; tools are only sent when a
     * test passes them, as the calendar case does.
     */
    private fun userTurn(model: String, text: String, tools: List<ClaudeTool>? = null) =
        ClaudeRequest(model, listOf(ClaudeMessage("user", ClaudeContent.Text(text))), "Be brief.", tools, 512)

    /**
     * Keeps only text blocks and joins them with no separator, so a reply that also holds a tool
     * call can still be compared against plain text.
     */
    private fun text(blocks: List<ContentBlock>) = blocks.filterIsInstance<ContentBlock.TextBlock>().joinToString("") { it.text }

    @Test fun messageToEachProviderKindComesBackFromTheServer() = runBlocking {
        connect("anthropic")
        connect("openai")
        settings.setSelectedProvider("anthropic")
        val calendar = ClaudeTool("calendar", "Reads the calendar", buildJsonObject {
            put("type", "object")
            putJsonObject("properties") { putJsonObject("action") { put("type", "string") } }
        })
        // streamed collects each token handed to onToken; the check below requires the joined
        // tokens to equal the final text, so no token may be lost or repeated between the stream
        // and the assembled reply.
        val streamed = StringBuilder()
        var completed = false
        val anthropic = client.streamRequest(
            userTurn("claude-sonnet-4-6", "Check the calendar please", listOf(calendar)),
            onToken = { streamed.append(it) }, onComplete = { completed = true }, onError = {},
        )
        assertEquals("Calling calendar.", text(anthropic.content))
        assertEquals(text(anthropic.content), streamed.toString())
        assertTrue(completed)
        val call = anthropic.content.filterIsInstance<ContentBlock.ToolUseBlock>().single()
        // The single tool call must carry the user's message as its action argument, and the stop
        // reason must be tool_use rather than a normal end.
        assertEquals("Check the calendar please", call.input["action"]!!.jsonPrimitive.content)
        assertEquals("tool_use", anthropic.stopReason)
        // Pairs the last recorded path with the body's stream field, so the streaming call must
        // have gone to the messages route with stream set to true.
        assertEquals("/v1/messages" to "true", stub.requests.last().let { it.first to it.second["stream"].toString() })

        // providerId chooses openai for this call only; the selected provider stays anthropic, and
        // actualProviderId reports which provider answered.
        val openAi = client.sendMessage(userTurn("gpt-4o", "Hello there"), providerId = "openai")
        assertEquals("You said: Hello there", text(openAi.content))
        assertEquals("openai", openAi.actualProviderId)
        assertEquals("/v1/chat/completions", stub.requests.last().first)
        // Both token counts must be above zero; the message shows the two values when the check
        // fails.
        assertTrue("usage ${openAi.inputTokens}/${openAi.outputTokens}", openAi.inputTokens > 0 && openAi.outputTokens > 0)
    }

    @Test fun providerErrorFailsOverToTheNextInTheChain() = runBlocking {
        connect("anthropic", key = "") // no key: 401
        connect("openai")
        settings.setSelectedProvider("anthropic")
        settings.setTelemetryEnabled(true) // failover on
        settings.saveTrimmedList(listOf("anthropic", "openai"))
        // sendRequest starts with the selected provider, anthropic; its refusal moves the call
        // down the stored chain, so the reply comes from openai.
        val reply = client.sendRequest(userTurn("claude-sonnet-4-6", "Hello there"))
        assertEquals("openai", reply.actualProviderId)
        assertEquals("gpt-5.4", reply.model) // the failover provider's first model
        assertEquals("You said: Hello there", text(reply.content))
    }

    @Test fun conversationIsSummarisedThroughTheRouter() = runBlocking {
        connect("anthropic")
        settings.setSelectedProvider("anthropic")
        val history = listOf(
            ClaudeMessage("user", ClaudeContent.Text("Book a table for two")),
            ClaudeMessage("assistant", ClaudeContent.Text("Booked at 8 pm")),
        )
        // summarize returns a single message in place of the whole history; its text is the
        // summary prefix followed by the stub's echo of the prompt, which begins with Summarize
        // and holds the transcript as User and Assistant lines joined by a newline.
        val summary = ConversationSummarizer(client, settings).summarize(history).single()
        val summaryText = (summary.content as ClaudeContent.Text).text
        assertTrue(summaryText, summaryText.startsWith("Previous conversation summary: You said: Summarize"))
        assertTrue(summaryText, summaryText.contains("User: Book a table for two\nAssistant: Booked at 8 pm"))
        assertEquals("claude-sonnet-4-6", stub.requests.last().second["model"]!!.jsonPrimitive.content) // the selected model
    }

    /**
     * The first half checks retries on one provider against its own local server; the second half
     * checks how far failover goes, using the shared stub.
     */
    @Test fun transientErrorsAreRetriedAndFailoverTriesAtMostTheStoredNumberOfProviders() = runTest {
        val hits = AtomicInteger()
        // Port 0 lets the system pick a free port, which is read back from the resolved connector
        // when connecting. Every POST counts a hit and answers 503.
        val busy = embeddedServer(CIO, host = "127.0.0.1", port = 0) {
            routing { post("/chat/completions") { hits.incrementAndGet(); call.respondText("overloaded", status = HttpStatusCode.ServiceUnavailable) } }
        }.start()
        try {
            connect("deepseek", baseUrl = "http://127.0.0.1:${busy.engine.resolvedConnectors().first().port}")
            val retries = mutableListOf<Triple<Int, Int, Long>>()
            // runCatching keeps the thrown ApiException, so its status can be checked once all
            // attempts are used up.
            val failure = runCatching {
                client.streamRequest(userTurn("deepseek-chat", "Hi"), {}, {}, {}, providerOverride = "deepseek",
                    onRetry = { attempt, status, waitMs -> retries += Triple(attempt, status, waitMs) })
            }.exceptionOrNull()
            assertEquals(503, (failure as ApiException).getStatusCode())
            // Three hits with two onRetry calls: attempt 2 waits 1000 ms and attempt 3 waits 2000
            // ms, so the wait doubles on each retry and the first attempt reports nothing.
            assertEquals(3, hits.get())
            assertEquals(listOf(Triple(2, 503, 1000L), Triple(3, 503, 2000L)), retries)
        } finally {
            // stop runs in finally so the server shuts down even when an assertion above fails.
            busy.stop(0, 0)
        }

        // A refusal (401, no key) is not retried; failover goes on to at most failoverMaxAttempts providers.
        listOf("anthropic", "openai", "google").forEach { connect(it, key = "") }
        settings.setTelemetryEnabled(true)
        settings.saveTrimmedList(listOf("openai", "google"))
        // before holds the number of requests already recorded, so the differences below count
        // only this half's calls.
        val before = stub.requests.size
        runCatching { client.sendMessage(userTurn("claude-sonnet-4-6", "Hi"), providerId = "anthropic") }
        // With every key empty, each provider refuses once and is not retried, and the first call
        // makes two requests in all.
        assertEquals(2, stub.requests.size - before)
        settings.setMaxRetries(2)
        runCatching { client.sendMessage(userTurn("claude-sonnet-4-6", "Hi"), providerId = "anthropic") }
        // After setMaxRetries(2) the same call makes three more requests, five in all since
        // before, so this setting raises how many providers failover reaches.
        assertEquals(5, stub.requests.size - before)
    }

    @Test fun onDeviceFailureEscalatesToTheEscalationProvider() = runBlocking {
        connect("anthropic")
        connect("openai")
        // No model file on the device: the on-device provider fails.
        val off = runCatching { client.sendMessage(userTurn("gemma-4-e2b", "Hi"), providerId = "local-gemma") }
        assertTrue(off.exceptionOrNull() is ApiException)

        settings.setAnalyticsEnabled(true) // remote escalation on
        settings.setAccessToken("anthropic") // escalation provider; its model is blank: the provider's first
        val stored = client.sendMessage(userTurn("gemma-4-e2b", "Hi"), providerId = "local-gemma")
        // The stored escalation model is blank, so the escalation provider's first model,
        // claude-sonnet-4-6, is used.
        assertEquals("anthropic" to "claude-sonnet-4-6", stored.actualProviderId to stored.model)

        // Arguments passed to sendMessage take precedence over the stored escalation settings:
        // here they pick another provider and model, and further down escalationEnabled = false
        // turns escalation off even though it is stored as on.
        val overridden = client.sendMessage(
            userTurn("gemma-4-e2b", "Hi"), providerId = "local-gemma",
            escalationEnabled = true, escalationProviderId = "openai", escalationModelId = "gpt-4o",
        )
        assertEquals("openai" to "gpt-4o", overridden.actualProviderId to overridden.model)
        val refused = runCatching { client.sendMessage(userTurn("gemma-4-e2b", "Hi"), providerId = "local-gemma", escalationEnabled = false) }
        assertTrue(refused.exceptionOrNull() is ApiException)
    }
}
