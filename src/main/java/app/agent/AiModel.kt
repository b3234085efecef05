/*
 * Pairs a model identifier with the name shown for it.
 */
package app.agent

data class AiModel(
    val id: String,
    val displayName: String
) {
    val modelId: String get() = id
    val name: String get() = displayName
}
