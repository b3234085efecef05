/*
 * Runs the Matrix, Slack, Signal, webhook, SMS and email channels end to end under Robolectric.
 * Each test builds one channel, sets its options, enables it through f.manager and pairs a sender.
 * It then checks that a later message gets the "You said:" reply back on the same channel. The
 * HTTP channels talk to the fixture's chat server and are checked through what it recorded. SMS
 * arrives as a broadcast and leaves through the SmsManager shadow, while email runs against a
 * local GreenMail SMTP and IMAP server. In every test the options are set before the channel is
 * enabled, and the fixture is closed after each test.
 */
package ai.daldedor.mobileclaw.channels

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.provider.Telephony
import android.telephony.SmsManager
import app.channel.ChannelManager
import app.channel.EmailChannel
import com.icegreen.greenmail.util.GreenMail
import com.icegreen.greenmail.util.GreenMailUtil
import com.icegreen.greenmail.util.ServerSetup
import app.channel.MatrixChannel
import app.channel.SignalChannel
import app.channel.SlackChannel
import app.channel.SmsChannel
import app.channel.WebhookChannel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 1 on each channel besides Telegram and IRC (set up on the screens, ChannelScreensTest): a paired sender's message is answered on the channel it came from. */
@RunWith(RobolectricTestRunner::class)
class ChannelsTest {
    private val f = ChannelFixture()
    private val stub = f.chat

    @After fun close() = f.close()

    /**
     * Runs the suspend setEnabled call to completion on the test thread, so the channel is
     * switched on before the test goes on.
     */
    private fun enable(id: String) = runBlocking { f.manager.setEnabled(id, true) }

    @Test fun matrixJoinsItsInviteAndAnswersInTheRoom() {
        // Built as SwitchingProvider entry 68 builds it.
        val channel = MatrixChannel(f.context, f.holder, f.http).apply { channelManager = f.manager }
        channel.setOption("token", stub.matrix.token)
        channel.setOption("base_url", stub.baseUrl)
        // A short long-poll timeout keeps each poll round brief, so the awaits below see new
        // events quickly.
        channel.setOption("poll_timeout", "1")
        // This message is posted before the channel is enabled, and the last assertion expects
        // nothing in this room's texts afterwards.
        stub.matrix.post("!old:stub", "@ada:stub", "sent before the channel started")
        enable("matrix")
        stub.matrix.invite("!gone:stub", joinable = false) // a refused join does not stop the channel
        stub.matrix.invite("!room:stub")
        // Pairing needs the room to be joined, so the test first waits for the stub to record the
        // join for !room:stub.
        await { stub.matrix.sent.any { it.method == "join" && it.fields["room"] == "!room:stub" } }
        f.pair("matrix", "@ada:stub") { stub.matrix.post("!room:stub", "@ada:stub", "hello") }
        stub.matrix.post("!room:stub", "@ada:stub", "How are you?")
        await { stub.matrix.texts("!room:stub").contains("You said: How are you?") }
        assertTrue(stub.matrix.texts("!old:stub").isEmpty())
    }

    // German writes decimals with a comma; Slack's "oldest" mark must not.
    @Config(qualifiers = "de-rDE")
    @Test fun slackAnswersInTheWatchedChannel() {
        val channel = SlackChannel(f.context, f.holder, f.http).apply { channelManager = f.manager }
        channel.setOption("token", stub.slack.token)
        // The Slack API is reached under /api on the shared base URL, while Matrix and Signal use
        // the base URL as it is.
        channel.setOption("base_url", "${stub.baseUrl}/api")
        channel.setOption("channel", "C1")
        // Polling every 50 ms keeps the waits for the reply short.
        channel.setOption("poll_interval_ms", "50")
        enable("slack")
        f.pair("slack", "U7") { stub.slack.post("C1", "U7", "hello") }
        stub.slack.post("C1", "U7", "Status?")
        await { stub.slack.texts("C1").contains("You said: Status?") }
        // The bot's own messages come back in the history and are not answered.
        assertEquals(1, stub.slack.texts("C1").count { it.startsWith("You said") })
    }

    @Test fun signalAnswersTheSender() {
        val channel = SignalChannel(f.context, f.holder, f.http).also { it.channelManager = f.manager }
        channel.setOption("base_url", stub.baseUrl)
        // The channel is given the stub's own number, and the sender is the different number
        // +15550002, under which the reply is then looked up.
        channel.setOption("number", stub.signal.number)
        channel.setOption("poll_interval_ms", "50")
        enable("signal")
        f.pair("signal", "+15550002") { stub.signal.post("+15550002", "Ada", "hello") }
        stub.signal.post("+15550002", "Ada", "Lunch?")
        await { stub.signal.texts("+15550002").contains("You said: Lunch?") }
    }

    @Test fun webhookAnswersThePeer() {
        val channel = WebhookChannel(f.context, f.holder, f.http).apply { channelManager = f.manager }
        channel.setOption("url", "${stub.baseUrl}/hook")
        channel.setOption("token", stub.webhook.secret)
        channel.setOption("poll_interval_ms", "50")
        enable("webhook")
        // The peer is the sender id bot-1, while the messages live in room-1, which is where the
        // reply is expected.
        f.pair("webhook", "bot-1") { stub.webhook.post("room-1", "bot-1", "hello") }
        stub.webhook.post("room-1", "bot-1", "Build done?")
        await { stub.webhook.texts("room-1").contains("You said: Build done?") }
    }

