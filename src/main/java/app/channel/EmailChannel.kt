/*
 * The e-mail channel: new mail in the account's INBOX (IMAP at "imap_host", polled) goes to the
 * manager, the body as the text (the subject when the body is empty), and replies go back to the
 * sender by SMTP ("smtp_host") as "Re: <subject>". The account is "address", logging in as
 * "username" (the address unless set) with the token as password; "imap_ssl" and "smtp_starttls"
 * (both on unless "false") choose the secured connections.
 */
package app.channel

import android.content.Context
import jakarta.mail.Flags
import jakarta.mail.Folder
import jakarta.mail.Message
import jakarta.mail.Multipart
import jakarta.mail.Part
import jakarta.mail.Session
import jakarta.mail.Transport
import jakarta.mail.UIDFolder
import jakarta.mail.internet.InternetAddress
import jakarta.mail.internet.MimeMessage
import java.util.Date
import java.util.Properties
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class EmailChannel(context: Context) : BaseChannel(context, "email", null) {
    override val optionKeys = listOf("address", "username", "token", "imap_host", "imap_port", "imap_ssl",
        "smtp_host", "smtp_port", "smtp_starttls", "poll_interval_ms")
    private val address: String get() = option("address", "")
    private val username: String get() = option("username", address)

    private fun session(): Session = Session.getInstance(Properties().apply {
        put("mail.smtp.host", option("smtp_host", address.substringAfter('@')))
        put("mail.smtp.port", option("smtp_port", "587"))
        put("mail.smtp.auth", "true")
        put("mail.smtp.starttls.enable", option("smtp_starttls", "true"))
        put("mail.smtp.connectiontimeout", "10000")
        put("mail.smtp.timeout", "10000")
        put("mail.imap.connectiontimeout", "10000")
        put("mail.imap.timeout", "10000")
        put("mail.imaps.connectiontimeout", "10000")
        put("mail.imaps.timeout", "10000")
    })

    private fun <T> inbox(body: (Folder) -> T): T {
        val protocol = if (option("imap_ssl", "true") == "true") "imaps" else "imap"
        val store = session().getStore(protocol)
        store.connect(option("imap_host", address.substringAfter('@')), option("imap_port", "993").toInt(), username, token)
        try {
            val folder = store.getFolder("INBOX")
            folder.open(Folder.READ_WRITE)
            try {
                return body(folder)
            } finally {
                folder.close(false)
            }
        } finally {
            store.close()
        }
    }

    override suspend fun start() {
        if (address.isBlank()) throw IllegalStateException("E-mail address is not set")
        // Mail already in the inbox is not answered: only what arrives from now on.
        val next = withContext(Dispatchers.IO) { inbox { (it as UIDFolder).uidNext } }
        if (prefs.getLong("uid_next", -1) < 0) prefs.edit().putLong("uid_next", next).apply()
        startPolling {
            poll()
            delay(option("poll_interval_ms", "10000").toLong())
        }
    }

    private suspend fun poll() {
        val messages = withContext(Dispatchers.IO) {
            inbox { folder ->
                val uids = folder as UIDFolder
                val from = prefs.getLong("uid_next", 1)
                uids.getMessagesByUID(from, UIDFolder.LASTUID).filter { uids.getUID(it) >= from }.map { m ->
                    val uid = uids.getUID(m)
                    prefs.edit().putLong("uid_next", uid + 1).apply()
                    m.setFlag(Flags.Flag.SEEN, true)
                    val sender = m.from?.firstOrNull() as? InternetAddress ?: return@map null
                    val subject = m.subject ?: ""
                    prefs.edit().putString("subject_" + sender.address, subject).apply()
                    Incoming("email", sender.address, sender.address, sender.personal ?: sender.address,
                        text(m).trim().ifBlank { subject }, null, "text", (m.sentDate ?: Date()).time)
                }.filterNotNull()
            }
        }
        for (message in messages) {
            remember(message.chatId)
            channelManager.receive(message)
        }
    }

    /** The message's plain text: its own, or that of its first text part. */
    private fun text(part: Part): String = when (val content = part.content) {
        is String -> if (part.isMimeType("text/html")) content.replace(Regex("<[^>]*>"), "") else content
        is Multipart -> (0 until content.count).map { content.getBodyPart(it) }
            .let { parts -> parts.firstOrNull { it.isMimeType("text/plain") } ?: parts.firstOrNull() }?.let { text(it) } ?: ""
        else -> ""
    }

    /** Mails [text] to [target]; the subject is [extra], else "Re:" and the subject of the sender's last mail. */
    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean = withContext(Dispatchers.IO) {
        try {
            val message = MimeMessage(session()).apply {
                setFrom(InternetAddress(address))
                setRecipients(Message.RecipientType.TO, InternetAddress.parse(target))
                subject = extra ?: prefs.getString("subject_$target", null)?.let { if (it.startsWith("Re:")) it else "Re: $it" } ?: "MobileClaw"
                setText(text, "UTF-8")
                sentDate = Date()
            }
            Transport.send(message, username, token)
            true
        } catch (e: Exception) {
            android.util.Log.w("EmailChannel", "Mailing $target failed: ${e.message}")
            false
        }
    }
}
