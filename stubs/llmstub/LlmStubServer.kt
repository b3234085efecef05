/*
 * Stand-in for the LLM providers' HTTP APIs, which can't be reached here. A small Ktor server that speaks the wire
 * formats the app's clients send and computes each reply from the request:
 *  - Anthropic Messages, POST /v1/messages (JSON, or the SSE stream when "stream" is true);
 *  - OpenAI chat completions, POST /v1/chat/completions and POST /chat/completions.
 * It answers the last user message; when that message names a tool the request offers, it asks for that tool
 * instead (input filled from the tool's schema and the message); when it is sent a tool result, it answers from
 * that result. A request without an API key gets 401, and one for a model the server was not started with gets 404,
 * as the real services answer. Run it alone with `main` (port as the first argument, default 8089).
 */
package llmstub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.response.respondTextWriter
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject
import java.util.concurrent.atomic.AtomicInteger

class LlmStubServer(private val port: Int = 0, private val models: Set<String>? = null) {
    private val json = Json { ignoreUnknownKeys = true }
    private val ids = AtomicInteger()
    private var server: EmbeddedServer<*, *>? = null

    /** Requests served, newest last (path and body), for a caller that checks what the app sent. */
    val requests = mutableListOf<Pair<String, JsonObject>>()

    val baseUrl: String get() = "http://127.0.0.1:${actualPort()}"

