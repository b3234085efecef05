/*
 * Stand-in for LiteRT-LM (com.google.ai.edge.litertlm), which can't load on this JVM: the served AAR is Java 21
 * bytecode with Android-only native code. Only the members the app calls, written from its callers.
 * Configuration of the engine and its conversations.
 */
package com.google.ai.edge.litertlm

/** Where inference runs. */
sealed class Backend(val name: String) {
    class CPU : Backend("CPU")
    class GPU : Backend("GPU")
}

class EngineConfig(
    val modelPath: String,
    val backend: Backend,
    val maxNumTokens: Int?,
    val cacheDir: String,
)

class ConversationConfig(
    val systemInstruction: Contents,
    val extraContext: Map<String, Any>,
)
