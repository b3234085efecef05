/*
 * Stand-in for LiteRT-LM's message types (see Config.kt for why): content parts, messages and the streaming
 * callback.
 */
package com.google.ai.edge.litertlm

sealed class Content {
    class Text(val text: String) : Content()
}

class Contents private constructor(val contents: List<Content>) {
    override fun toString(): String = contents.filterIsInstance<Content.Text>().joinToString("") { it.text }

    companion object {
        fun of(vararg contents: Content): Contents = Contents(contents.toList())
    }
}

/** One streamed piece of a reply; a thought goes in the "thought" channel. */
class Message(val contents: Contents, val channels: Map<String, String> = emptyMap())

interface MessageCallback {
    fun onMessage(message: Message)
    fun onDone()
    fun onError(throwable: Throwable)
}

class LiteRtLmJniException(message: String) : Exception(message)
