package ai.daldedor.mobileclaw.worker

/**
 * Result of comparing two screenshots for visual regression.
 */
data class VisualDiffResult(
    val diffPercent: Double,
    val regressionDetected: Boolean,
    /** Human-readable summary. */
    val summary: String,
)
