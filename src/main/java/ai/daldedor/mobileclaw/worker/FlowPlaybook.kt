package ai.daldedor.mobileclaw.worker

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A reusable, named playbook built from a recorded flow.
 */
@Serializable
data class FlowPlaybook(
    val id: String = UUID.randomUUID().toString().take(8),
    val name: String,
    val agentName: String,
    val promptPattern: String,
    val steps: List<RecordedStep>,
    val baselineScreenshotPath: String? = null,
    val runCount: Int = 1,
    val createdAt: Long = System.currentTimeMillis(),
)
