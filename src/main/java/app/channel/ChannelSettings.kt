package app.channel

/**
 * What ChannelManager works with, read by loadSettings: the model to answer with, the channels the
 * user turned on, and how many model turns one incoming message may take (the max-steps setting).
 */
data class ChannelSettings(
    val model: String,
    val enabledChannels: Set<String>,
    val maxSteps: Int,
)
