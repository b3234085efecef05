/*
 * Holds a worker's status report as a kotlinx.serialization data class, mapping snake_case JSON
 * keys to Kotlin properties.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WorkerStatusResponse(
    val state: String,
    @SerialName("app_version") val appVersion: String,
    val provider: String,
    @SerialName("active_model") val activeModel: String,
    val backend: String,
    @SerialName("worker_profile") val workerProfile: String,
    @SerialName("trusted_worker_mode") val trustedWorkerMode: Boolean,
    @SerialName("remote_escalation_enabled") val remoteEscalationEnabled: Boolean,
    @SerialName("thinking_enabled") val thinkingEnabled: Boolean,
    @SerialName("max_tokens") val maxTokens: Int,
    @SerialName("ram_used_mb") val ramUsedMb: Long,
    @SerialName("ram_total_mb") val ramTotalMb: Long,
    @SerialName("battery_pct") val batteryPct: Int,
    val charging: Boolean,
    val specialists: List<String>,
)
