/*
 * Holds a model's fit rating, RAM and speed estimates, and context cap.
 */
package app.agent

data class ModelFitAssessment(
    val rating: FitRating,
    val estimatedWorkingRamMb: Long,
    val estimatedSpeedLabel: String,
    val realisticCapabilities: String,
    val recommendedContextCap: Int,
    val isTopPick: Boolean
)
