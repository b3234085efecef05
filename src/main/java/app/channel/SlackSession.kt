package app.channel

/** The Slack bot's side of a conversation: its token, its own user id, and the channel it watches. */
data class SlackSession(val token: String, val botUserId: String, val channel: String)
