package ai.daldedor.mobileclaw.worker

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * Structured report for a completed task run.
 */
@Serializable
data class TaskRunReport(
    val id: String = UUID.randomUUID().toString().take(8),
    val timestamp: Long = System.currentTimeMillis(),
    val agentName: String,
    val modelUsed: String,
    val prompt: String,
    val passed: Boolean,
    val elapsedMs: Long,
    val steps: Int,
    val toolCalls: List<String> = emptyList(),
    val summary: String = "",
    val screenshotPaths: List<String> = emptyList(),
    val error: String? = null,
)
