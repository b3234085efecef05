/*
 * Serializable screenshot reference by path, with optional base64 content defaulting to null.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

@Serializable
data class ScreenshotAttachment(
    val path: String,
    val base64: String? = null,
)
