package app.chat2

/**
 * Confirmation state for a tool call.
 */
data class ConfirmationState(
    val requestId: String,
    val toolName: String,
    val preview: String,
)