    fun start(): LlmStubServer {
        server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
            routing {
                post("/v1/messages") { anthropic(call) }
                post("/v1/chat/completions") { openAi(call) }
                post("/chat/completions") { openAi(call) }
            }
        }.start(wait = false)
        return this
    }

    fun actualPort(): Int = runBlocking { server!!.engine.resolvedConnectors().first().port }

    fun stop() {
        server?.stop(100, 500)
    }

    /** The model's decision for one turn: a text, or a call of one offered tool. */
    private class Turn(val text: String, val toolName: String? = null, val toolInput: JsonObject? = null)

    private fun decide(lastUserText: String, toolResult: String?, tools: List<Pair<String, JsonObject>>): Turn {
        if (toolResult != null) return Turn("The tool returned: $toolResult")
        val lower = lastUserText.lowercase()
        val tool = tools.firstOrNull { (name, _) -> Regex("\\b${Regex.escape(name.lowercase())}\\b").containsMatchIn(lower) }
        if (tool != null) return Turn("Calling ${tool.first}.", tool.first, inputFor(tool.second, lastUserText))
        return Turn(if (lastUserText.isBlank()) "Hello! How can I help?" else "You said: $lastUserText")
    }

    /**
     * Fills the schema's required properties, and the optional ones the message names: an enum takes the value the
     * message names (else its first), a number the message's first number, strings the message.
     */
    private fun inputFor(schema: JsonObject, message: String): JsonObject = buildJsonObject {
        val properties = (schema["properties"] as? JsonObject) ?: return@buildJsonObject
        val required = (schema["required"] as? JsonArray)?.map { it.jsonPrimitive.content }?.toSet() ?: properties.keys
        for ((name, prop) in properties) {
            if (name !in required && !Regex("\\b${Regex.escape(name)}\\b", RegexOption.IGNORE_CASE).containsMatchIn(message)) continue
            val p = prop as? JsonObject ?: continue
            val options = (p["enum"] as? JsonArray)?.map { it.jsonPrimitive.content }
            when {
                options != null -> put(name, options.firstOrNull { message.contains(it, ignoreCase = true) } ?: options.first())
                p["type"]?.jsonPrimitive?.content in setOf("integer", "number") ->
                    put(name, Regex("\\d+").find(message)?.value?.toInt() ?: 1)
                p["type"]?.jsonPrimitive?.content == "boolean" -> put(name, true)
                else -> put(name, message)
            }
        }
    }

    /**
     * The body is parsed before the key is checked, so malformed JSON throws here, as a missing
     * messages array does later, and Ktor answers 500 where the real services give 400; OpenAI
     * routes also get this Anthropic-shaped error body, with a top-level type field that OpenAI's
     * own error object does not have.
     */
    private suspend fun checked(call: ApplicationCall, key: String?, path: String): JsonObject? {
        val body = json.parseToJsonElement(call.receiveText()).jsonObject
        synchronized(requests) { requests += path to body }
        if (key.isNullOrBlank()) {
            call.respondText(error("authentication_error", "missing API key"), ContentType.Application.Json, HttpStatusCode.Unauthorized)
            return null
        }
        val model = body["model"]?.jsonPrimitive?.content ?: ""
        if (models != null && model !in models) {
            call.respondText(error("not_found_error", "model: $model"), ContentType.Application.Json, HttpStatusCode.NotFound)
            return null
        }
        return body
    }

    private fun error(type: String, message: String) =
        buildJsonObject { put("type", "error"); putJsonObject("error") { put("type", type); put("message", message) } }.toString()

    private fun text(e: JsonElement?): String = when (e) {
        is JsonPrimitive -> e.content
        is JsonArray -> e.mapNotNull { (it as? JsonObject)?.takeIf { b -> b["type"]?.jsonPrimitive?.content == "text" }?.get("text")?.jsonPrimitive?.content }.joinToString("\n")
        else -> ""
    }

    private suspend fun anthropic(call: ApplicationCall) {
        val body = checked(call, call.request.headers["x-api-key"], "/v1/messages") ?: return
        val last = body["messages"]!!.jsonArray.last().jsonObject
        val toolResult = (last["content"] as? JsonArray)?.map { it.jsonObject }
            ?.firstOrNull { it["type"]?.jsonPrimitive?.content == "tool_result" }?.let { text(it["content"]) }
        val tools = (body["tools"] as? JsonArray)?.map { t ->
            t.jsonObject["name"]!!.jsonPrimitive.content to (t.jsonObject["input_schema"] as? JsonObject ?: JsonObject(emptyMap()))
        } ?: emptyList()
        val turn = decide(text(last["content"]), toolResult, tools)
        val id = "msg_stub_${ids.incrementAndGet()}"
        val model = body["model"]?.jsonPrimitive?.content ?: ""
        val stop = if (turn.toolName != null) "tool_use" else "end_turn"
        val inTokens = body.toString().length / 4
        val outTokens = turn.text.length / 4 + 1
        val toolId = "toolu_stub_${ids.get()}"
        if (body["stream"]?.jsonPrimitive?.content != "true") {
            val reply = buildJsonObject {
                put("id", id); put("type", "message"); put("role", "assistant"); put("model", model)
                putJsonArray("content") {
                    add(buildJsonObject { put("type", "text"); put("text", turn.text) })
                    if (turn.toolName != null) add(buildJsonObject {
                        put("type", "tool_use"); put("id", toolId); put("name", turn.toolName); put("input", turn.toolInput!!)
                    })
                }
                put("stop_reason", stop)
                putJsonObject("usage") { put("input_tokens", inTokens); put("output_tokens", outTokens) }
            }
            call.respondText(reply.toString(), ContentType.Application.Json)
            return
        }
        call.respondTextWriter(ContentType.Text.EventStream) {
            fun event(type: String, data: JsonObject) {
                write("event: $type\ndata: $data\n\n"); flush()
            }
            event("message_start", buildJsonObject {
                put("type", "message_start")
                // Here the message carries only id, model, role and usage; the real message_start
                // also has type message, an empty content array and a null stop_reason.
                putJsonObject("message") {
                    put("id", id); put("model", model); put("role", "assistant")
                    putJsonObject("usage") { put("input_tokens", inTokens); put("output_tokens", 0) }
                }
            })
            event("content_block_start", buildJsonObject {
                put("type", "content_block_start"); put("index", 0)
                putJsonObject("content_block") { put("type", "text"); put("text", "") }
            })
            for (piece in turn.text.split(Regex("(?<= )"))) event("content_block_delta", buildJsonObject {
                put("type", "content_block_delta"); put("index", 0)
                putJsonObject("delta") { put("type", "text_delta"); put("text", piece) }
            })
            event("content_block_stop", buildJsonObject { put("type", "content_block_stop"); put("index", 0) })
            if (turn.toolName != null) {
                event("content_block_start", buildJsonObject {
                    put("type", "content_block_start"); put("index", 1)
                    putJsonObject("content_block") { put("type", "tool_use"); put("id", toolId); put("name", turn.toolName); putJsonObject("input") {} }
                })
                val input = turn.toolInput.toString()
                for (piece in listOf(input.take(input.length / 2), input.drop(input.length / 2))) event("content_block_delta", buildJsonObject {
                    put("type", "content_block_delta"); put("index", 1)
                    putJsonObject("delta") { put("type", "input_json_delta"); put("partial_json", piece) }
                })
                event("content_block_stop", buildJsonObject { put("type", "content_block_stop"); put("index", 1) })
            }
            event("message_delta", buildJsonObject {
                put("type", "message_delta")
                putJsonObject("delta") { put("stop_reason", stop) }
                putJsonObject("usage") { put("output_tokens", outTokens) }
            })
            event("message_stop", buildJsonObject { put("type", "message_stop") })
        }
    }

    private suspend fun openAi(call: ApplicationCall) {
        val auth = call.request.headers["Authorization"]?.removePrefix("Bearer")?.trim()
        val body = checked(call, auth, call.request.local.uri) ?: return
        val last = body["messages"]!!.jsonArray.last().jsonObject
        val toolResult = if (last["role"]?.jsonPrimitive?.content == "tool") text(last["content"]) else null
        val tools = (body["tools"] as? JsonArray)?.map { t ->
            val fn = t.jsonObject["function"]!!.jsonObject
            fn["name"]!!.jsonPrimitive.content to (fn["parameters"] as? JsonObject ?: JsonObject(emptyMap()))
        } ?: emptyList()
        val turn = decide(text(last["content"]), toolResult, tools)
        // A stream flag in the request is ignored, so OpenAI clients always get one JSON
        // completion here, unlike the real service, which then sends a chat.completion.chunk SSE
        // stream; this reply also lacks the created time, and its usage lacks total_tokens.
        val reply = buildJsonObject {
            put("id", "chatcmpl-stub-${ids.incrementAndGet()}"); put("object", "chat.completion")
            put("model", body["model"]?.jsonPrimitive?.content ?: "")
            putJsonArray("choices") {
                add(buildJsonObject {
                    put("index", 0)
                    putJsonObject("message") {
                        put("role", "assistant"); put("content", turn.text)
                        if (turn.toolName != null) put("tool_calls", buildJsonArray {
                            add(buildJsonObject {
                                put("id", "call_stub_${ids.get()}"); put("type", "function")
                                putJsonObject("function") { put("name", turn.toolName); put("arguments", turn.toolInput.toString()) }
                            })
                        })
                    }
                    put("finish_reason", if (turn.toolName != null) "tool_calls" else "stop")
                })
            }
            putJsonObject("usage") { put("prompt_tokens", body.toString().length / 4); put("completion_tokens", turn.text.length / 4 + 1) }
        }
        call.respondText(reply.toString(), ContentType.Application.Json)
    }
}

fun main(args: Array<String>) {
    val server = LlmStubServer(args.firstOrNull()?.toInt() ?: 8089).start()
    println("LLM stand-in listening on ${server.baseUrl}")
    Thread.currentThread().join()
}
