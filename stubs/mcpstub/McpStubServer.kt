/*
 * Stand-in for an MCP server (Model Context Protocol) over plain HTTP JSON-RPC 2.0, which is what
 * McpServerManager.callRpc sends: one POST per call, with no `initialize` handshake, no session id
 * and no Accept header naming text/event-stream, so the SDKs' Streamable HTTP servers refuse it.
 * A small Ktor server on 127.0.0.1 that answers POST / and POST /mcp with:
 *  - initialize: its protocol version, tools capability and server info;
 *  - tools/list: its two tools, `add` (sums numbers a and b) and `word_count` (counts words of text);
 *  - tools/call: runs the named tool on the given arguments, its text as the content;
 *  - any other method: JSON-RPC error -32601; an unknown tool or bad arguments: -32602.
 * Started with a token, it refuses a request without `Authorization: Bearer <token>` (401).
 * Run it alone with `main` (port as the first argument, default 8090).
 */
package mcpstub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.double
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class McpStubServer(private val port: Int = 0, private val token: String = "") {
    private var server: EmbeddedServer<*, *>? = null

    val url: String get() = "http://127.0.0.1:${runBlocking { server!!.engine.resolvedConnectors().first().port }}/mcp"

    fun start(): McpStubServer {
        server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
            routing {
                post("/") { rpc(call) }
                post("/mcp") { rpc(call) }
            }
        }.start(wait = false)
        return this
    }

    fun stop() {
        server?.stop(0, 0)
        server = null
    }

    private suspend fun rpc(call: ApplicationCall) {
        if (token.isNotEmpty() && call.request.headers["Authorization"] != "Bearer $token") {
            call.respondText("""{"error":"unauthorized"}""", ContentType.Application.Json, HttpStatusCode.Unauthorized)
            return
        }
        val request = runCatching { Json.parseToJsonElement(call.receiveText()).jsonObject }.getOrNull()
        val id = request?.get("id") ?: JsonNull
        val params = request?.get("params") as? JsonObject ?: JsonObject(emptyMap())
        val reply = buildJsonObject {
            put("jsonrpc", "2.0")
            put("id", id)
            try {
                when (request?.get("method")?.jsonPrimitive?.content) {
                    null -> throw RpcError(-32600, "Invalid request")
                    "initialize" -> putJsonObject("result") {
                        put("protocolVersion", "2025-06-18")
                        putJsonObject("capabilities") { putJsonObject("tools") {} }
                        putJsonObject("serverInfo") { put("name", "mcpstub"); put("version", "1.0") }
                    }
                    "tools/list" -> putJsonObject("result") { put("tools", toolList()) }
                    "tools/call" -> putJsonObject("result") {
                        putJsonArray("content") { addJsonObject { put("type", "text"); put("text", runTool(params)) } }
                        put("isError", false)
                    }
                    else -> throw RpcError(-32601, "Method not found")
                }
            } catch (e: RpcError) {
                putJsonObject("error") { put("code", e.code); put("message", e.message) }
            }
        }
        call.respondText(reply.toString(), ContentType.Application.Json)
    }

    private class RpcError(val code: Int, override val message: String) : Exception(message)

    private fun toolList() = buildJsonArray {
        addJsonObject {
            put("name", "add")
            put("description", "Adds two numbers a and b.")
            putJsonObject("inputSchema") {
                put("type", "object")
                putJsonObject("properties") {
                    putJsonObject("a") { put("type", "number") }
                    putJsonObject("b") { put("type", "number") }
                }
                putJsonArray("required") { add(JsonPrimitive("a")); add(JsonPrimitive("b")) }
            }
        }
        addJsonObject {
            put("name", "word_count")
            put("description", "Counts the words of a text.")
            putJsonObject("inputSchema") {
                put("type", "object")
                putJsonObject("properties") { putJsonObject("text") { put("type", "string") } }
                putJsonArray("required") { add(JsonPrimitive("text")) }
            }
        }
    }

    private fun runTool(params: JsonObject): String {
        val args = params["arguments"] as? JsonObject ?: JsonObject(emptyMap())
        fun arg(name: String): JsonElement = args[name] ?: throw RpcError(-32602, "Missing argument: $name")
        return when (val name = params["name"]?.jsonPrimitive?.content) {
            "add" -> runCatching { arg("a").jsonPrimitive.double + arg("b").jsonPrimitive.double }
                .getOrElse { throw it as? RpcError ?: RpcError(-32602, "a and b must be numbers") }
                .let { if (it % 1.0 == 0.0) it.toLong().toString() else it.toString() }
            "word_count" -> arg("text").jsonPrimitive.content.split(Regex("\\s+")).count { it.isNotEmpty() }.toString()
            else -> throw RpcError(-32602, "Unknown tool: $name")
        }
    }
}

fun main(args: Array<String>) {
    val server = McpStubServer(args.firstOrNull()?.toInt() ?: 8090).start()
    println("MCP stand-in on ${server.url}")
    Thread.currentThread().join()
}
