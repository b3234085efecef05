/*
 * Stand-in for LiteRT-LM's conversation (see Config.kt for why). Each turn answers the user's text: it keeps the
 * turns it was sent, streams the reply word by word to the callback on a background thread, and, where the
 * conversation was created with "enable_thinking", streams a thought first in the "thought" channel.
 */
package com.google.ai.edge.litertlm

import kotlin.concurrent.thread

class Conversation internal constructor(private val engine: Engine, private val config: ConversationConfig) : AutoCloseable {
    private val turns = mutableListOf<String>()
    private var alive = true

    fun sendMessageAsync(contents: Contents, callback: MessageCallback) {
        if (!alive || !engine.isInitialized()) {
            callback.onError(IllegalStateException("Conversation is closed."))
            return
        }
        val prompt = contents.toString()
        turns += prompt
        val thinking = config.extraContext["enable_thinking"] == true
        thread(name = "litertlm-conversation") {
            if (thinking) {
                callback.onMessage(Message(Contents.of(), mapOf("thought" to "The user wrote ${prompt.length} characters.")))
            }
            val reply = reply(prompt)
            reply.split(' ').forEachIndexed { i, word ->
                callback.onMessage(Message(Contents.of(Content.Text(if (i == 0) word else " $word"))))
            }
            callback.onDone()
        }
    }

    private fun reply(prompt: String): String {
        val system = config.systemInstruction.toString().takeIf { it.isNotBlank() }
        val line = prompt.trim().lineSequence().lastOrNull { it.isNotBlank() } ?: ""
        return buildString {
            append("[${engine.modelName}] You said: ").append(line)
            append(" (turn ").append(turns.size)
            if (system != null) append(", with instructions")
            append(')')
        }
    }

    override fun close() {
        alive = false
    }
}
