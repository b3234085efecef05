/*
 * Bundles settings recommended for a device's total RAM, with the chosen WorkerProfile and a
 * summary text.
 */
package app.agent

import ai.daldedor.mobileclaw.worker.WorkerProfile

data class AutoTuneResult(
    val totalRamMb: Long,
    val recommendedMaxTokens: Int,
    val recommendedMtp: Boolean,
    val recommendedThinking: Boolean,
    val recommendedLargeModelMode: Boolean,
    val recommendedProfile: WorkerProfile,
    val summary: String,
)
