package ai.daldedor.mobileclaw.agent

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Legacy memory entry with key, content, tags and timestamps.
 */
@Serializable
@SerialName("ai.daldedor.mobileclaw.agent.MemoryStore.LegacyMemoryEntry")
data class LegacyMemoryEntry(
    val key: String,
    val content: String,
    val tags: List<String> = emptyList(),
    val createdAt: Long = 0L,
    val updatedAt: Long = 0L,
)
