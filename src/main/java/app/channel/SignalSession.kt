package app.channel

/** A Signal account on a signal-cli REST server: where the server is and the account's number. */
data class SignalSession(val baseUrl: String, val number: String)
