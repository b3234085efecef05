/*
 * Describes one local model: its source repo and file, byte size, and memory and storage needs.
 */
package app.agent

/**
 * Unless set, the capability and speed texts describe a generic chat model, and isSideLoaded and
 * isGated stay false.
 */
data class LocalModelInfo(
    val id: String,
    val displayName: String,
    val huggingFaceRepo: String,
    val fileName: String,
    val fileSizeBytes: Long,
    val workingRamMb: Long,
    val requiredStorageMb: Long,
    val tierLabel: String,
    val realisticCapabilities: String = "General local chat and lightweight phone tool calls.",
    val speedHint: String = "~10–18 tok/s on GPU",
    val isSideLoaded: Boolean = false,
    val isGated: Boolean = false,
)
