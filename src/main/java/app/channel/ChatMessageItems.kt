package app.channel

/** What one Matrix sync brought: the batch to sync from next and the messages for the manager. */
data class ChatMessageItems(val nextBatch: String, val messages: List<Incoming>)
