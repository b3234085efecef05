/*
 * Drives the Compose screens through the app's own component. The Connectors page is rendered from
 * AssistantViewModel, and the Devices screen (ServiceScreen) from ServiceViewModel. Both view
 * models are obtained from SwitchingProvider with fixed numbers, as they stand. The channel
 * manager is the component's. init points the "anthropic" provider at the local model server but
 * sets no approval mode. IRC tests talk to a real ngircd process or a bare ServerSocket, the
 * pairing test to a chat server, and after each test every channel and the model server are
 * stopped.
 */
package ai.daldedor.mobileclaw.channels

import ai.daldedor.mobileclaw.MobileClawApplication
import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.screens.await
import ai.daldedor.mobileclaw.screens.awaitText
import ai.daldedor.mobileclaw.screens.screenRule
import ai.daldedor.mobileclaw.screens.withHost
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollToNodeAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.channel.ChannelManager
import app.dashboard.ServiceScreen
import app.dashboard.ServiceViewModel
import app.di.SwitchingProvider
import app.ui.AssistantViewModel
import app.ui.PageScreen
import chatstub.ChatStubServer
import java.io.BufferedReader
import java.io.File
import java.io.InputStreamReader
import java.net.ServerSocket
import java.net.Socket
import kotlinx.coroutines.runBlocking
import llmstub.LlmStubServer
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The channels as a user sets them up: tokens on the Connectors page, options and pairing on the Devices screen (view models from the component). */
@RunWith(RobolectricTestRunner::class)
class ChannelScreensTest {
    val compose = screenRule()
    /**
     * screenRule makes the Compose rule, and withHost wraps it as the rule JUnit applies.
     */
    @get:Rule val host = withHost(compose)

    /**
     * Settings are cleared before the component and its repositories are read.
     */
    private val app = ApplicationProvider.getApplicationContext<MobileClawApplication>().also { clearSettings(it) }
    private val component = app.component
    private val manager = component.channelManagerProvider.get()
    private val llm = LlmStubServer().start()

    init {
        val settings = component.settingsRepository.get()
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${llm.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
        }
    }

    @After fun close() {
        manager.channelIds.forEach { manager.channel(it)!!.stop() }
        llm.stop()
    }

    /**
     * Renders ServiceScreen with a fresh view model. Each test calls this only after setting up
     * whatever the screen must show.
     */
    private fun devices() = SwitchingProvider<ServiceViewModel>(component, 4, 1).get().let { vm -> compose.setContent { ServiceScreen(vm) } }

    @Test fun aChannelsTokenIsSavedAndClearedOnTheConnectorsPage() {
        val vm = SwitchingProvider<AssistantViewModel>(component, 6, 1).get()
        compose.setContent { PageScreen(vm) }
        compose.onNodeWithText("Connectors").performScrollTo().performClick()
        // Telegram is the first channel that takes a token.
        compose.onAllNodes(hasSetTextAction() and hasText("Bot Token"))[0].performScrollTo().performTextInput("tg-token")
        compose.onAllNodesWithText("Save")[0].performScrollTo().performClick()
        val telegram = component.telegramChannel.get()
        // The token is saved on the component's telegram channel object. The page then shows
        // "connected".
        compose.await { telegram.token == "tg-token" }
        compose.awaitText("connected")
        compose.onNodeWithText("Disconnect").performScrollTo().performClick()
        // Disconnect empties the token and removes every "connected" label.
        compose.await { telegram.token.isEmpty() && compose.onAllNodesWithText("connected").fetchSemanticsNodes().isEmpty() }
    }

