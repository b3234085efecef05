/*
 * Message content that carries a single plain text string.
 */
package app.chat2

data class InlineText(
    val text: String,
) : MessageContent {
    override fun toString(): String = "Inline(text=$text)"
}
