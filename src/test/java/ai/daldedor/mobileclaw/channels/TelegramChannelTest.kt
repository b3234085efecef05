/*
 * Drives the channel enabled as "telegram" against the fixture's stub Telegram API; each test
 * pairs chat 42 and then checks what the stub recorded as sent. Besides the plain reply, it covers
 * the typing action and replies that come back through the channel tool and through the telegram
 * tool. It also covers polling that resumes on a network callback after it has given up, the
 * splitting of a long reply, and a file upload through the channel tool. The channel and its
 * options are set up by the field initializers and the init block, so they exist before each test,
 * and the fixture is closed after it.
 */
package ai.daldedor.mobileclaw.channels

import android.app.Application
import android.net.ConnectivityManager
import app.channel.DiscordChannel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class TelegramChannelTest {
    private val f = ChannelFixture()
    private val tg = f.chat.telegram

    /** Built as SwitchingProvider entry 64 builds it. */
    private val channel = DiscordChannel(f.holder, f.http, f.context, f.settings).apply { channelManager = f.manager }

    init {
        channel.setOption("token", tg.token)
        channel.setOption("base_url", f.chat.baseUrl)
        channel.setOption("poll_timeout", "1")
        // A short retry delay lets the failed polls give up within the sleeps of the network test.
        channel.setOption("retry_delay_ms", "10")
        runBlocking { f.manager.setEnabled("telegram", true) }
    }

    @After fun close() = f.close()

    @Test fun pairedSenderIsAnsweredInItsChat() {
        f.pair("telegram", "42") { tg.post(42, "Ada", "hello") }
        tg.post(42, "Ada", "What time is it?")
        await { tg.texts(42).contains("You said: What time is it?") }
        // The channel also signals typing, recorded by the stub as a sendChatAction with action
        // typing.
        assertTrue(tg.sent.any { it.method == "sendChatAction" && it.fields["action"] == "typing" })
    }

    @Test fun modelSendsWithTheChannelToolAndTheTelegramTool() {
        f.pair("telegram", "42") { tg.post(42, "Ada", "hello") }
        tg.post(42, "Ada", "Please send this on telegram with the channel tool")
        // Each request is answered with the tool's result text, and the two tools word their
        // confirmations differently.
        await { tg.texts(42).contains("The tool returned: Sent on telegram to 42.") }
        assertTrue(tg.texts(42).contains("Please send this on telegram with the channel tool"))

        tg.post(42, "Ada", "Please use the telegram tool to send a note")
        await { tg.texts(42).contains("The tool returned: Sent to Telegram chat 42.") }
        assertTrue(tg.texts(42).contains("Please use the telegram tool to send a note"))
    }

    @Test fun pollingStartsAgainWhenTheNetworkComesBack() {
        f.pair("telegram", "42") { tg.post(42, "Ada", "hello") }
        channel.setOption("base_url", "http://127.0.0.1:9") // the network is gone: polling fails and gives up
        // This gives the failing polls time to use up their retries before the base URL is
        // restored.
        Thread.sleep(2500)
        channel.setOption("base_url", f.chat.baseUrl)
        tg.post(42, "Ada", "back online")
        // This is long enough for a running poller to have picked up the message, so its absence
        // shows that polling has stopped.
        Thread.sleep(1500)
        assertFalse(tg.texts(42).contains("You said: back online")) // nobody polls any more
        // The connectivity service calls the callback the channel registered.
        val cm = f.context.getSystemService(ConnectivityManager::class.java)!!
        // Calling onAvailable on every registered callback acts as the network coming back, and
        // the reply then arrives with no other restart.
        shadowOf(cm).networkCallbacks.forEach { it.onAvailable(cm.activeNetwork!!) }
        await { tg.texts(42).contains("You said: back online") }
    }

    @Test fun longReplyIsSplitAndAFileIsUploaded() {
        f.pair("telegram", "42") { tg.post(42, "Ada", "hello") }
        // The message is 5,000 characters; with the "You said: " prefix the reply is 5,010, and
        // the test expects it in exactly two pieces.
        val long = "word ".repeat(1000)
        tg.post(42, "Ada", long)
        // dropWhile skips the pairing exchange and the user's own long message, leaving only the
        // pieces of the reply.
        await { tg.texts(42).dropWhile { !it.startsWith("You said") }.size >= 2 }
        val pieces = tg.texts(42).dropWhile { !it.startsWith("You said") }
        assertTrue(pieces.all { it.length <= DiscordChannel.MAX_MESSAGE })
        // Joining the pieces with nothing between them must give back the whole reply, so the
        // split neither loses nor adds characters.
        assertTrue(pieces.size == 2 && pieces.joinToString("") == "You said: $long")

        // 300 bytes are written under filesDir, and the tool's relative path resolves there, as
        // the recorded file name and size show.
        java.io.File(f.context.filesDir, "report.txt").writeText("x".repeat(300))
        val result = runBlocking {
            f.channelTool.resolve(mapOf("action" to JsonPrimitive("upload"), "channel" to JsonPrimitive("telegram"),
                "path" to JsonPrimitive("report.txt"), "text" to JsonPrimitive("The report")))
        }
        assertEquals("Sent on telegram to 42.", result.output)
        // The upload is the last request the stub recorded.
        val upload = tg.sent.last()
        assertEquals("sendDocument", upload.method)
        assertEquals(mapOf("chat_id" to "42", "caption" to "The report", "file" to "report.txt", "size" to "300"), upload.fields)
    }
}
