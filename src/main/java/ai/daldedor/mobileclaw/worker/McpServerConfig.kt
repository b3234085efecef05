/*
 * One configured MCP server: the JSON-RPC endpoint URL, an optional bearer token, and whether the
 * agent may use it. A new server's id is the first eight characters of a random UUID.
 */
package ai.daldedor.mobileclaw.worker

import java.util.UUID
import kotlinx.serialization.Serializable

@Serializable
data class McpServerConfig(
    val id: String = UUID.randomUUID().toString().take(8),
    val name: String,
    val url: String,
    val bearerToken: String = "",
    val enabled: Boolean = true,
)
