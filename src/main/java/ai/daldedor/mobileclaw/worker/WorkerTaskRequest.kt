package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Worker task request. All fields except [prompt] are optional.
 */
@Serializable
data class WorkerTaskRequest(
    val prompt: String,
    val thinking: Boolean? = null,
    @SerialName("max_tokens") val maxTokens: Int? = null,
    @SerialName("agent_id") val agentId: String? = null,
    @SerialName("reset_session") val resetSession: Boolean = true,
    @SerialName("return_screenshots") val returnScreenshots: String = "paths",
)
