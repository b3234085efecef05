package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

/**
 * Serializable snapshot of an agent task's progress.
 */
@Serializable
data class TaskCheckpoint(
    val taskId: String,
    val agentName: String,
    val prompt: String,
    val stepCount: Int,
    val lastTool: String? = null,
    val lastSummary: String = "",
    val screenshotPaths: List<String> = emptyList(),
    val status: String = "RUNNING",
    val updatedAt: Long = System.currentTimeMillis(),
)
