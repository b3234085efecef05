package app.channel

/** Where the IRC channel connects and as whom: server, port, nick, the channel to join and its key or server password. */
data class Credentials(val server: String, val port: Int, val nick: String, val channel: String, val password: String)
