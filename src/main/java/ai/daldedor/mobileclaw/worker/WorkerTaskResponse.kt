/*
 * Holds a worker task's outcome, decoded from JSON with kotlinx.serialization.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Missing tool_calls, screenshots or error decode to empty lists or null; the other fields are
 * required.
 */
@Serializable
data class WorkerTaskResponse(
    val ok: Boolean,
    @SerialName("elapsed_ms") val elapsedMs: Long,
    val agent: String,
    val result: String,
    @SerialName("tool_calls") val toolCalls: List<String> = emptyList(),
    val screenshots: List<ScreenshotAttachment> = emptyList(),
    val error: String? = null,
)
