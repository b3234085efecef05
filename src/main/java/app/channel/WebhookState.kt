package app.channel

/** Where the webhook peer is, the secret it is sent, and the time of the newest event already taken. */
data class WebhookState(val url: String, val secret: String, val timestamp: Long)
