/*
 * Keeps a list of worker nodes in a StateFlow, mirrors it to a JSON file in app storage, and talks
 * to each node over HTTP. Every change replaces the whole list and then rewrites the file.
 * pingNode reads a node's /status and merges the reply back into the list. dispatchTask posts a
 * prompt to /task and returns the raw reply without touching the list. The file is read once at
 * construction, so the saved nodes are loaded before any caller can read them.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Manager for a fleet of remote worker nodes.
 * Dispatches tasks to the nodes over HTTP and polls their status.
 * Persists the list of worker nodes in internal storage.
 */
@Singleton
class TailscaleFleetManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val httpClient: HttpClient,
) {
    companion object {
        private const val TAG = "TailscaleFleet"
        /**
         * Unknown keys in saved files or status replies are ignored, and default values are
         * written out so every field appears in the saved file.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            coerceInputValues = true
            encodeDefaults = true
        }
    }

    private val storageFile = File(context.filesDir, "tailscale_fleet.json")

    private val _nodes = MutableStateFlow<List<FleetNode>>(emptyList())
    val nodes: StateFlow<List<FleetNode>> = _nodes.asStateFlow()

    init {
        load()
    }

    private fun load() {
        // With no file yet, the list stays empty.
        if (!storageFile.exists()) return
        runCatching {
            val list = json.decodeFromString(ListSerializer(FleetNode.serializer()), storageFile.readText())
            _nodes.value = list
        }.onFailure { ex ->
            Log.w(TAG, "Failed to load tailscale_fleet.json: ${ex.message}")
            // A corrupt or unreadable file resets the list to empty, and the next save overwrites
            // that file.
            _nodes.value = emptyList()
        }
    }

    private fun save() {
        runCatching {
            // Write errors are swallowed, so the list in memory can move ahead of what is on disk.
            storageFile.writeText(json.encodeToString(ListSerializer(FleetNode.serializer()), _nodes.value))
        }
    }

    /**
     * The lock keeps the read-modify-write of the list and its save from interleaving across
     * threads. findNode and pingNode read the list without it.
     */
    @Synchronized
    fun addNode(name: String, role: String, baseUrl: String, bearerToken: String): FleetNode {
        // Normalize base URL (strip trailing slashes, default to http://)
        val cleanedUrl = baseUrl.trim().trimEnd('/').let {
            if (!it.startsWith("http://") && !it.startsWith("https://")) "http://$it" else it
        }
        val node = FleetNode(
            name = name.trim(),
            role = role.trim().ifBlank { "General" },
            baseUrl = cleanedUrl,
            bearerToken = bearerToken.trim(),
        )
        // No duplicate check is made. The same name can be added twice, and findNode then returns
        // the earlier entry.
        _nodes.value = _nodes.value + node
        save()
        return node
    }

    @Synchronized
    fun removeNode(id: String) {
        // An unknown id leaves the list unchanged, but the file is still rewritten.
        _nodes.value = _nodes.value.filter { it.id != id }
        save()
    }

    @Synchronized
    private fun updateNode(updated: FleetNode) {
        // If the node was removed while a request was running, nothing matches and the update is
        // dropped.
        _nodes.value = _nodes.value.map { if (it.id == updated.id) updated else it }
        save()
    }

    fun findNode(nameOrId: String): FleetNode? {
        return _nodes.value.find {
            // Id, name and role all match without regard to case, and the first node in list order
            // wins. A role such as "General" that several nodes share resolves to the one added
            // earliest.
            it.id.equals(nameOrId, ignoreCase = true) ||
                it.name.equals(nameOrId, ignoreCase = true) ||
                it.role.equals(nameOrId, ignoreCase = true)
        }
    }

    /**
     * Ping a remote worker node to fetch and sync node stats (battery, RAM, active model).
     * Marks the node offline if the request fails.
     */
    suspend fun pingNode(nodeId: String): Result<FleetNode> = withContext(Dispatchers.IO) {
        // This snapshot is the base for both the success and the failure update.
        val node = _nodes.value.find { it.id == nodeId }
            ?: return@withContext Result.failure(IllegalArgumentException("Node not found"))

        runCatching {
            val response = httpClient.get {
                url("${node.baseUrl}/status")
                if (node.bearerToken.isNotBlank()) {
                    header("Authorization", "Bearer ${node.bearerToken}")
                }
            }
            // A non-2xx status throws inside runCatching, so it takes the offline path below.
            if (response.status.value !in 200..299) {
                error("HTTP ${response.status.value}")
            }

            val responseBody = response.bodyAsText()
            val statusParsed = json.decodeFromString(WorkerStatusResponse.serializer(), responseBody)

            // Any state other than "busy" counts as online. The used RAM is divided by 1000.0, so
            // it keeps a fraction, for example 3500 becomes 3.5.
            val updated = node.copy(
                lastStatus = if (statusParsed.state == "busy") "busy" else "online",
                lastModel = statusParsed.activeModel,
                lastBatteryPct = statusParsed.batteryPct,
                lastRamSummary = "${statusParsed.ramUsedMb / 1000.0} / ${statusParsed.ramTotalMb / 1000.0} GB",
                lastSeenAt = System.currentTimeMillis(),
            )
            updateNode(updated)
            updated
        }.onFailure {
            // Only status changes, so the last known stats stay. The failure is still returned to
            // the caller.
            val errorUpdated = node.copy(lastStatus = "offline")
            updateNode(errorUpdated)
        }
    }

    /**
     * Dispatch a task to a remote worker node via HTTP POST.
     */
    suspend fun dispatchTask(
        node: FleetNode,
        prompt: String,
        agentId: String? = null,
        thinking: Boolean = false,
    ): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val reqBody = buildJsonObject {
                put("prompt", JsonPrimitive(prompt))
                put("thinking", JsonPrimitive(thinking))
                // A null or blank agent id leaves the key out entirely.
                agentId?.takeIf { it.isNotBlank() }?.let { put("agent_id", JsonPrimitive(it)) }
                put("reset_session", JsonPrimitive(true))
                put("return_screenshots", JsonPrimitive("paths"))
            }

            val response = httpClient.post {
                url("${node.baseUrl}/task")
                contentType(ContentType.Application.Json)
                if (node.bearerToken.isNotBlank()) {
                    header("Authorization", "Bearer ${node.bearerToken}")
                }
                setBody(reqBody.toString())
            }

            // The body is read before the status check so that an error message can carry its
            // first 200 characters.
            val bodyText = response.bodyAsText()
            if (response.status.value !in 200..299) {
                error("Remote node HTTP ${response.status.value}: ${bodyText.take(200)}")
            }
            // The reply text is returned unparsed.
            bodyText
        }
    }
}
