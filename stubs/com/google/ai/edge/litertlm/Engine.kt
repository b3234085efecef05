/*
 * Stand-in for LiteRT-LM's engine (see Config.kt for why). It loads the model file it is handed: a missing,
 * empty or unreadable file fails as the native engine does, with a LiteRtLmJniException. This host has no GPU
 * delegate, so a GPU backend fails to initialize and the app falls back to CPU. Replies are computed from the
 * conversation by Conversation.
 */
package com.google.ai.edge.litertlm

import java.io.File

class Engine(private val engineConfig: EngineConfig) : AutoCloseable {
    private var initialized = false
    internal var modelName: String = ""

    fun isInitialized(): Boolean = initialized

    fun initialize() {
        val file = File(engineConfig.modelPath)
        if (!file.isFile || !file.canRead() || file.length() == 0L) {
            throw LiteRtLmJniException("Failed to load model: ${engineConfig.modelPath}")
        }
        if (engineConfig.backend is Backend.GPU) {
            throw LiteRtLmJniException("GPU delegate not available on this device")
        }
        modelName = file.nameWithoutExtension
        initialized = true
    }

    fun createConversation(conversationConfig: ConversationConfig): Conversation {
        check(initialized) { "Engine is not initialized." }
        return Conversation(this, conversationConfig)
    }

    override fun close() {
        initialized = false
    }
}
