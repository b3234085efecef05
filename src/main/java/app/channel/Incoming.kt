package app.channel

/**
 * One message a channel received: the channel's id, the chat to answer in, the sender and its
 * display name, the text (null for a message without one), an attachment reference (file id, URL
 * or path, else null), the message's kind ("text", "photo", "document" …) and when it was sent.
 */
data class Incoming(
    val channelId: String,
    val chatId: String,
    val senderId: String,
    val senderName: String,
    val text: String?,
    val attachment: String?,
    val kind: String,
    val timestamp: Long,
)