    @Test fun ircSetUpOnTheDevicesScreenIsPairedThereAndAnswersOnNgircd() {
        // Binding port 0 finds a free port. The socket is closed right away so that ngircd can
        // bind the same port.
        val port = ServerSocket(0).use { it.localPort }
        val dir = File(app.cacheDir, "ngircd").apply { mkdirs() }
        val conf = File(dir, "ngircd.conf").apply {
            writeText("[Global]\nName = irc.stub.local\nInfo = test\nListen = 127.0.0.1\nPorts = $port\nMotdPhrase = \"test\"\n" +
                "[Options]\nPAM = no\nIdent = no\nDNS = no\n")
        }
        // -n keeps ngircd in the foreground, so destroy can stop it, and -f gives the config.
        // Output goes to a log file. The binary in /usr/sbin is used if it exists, otherwise the
        // one found on PATH.
        val server = ProcessBuilder(if (File("/usr/sbin/ngircd").exists()) "/usr/sbin/ngircd" else "ngircd", "-n", "-f", conf.path).redirectErrorStream(true).redirectOutput(File(dir, "log")).start()
        try {
            // Waits until the server accepts connections.
            await { runCatching { Socket("127.0.0.1", port).close() }.isSuccess }
            // The 20-second read timeout stops readLine from blocking forever.
            val user = Socket("127.0.0.1", port).apply { soTimeout = 20_000 }
            val input = BufferedReader(InputStreamReader(user.getInputStream()))
            val out = user.getOutputStream()
            fun send(line: String) = out.write("$line\r\n".toByteArray()).also { out.flush() }
            // readUntil answers any PING with a PONG carrying the same token while it reads, and
            // returns the first matching line. The !! throws if the server closes the stream.
            fun readUntil(match: (String) -> Boolean): String {
                while (true) {
                    val line = input.readLine()!!
                    if (line.startsWith("PING")) send("PONG" + line.removePrefix("PING"))
                    if (match(line)) return line
                }
            }
            send("NICK ada"); send("USER ada 0 * :Ada")
            // Numeric 001 in the second field is the server's welcome, sent once registration is
            // done.
            readUntil { it.split(' ').getOrNull(1) == "001" }
            send("JOIN #claw")
            readUntil { it.contains(" 366 ") } // end of the names list: joined

            devices()
            // Scrolls until the irc_channel field is composed, so the option fields can be found
            // by label.
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("irc_channel"))
            mapOf("server" to "127.0.0.1", "port" to "$port", "nick" to "clawbot", "irc_channel" to "#claw").forEach { (key, value) ->
                compose.onNode(hasSetTextAction() and hasText(key)).performTextInput(value)
            }
            compose.onNodeWithContentDescription("Turn irc on or off").performScrollTo().performClick()
            compose.await { manager.channel("irc")!!.isRunning }
            // The user sees the bot, under nick clawbot, join the channel.
            readUntil { it.startsWith(":clawbot") && it.contains("JOIN") }
            send("PRIVMSG #claw :hello")
            // The unpaired user's first message is answered in the channel with the pairing text.
            assertTrue(readUntil { it.contains("PRIVMSG #claw") }.endsWith(ChannelManager.PAIRING_TEXT))
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasText("Pairing requests"))
            // The request card names the sender nick and channel.
            compose.awaitText("ada on irc")
            compose.onNodeWithText("Approve").performClick()
            readUntil { it.contains("PRIVMSG #claw :You're now connected") }
            send("PRIVMSG #claw :ping")
            // After approval the model server's echo comes back in the channel.
            readUntil { it.endsWith("PRIVMSG #claw :You said: ping") }
            user.close()
        } finally {
            // destroy runs in finally, so ngircd stops even when an assertion fails.
            server.destroy()
        }
    }

    @Test fun ircTurnedOnOnTheDevicesScreenConnectsOffTheMainThread() {
        // A bare socket plays the server. accept waits at most 20 seconds.
        ServerSocket(0).apply { soTimeout = 20_000 }.use { server ->
            manager.channel("irc")!!.apply { setOption("server", "127.0.0.1"); setOption("port", "${server.localPort}") }
            devices()
            compose.onNode(hasScrollToNodeAction()).performScrollToNode(hasContentDescription("Turn irc on or off"))
            compose.onNodeWithContentDescription("Turn irc on or off").performClick()
            // The server welcomes the client only now that the click has returned: a start on the main thread would
            // still be waiting for this line there.
            server.accept().use { client ->
                client.getOutputStream().write(":irc.stub 001 mobileclaw :Welcome\r\n".toByteArray())
                compose.await { manager.channel("irc")!!.isRunning }
            }
        }
    }

    @Test fun aPairingRequestIsDeniedOrApprovedAndAPairedSenderRemovedOnTheDevicesScreen() {
        // Each test starts its own chat server, and it is stopped in finally.
        val chat = ChatStubServer().start()
        val tg = chat.telegram
        try {
            component.telegramChannel.get().apply { setOption("token", tg.token); setOption("base_url", chat.baseUrl); setOption("poll_timeout", "1") }
            runBlocking { manager.setEnabled("telegram", true) }
            devices()
            // Chat 7, named Bob, sends its first message and shows up as a pairing request on the
            // screen.
            tg.post(7, "Bob", "hi")
            compose.awaitText("Bob on telegram")
            compose.onNodeWithText("Deny").performClick()
            // Denying sends this reply to the sender.
            await { tg.texts(7).last() == "Pairing request denied." }
            // The request list is empty and its card is gone from the screen.
            compose.await { manager.pairingRequests.value.isEmpty() && compose.onAllNodesWithText("Bob on telegram").fetchSemanticsNodes().isEmpty() }

            tg.post(7, "Bob", "hi again")
            compose.awaitText("Bob on telegram")
            compose.onNodeWithText("Approve").performClick()
            // Approving sends the welcome text.
            await { tg.texts(7).last() == "You're now connected to MobileClaw! Send any message to chat with the AI." }
            // The paired sender is removed through DeferredAction kind 17: the next message asks to pair again.
            compose.onNodeWithText("Remove").performClick()
            // Remove unpairs the sender.
            compose.await { !manager.isPaired("telegram", "7") }
            tg.post(7, "Bob", "still there?")
            // The next message gets the pairing text again.
            await { tg.texts(7).last() == ChannelManager.PAIRING_TEXT }
        } finally {
            chat.stop()
        }
    }
}
