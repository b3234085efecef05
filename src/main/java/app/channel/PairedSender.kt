/*
 * Paired sender record; pairedAt defaults to the current epoch milliseconds.
 */
package app.channel

data class PairedSender(
    val id: String,
    val name: String,
    val channelId: String,
    val pairedAt: Long = System.currentTimeMillis(),
)
