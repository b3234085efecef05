/*
 * Stand-in for LiteRT-LM (com.google.ai.edge.litertlm), which can't load on this JVM: the served AAR is Java 21
 * bytecode with Android-only native code. Only the members the app calls, written from its callers.
 * Configuration of the engine and its conversations.
 */
package com.google.ai.edge.litertlm

/** Where inference runs. */
sealed class Backend(val name: String) {
    class CPU(val numOfThreads: Int? = null) : Backend("CPU")
    class GPU : Backend("GPU")
}

class EngineConfig(
    val modelPath: String,
    val backend: Backend = Backend.CPU(),
    val maxNumTokens: Int? = null,
    val cacheDir: String? = null,
)

class SamplerConfig(val topK: Int, val topP: Double, val temperature: Double)

class ConversationConfig(
    val systemInstruction: Contents? = null,
    val samplerConfig: SamplerConfig? = null,
    val extraContext: Map<String, Any> = emptyMap(),
)
