/*
 * Serializable folder that holds memory entries; description and entries default to empty.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

@Serializable
data class MemoryVaultFolder(
    val id: String,
    val displayName: String,
    val description: String = "",
    val entries: List<MemoryEntry> = emptyList()
)
