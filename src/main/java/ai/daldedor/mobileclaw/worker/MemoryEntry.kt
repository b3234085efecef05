/*
 * Serializable memory record in which only folder, topic and content must be given; the other
 * fields take defaults.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable
import java.util.UUID

/**
 * The default id keeps only the first eight characters of a random UUID string.
 */
@Serializable
data class MemoryEntry(
    val id: String = UUID.randomUUID().toString().take(8),
    val folder: String,
    val topic: String,
    val content: String,
    val status: String = "ACTIVE",
    val version: Int = 1,
    val updatedBy: String = "Chief of Staff",
    val updatedAt: Long = System.currentTimeMillis(),
    val changeLog: List<String> = emptyList()
)
