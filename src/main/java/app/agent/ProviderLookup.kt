/*
 * Maps an id to the matching AiProvider, falling back to ANTHROPIC when none matches.
 */
package app.agent

fun findById(id: String): AiProvider =
    AiProvider.entries.firstOrNull { it.id == id } ?: AiProvider.ANTHROPIC
