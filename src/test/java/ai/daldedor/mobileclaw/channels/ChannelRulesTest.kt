/*
 * Tests ChannelManager's rules: pairing, a session per chat, the approval policy, channels that
 * start once built, text chunking and reporting send failures. Messages go straight into
 * manager.receive as "telegram" Incoming values, and replies are read back as the texts the chat
 * server got for that chat. A DiscordChannel configured with the server's telegram token and base
 * URL is what the later tests treat as the "telegram" channel. The fixture is closed after each
 * test.
 */
package ai.daldedor.mobileclaw.channels

import android.app.Application
import android.os.Looper
import app.agent.ToolApprovalMode
import app.channel.ChannelManager
import app.channel.DiscordChannel
import app.channel.Incoming
import app.channel.MatrixChannel
import app.channel.WebhookChannel
import app.crew.agent.ToolResult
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
class ChannelRulesTest {
    private val f = ChannelFixture()
    private val tg = f.chat.telegram
    private val channel = DiscordChannel(f.holder, f.http, f.context, f.settings).apply {
        channelManager = f.manager
        setOption("token", tg.token)
        setOption("base_url", f.chat.baseUrl)
    }

    @After fun close() = f.close()

    private fun message(chat: Long, text: String) =
        runBlocking { f.manager.receive(Incoming("telegram", "$chat", "$chat", "User $chat", text, null, "text", 0)) }

    private fun pair(chat: Long) {
        message(chat, "hi")
        // No polling is needed here because receive has already finished when message returns.
        assertTrue(f.manager.approve(f.manager.pairingRequests.value.first { it.senderId == "$chat" }))
    }

    @Test fun pairingStates() {
        message(1, "hi")
        message(1, "hi again")
        // Each of the two unpaired messages got the pairing text back.
        assertEquals(listOf(ChannelManager.PAIRING_TEXT, ChannelManager.PAIRING_TEXT), tg.texts(1))
        // single() shows that the two messages produced only one request.
        val request = f.manager.pairingRequests.value.single() // one open request per sender
        assertTrue(f.manager.approve(request))
        assertFalse(f.manager.approve(request)) // a request is answered once
        assertFalse(f.manager.deny(request))
        assertTrue(f.manager.isPaired("telegram", "1"))
        assertFalse(f.manager.isPaired("sms", "1")) // pairing is per channel
        // Paired senders outlast the manager; unpairing ends it.
        assertTrue(ChannelManager(f.context, f.apiClient, f.settings, f.replyDispatcher, f.http, emptyMap(), f.access).isPaired("telegram", "1"))
        f.manager.unpair("telegram", "1")
        message(1, "still there?") // asked to pair again (the approval's own reply is sent on its own time)
        // Three pairing texts: two from before approval and one after unpairing. The approval
        // reply is not counted because it differs.
        assertEquals(3, tg.texts(1).count { it == ChannelManager.PAIRING_TEXT })
    }

    @Test fun eachChatHasItsOwnSession() {
        pair(1)
        pair(2)
        message(1, "one")
        message(2, "two")
        message(1, "three")
        val texts = f.manager.session("telegram", "1").map { it.content.toString() }
        // Chat 1's session has four entries: its two messages and two replies. Chat 2's message is
        // not among them.
        assertEquals(4, texts.size)
        assertTrue(texts[0].contains("one") && texts[2].contains("three") && texts.none { it.contains("two") })
        // The model server answers "You said: " plus the text, once for each message.
        assertEquals(listOf("You said: one", "You said: three"), tg.texts(1).filter { it.startsWith("You said") })
    }

    @Test fun aToolThePolicyHoldsBackIsNotRun() {
        runBlocking { f.settings.setApprovalMode(ToolApprovalMode.ASK) }
        // The controller only sees the new mode after the main looper runs, so the test waits
        // before pairing.
        await { shadowOf(Looper.getMainLooper()).idle(); f.access.mode.value == ToolApprovalMode.ASK }
        pair(1)
        message(1, "Please send this on telegram with the channel tool")
        // The refusal is passed to the model, and the model's echo is the last thing sent to the
        // chat.
        assertEquals("The tool returned: The user has not approved the tool channel, so it was not run.", tg.texts(1).last())
        assertFalse(tg.texts(1).contains("Please send this on telegram with the channel tool"))
    }

    @Test fun aChannelTurnedOnStartsOnceItIsBuilt() {
        // As after a restart: the options and the switch are stored, then the app builds the channel.
        WebhookChannel(f.context, f.holder, f.http).apply { setOption("url", "${f.chat.baseUrl}/hook"); setOption("token", f.chat.webhook.secret) }
        runBlocking { f.manager.setEnabled("webhook", true) }
        val channel = WebhookChannel(f.context, f.holder, f.http).apply { channelManager = f.manager }
        await { channel.isRunning }
    }

    @Test fun longTextsAreSplitAtALineBreakNearTheEnd() {
        val text = "a".repeat(3000) + "\n" + "b".repeat(3000)
        // 6001 characters with a newline in the middle become two 3000-character parts, and the
        // newline is dropped.
        assertEquals(listOf("a".repeat(3000), "b".repeat(3000)), DiscordChannel.chunk(text, 4096))
        val flat = "c".repeat(9000)
        // 9000 characters with no newline are cut at the limit: 4096 + 4096 + 808 = 9000.
        assertEquals(listOf(4096, 4096, 808), DiscordChannel.chunk(flat, 4096).map { it.length })
        assertEquals(listOf("short"), DiscordChannel.chunk("short", 4096))
    }

    @Test fun channelsReportTheirServersFailures() {
        pair(1)
        channel.setOption("base_url", "http://127.0.0.1:9") // nothing listens there
        val sent = runBlocking {
            f.channelTool.resolve(mapOf("action" to JsonPrimitive("send"), "channel" to JsonPrimitive("telegram"),
                "target" to JsonPrimitive("1"), "text" to JsonPrimitive("x")))
        }
        // The failed send comes back as an ErrorResult with this exact text and does not throw.
        assertEquals(ToolResult.ErrorResult("telegram could not send to 1."), sent)
        // A refused token: the channel does not start, and the others are still started.
        val matrix = MatrixChannel(f.context, f.holder, f.http).apply {
            channelManager = f.manager
            setOption("token", "wrong")
            setOption("base_url", f.chat.baseUrl)
        }
        runBlocking { f.manager.setEnabled("matrix", true) }
        // With the wrong token the matrix channel is enabled but not running.
        assertFalse(matrix.isRunning)
        channel.setOption("base_url", f.chat.baseUrl)
        runBlocking { f.manager.setEnabled("telegram", true) }
        // After the base URL is restored, enabling "telegram" starts the channel, so the matrix
        // failure did not block it.
        assertTrue(channel.isRunning)
    }
}