    @Test fun smsAnswersTheSender() {
        // Built as SwitchingProvider entry 65 builds it.
        SmsChannel(f.context).apply { channelManager = f.manager }
        enable("sms")
        // The shadow of the default SmsManager records the outgoing texts, and @Suppress covers
        // getDefault() being deprecated.
        @Suppress("DEPRECATION") val sms = shadowOf(SmsManager.getDefault())
        // The shadow keeps only the last text sent, so each step waits for its reply.
        receiveSms("+15550003", "hello")
        await { sms.lastSentTextMessageParams?.text == ChannelManager.PAIRING_TEXT }
        // single() fails unless exactly one pairing request is pending, and approve must return
        // true for the test to go on.
        assertTrue(f.manager.approve(f.manager.pairingRequests.value.single()))
        await { sms.lastSentTextMessageParams?.text?.startsWith("You're now connected") == true }
        receiveSms("+15550003", "Where are you?")
        await { sms.lastSentTextMessageParams?.text == "You said: Where are you?" }
        // This checks that the reply went to the sender's number, not only that its text matches.
        assertEquals("+15550003", sms.lastSentTextMessageParams.destinationAddress)
    }

    /** Delivers an incoming SMS as the radio does: an SMS-DELIVER PDU (UCS-2 text) in SMS_RECEIVED. */
    private fun receiveSms(from: String, text: String) {
        val digits = from.removePrefix("+")
        // For "+15550003" the digits "15550003" have an even length, so the chunks 15, 55, 00 and
        // 03 become the bytes 0x51, 0x55, 0x00 and 0x30, each pair with its digits swapped into
        // low and high nibble. A number of odd length gets an F appended; digitToIntOrNull returns
        // null for F, so 15 fills that high nibble.
        val address = (if (digits.length % 2 == 1) digits + "F" else digits).chunked(2)
            .map { ((it[1].digitToIntOrNull() ?: 15) shl 4 or it[0].digitToInt()).toByte() }
        // UTF-16BE gives two bytes per character, for example 28 bytes for "Where are you?", and
        // that byte count is the last header byte before the text.
        val body = text.toByteArray(Charsets.UTF_16BE)
        // The sender's digit count, 8 for +15550003, goes before the address, not its byte count
        // of 4.
        val pdu = byteArrayOf(0, 0x04, digits.length.toByte(), 0x91.toByte()) + address +
            byteArrayOf(0, 0x08, 0x52, 0x21, 0x61, 0x21, 0x43, 0x65, 0x00, body.size.toByte()) + body
        // The PDU travels in the "pdus" extra with format "3gpp", the way SMS_RECEIVED carries it.
        f.context.sendBroadcast(Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION).putExtra("pdus", arrayOf<Any>(pdu)).putExtra("format", "3gpp"))
        // Running the main looper delivers the broadcast to its receivers before the caller starts
        // waiting.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test fun emailAnswersTheSenderByMailOnGreenMail() {
        // Port 0 in both setups asks for free ports, which are read back later as mail.smtp.port
        // and mail.imap.port; both servers listen only on loopback.
        val mail = GreenMail(ServerSetup.dynamicPort(arrayOf(ServerSetup(0, "127.0.0.1", "smtp"), ServerSetup(0, "127.0.0.1", "imap")))).apply { start() }
        try {
            // This is the bot's mailbox, and its password is passed to the channel as the token
            // option.
            mail.setUser("claw@stub.local", "claw@stub.local", "secret")
            // Built as SwitchingProvider entry 66 builds it.
            val channel = EmailChannel(f.context).apply { channelManager = f.manager }
            // SMTP without STARTTLS and IMAP without SSL, to match the plain GreenMail setups
            // above.
            mapOf("address" to "claw@stub.local", "token" to "secret", "smtp_host" to "127.0.0.1", "smtp_port" to "${mail.smtp.port}",
                "smtp_starttls" to "false", "imap_host" to "127.0.0.1", "imap_port" to "${mail.imap.port}", "imap_ssl" to "false",
                "poll_interval_ms" to "100").forEach { (k, v) -> channel.setOption(k, v) }
            // This mail is already in the inbox when the channel starts, and the last assertion
            // checks that no reply quotes it.
            GreenMailUtil.sendTextEmail("claw@stub.local", "ada@stub.local", "Old", "sent before the channel started", mail.smtp.serverSetup)
            enable("email")
            fun toAda() = mail.receivedMessages.filter { m -> m.allRecipients.any { it.toString() == "ada@stub.local" } }
            f.pair("email", "ada@stub.local") { GreenMailUtil.sendTextEmail("claw@stub.local", "ada@stub.local", "Hi", "hello", mail.smtp.serverSetup) }
            GreenMailUtil.sendTextEmail("claw@stub.local", "ada@stub.local", "Plans", "Dinner tonight?", mail.smtp.serverSetup)
            await { toAda().any { GreenMailUtil.getBody(it).trim() == "You said: Dinner tonight?" } }
            // The reply keeps the thread by putting Re: in front of the incoming subject.
            assertEquals("Re: Plans", toAda().last().subject)
            assertTrue(toAda().none { GreenMailUtil.getBody(it).contains("sent before") })
        } finally {
            // Stopping in finally shuts the servers down even when an assertion fails.
            mail.stop()
        }
    }
}
