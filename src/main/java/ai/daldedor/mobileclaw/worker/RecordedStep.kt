/*
 * Serializable pair of a tool name and a summary of its arguments.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

@Serializable
data class RecordedStep(val toolName: String, val argsSummary: String)
