package ai.daldedor.mobileclaw.worker

/**
 * A signal that the agent needs human intervention.
 */
data class HumanTakeoverRequest(
    val id: String,
    val agentName: String,
    val reason: String,
    val createdAt: Long = System.currentTimeMillis(),
)
