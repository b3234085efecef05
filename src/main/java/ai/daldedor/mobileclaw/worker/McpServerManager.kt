/*
 * Keeps the list of configured MCP servers in a StateFlow and mirrors it to a JSON file, and sends
 * JSON-RPC requests to those servers over HTTP. The list is read once from disk at construction.
 * Each synchronized mutator builds a new list from the current one, publishes it, and rewrites the
 * whole file, so these read-modify-write steps never interleave. callRpc only reads the config it
 * is given and never touches the shared list.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlin.io.readText
import kotlin.io.writeText

/**
 * Manages configured MCP servers.
 *
 * Servers are persisted to `mcp_servers.json` in the app's files directory.
 */
@Singleton
class McpServerManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val httpClient: HttpClient,
) {
    /**
     * Lives in the app's private files directory; load and save both use this one file.
     */
    private val storageFile = File(context.filesDir, "mcp_servers.json")

    /**
     * Always replaced with a new list, never changed in place, so collectors of servers see every
     * change.
     */
    private val _servers = MutableStateFlow<List<McpServerConfig>>(emptyList())
    val servers: StateFlow<List<McpServerConfig>> = _servers.asStateFlow()

    init {
        // Runs in the constructor, so servers already holds the stored entries before any caller
        // uses the instance.
        load()
    }

    // ── Public API ────────────────────────────────────────────────────────────

    @Synchronized
    fun addServer(name: String, url: String, bearerToken: String = ""): McpServerConfig {
        val config = McpServerConfig(
            name = name.trim(),
            url = url.trim().trimEnd('/'),
            bearerToken = bearerToken.trim(),
            enabled = true,
        )
        // Appends without checking for an existing entry with the same name or URL.
        _servers.value = _servers.value + config
        save()
        return config
    }

    @Synchronized
    fun removeServer(id: String) {
        // An unknown id leaves the list unchanged, but the file is still rewritten.
        _servers.value = _servers.value.filter { it.id != id }
        save()
    }

    @Synchronized
    fun toggleServer(id: String, enabled: Boolean) {
        // Only the entry with a matching id is copied with the new flag; an unknown id changes
        // nothing.
        _servers.value = _servers.value.map {
            if (it.id == id) it.copy(enabled = enabled) else it
        }
        save()
    }

    // ── HTTP JSON-RPC ─────────────────────────────────────────────────────────

    /**
     * Perform a single JSON-RPC 2.0 call over HTTP POST.
     *
     * @param server  Target server configuration.
     * @param method  JSON-RPC method name.
     * @param params  Optional JSON object of method parameters.
     * @return        The raw JSON-RPC response body as a string, or the failure.
     */
    suspend fun callRpc(
        server: McpServerConfig,
        method: String,
        params: JsonObject = JsonObject(emptyMap()),
    ): Result<String> = withContext(Dispatchers.IO) {
        // Network errors and non-2xx statuses both come back as a failed Result instead of being
        // thrown.
        runCatching {
            // Build JSON-RPC 2.0 envelope using buildJsonObject builder
            val body = buildJsonObject {
                put("jsonrpc", "2.0")
                // The request id is the current time in milliseconds as a string.
                put("id", System.currentTimeMillis().toString())
                put("method", method)
                put("params", params)
            }

            val response = httpClient.post(server.url) {
                contentType(ContentType.Application.Json)
                // The Authorization header is sent only when a non-blank token is configured.
                if (server.bearerToken.isNotBlank()) {
                    header(HttpHeaders.Authorization, "Bearer ${server.bearerToken}")
                }
                setBody(body.toString())
            }

            // The body is read before the status check so a failure message can include its first
            // 200 characters.
            val responseBody = response.bodyAsText()
            if (!response.status.isSuccess()) {
                throw IllegalStateException("MCP HTTP ${response.status.value}: ${responseBody.take(200)}")
            }
            // A 2xx body is returned unparsed, so a JSON-RPC error object inside it still counts
            // as success.
            responseBody
        }
    }

    // ── Persistence ───────────────────────────────────────────────────────────

    private fun load() {
        // With no file, the list stays empty.
        if (!storageFile.exists()) return
        val entries = runCatching {
            json.decodeFromString(
                ListSerializer(McpServerConfig.serializer()),
                storageFile.readText(),
            )
        }.getOrElse {
            // A corrupt file yields an empty list, and the next mutation's save overwrites that
            // file.
            Log.w(TAG, "Failed to parse mcp_servers.json: ${it.message}")
            emptyList()
        }
        _servers.value = entries
    }

    private fun save() {
        // Write failures are ignored.
        runCatching {
            val text = json.encodeToString(
                ListSerializer(McpServerConfig.serializer()),
                _servers.value,
            )
            storageFile.writeText(text)
        }
    }

    companion object {
        private const val TAG = "McpServerManager"
        /**
         * ignoreUnknownKeys lets files with extra fields still load; encodeDefaults writes
         * default-valued fields too.
         */
        private val json = Json { ignoreUnknownKeys = true; encodeDefaults = true; isLenient = true }
    }
}
