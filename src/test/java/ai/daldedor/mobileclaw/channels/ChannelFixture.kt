/*
 * Builds the channel layer by hand: settings, a local model server and chat server, an auth
 * holder, one shared OkHttp client, the access controller, the channel and Telegram tools, the
 * chat client, the reply dispatcher and a ChannelManager that holds both tools. ChannelTool and
 * ChannelManager need each other, so the tool gets a lazy provider that reads managerRef, and
 * managerRef is set once the manager exists. init points the "anthropic" provider at the model
 * server and waits until BYPASS_ALL is in force. close stops every channel and both servers. The
 * top-level await polls for a condition and is shared by the channel tests.
 */
package ai.daldedor.mobileclaw.channels

import ai.daldedor.mobileclaw.clearSettings
import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.DreamStore
import app.agent.LocalModelRepository
import app.agent.ReplyDispatcher
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.channel.ChannelManager
import app.connector.AuthServiceHolder
import app.crew.agent.ChannelTool
import app.crew.agent.TelegramTool
import app.crew.agent.Tool
import app.flow.SettingsRepository
import chatstub.ChatStubServer
import dagger.internal.DoubleCheck
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import llmstub.LlmStubServer
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import scan.SkillRegistry

/** The channel layer as app/di/SwitchingProvider builds it (entries 0-7, 36, 39-42), against the stand-in servers. */
class ChannelFixture {
    val context: Context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    val settings = SettingsRepository(context)
    val llm = LlmStubServer().start()
    val chat = ChatStubServer().start()
    val holder = AuthServiceHolder(context, settings)
    val http = HttpClient(OkHttp)
    val access = ToolAccessController(settings)
    /**
     * managerRef stays null until the manager's also block runs. If the lazy value is read before
     * then, the !! throws.
     */
    private var managerRef: ChannelManager? = null
    /**
     * DoubleCheck.lazy calls the provider once and keeps the result.
     */
    val channelTool = ChannelTool(DoubleCheck.lazy(Provider { managerRef!! }), context)
    val telegramTool = TelegramTool(http, holder)
    val apiClient = ClaudeApiClient(ChatEngine(context, settings, access), LocalModelRepository(context), settings)
    val replyDispatcher = ReplyDispatcher(SkillRegistry(context, settings), settings, DreamStore(context))
    val manager = ChannelManager(context, apiClient, settings, replyDispatcher, http,
        listOf<Tool>(channelTool, telegramTool).associateBy { it.name }, access).also { managerRef = it }

    init {
        runBlocking {
            settings.setNamedValue("anthropic", "test-key")
            settings.logEvent("anthropic", "${llm.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
            settings.setApprovalMode(ToolApprovalMode.BYPASS_ALL)
        }
        // The controller's scope runs on the main looper.
        await { shadowOf(Looper.getMainLooper()).idle(); access.mode.value == ToolApprovalMode.BYPASS_ALL }
    }

    fun close() {
        // The !! expects a channel for every listed id.
        manager.channelIds.forEach { manager.channel(it)!!.stop() }
        chat.stop()
        llm.stop()
    }

    /** Pairs [senderId] of [channelId] the way a user does: its first message asks, the app approves. */
    fun pair(channelId: String, senderId: String, send: () -> Unit) {
        send()
        // The request is created asynchronously after send, so the helper polls until a request
        // for this channel and sender appears.
        await { manager.pairingRequests.value.any { it.channelId == channelId && it.senderId == senderId } }
        // approve must return true. It takes the sender's first request by sender id alone.
        assertTrue(manager.approve(manager.pairingRequests.value.first { it.senderId == senderId }))
    }
}

/**
 * The condition is checked before the deadline, so a condition that is already true returns at
 * once. Otherwise it is polled every 20 ms. With seconds = 20 the deadline is now + 20000 ms,
 * after which check throws IllegalStateException.
 */
fun await(seconds: Int = 20, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "condition not met in $seconds s" }
        Thread.sleep(20)
    }
}
