package ai.daldedor.mobileclaw.worker

import app.agent.AiProvider
import kotlinx.serialization.Serializable

/**
 * A specialist agent with identity, personality, and access rights.
 */
@Serializable
data class SpecialistAgent(
    val id: String,
    val name: String,
    val roleTitle: String,
    val emoji: String = "\uD83E\uDD16",  // \uD83E\uDD16 robot
    val specialty: String,
    val systemPrompt: String,
    val allowedTools: List<String> = emptyList(),
    val thinkingEnabled: Boolean = false,
    val isChiefOfStaff: Boolean = false,
    // Model override
    val providerId: String? = null,
    val modelId: String? = null,
    // Escalation model
    val escalationEnabled: Boolean = false,
    val escalationProviderId: String? = null,
    val escalationModelId: String? = null,
    // Allowed top-level memory folders
    val allowedMemoryFolders: List<String> = emptyList(),
    val tasksCompleted: Int = 0,
    val createdAt: Long = System.currentTimeMillis(),
    val lastUsedAt: Long = 0,
) {
    /** Whether this specialist runs on the on-device model rather than a cloud provider. */
    val localRunning: Boolean get() = providerId == AiProvider.LOCAL_GEMMA.id
}
