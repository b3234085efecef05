/*
 * Sealed, so a when over segments covers both the text and tool kinds without an else branch.
 */
package ai.daldedor.mobileclaw.data.model

/** A segment of message content: either plain text or a tool activity. */
sealed interface ContentSegment {
    data class Text(val text: String) : ContentSegment
    data class Tool(val activity: ToolActivity) : ContentSegment
}
