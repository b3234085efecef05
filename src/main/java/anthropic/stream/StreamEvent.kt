/*
 * One piece of a reply as it streams, handed to a provider's onDelta.
 */
package anthropic.stream

sealed interface StreamEvent {
    /** The next piece of the reply's text. */
    data class TextDelta(val text: String) : StreamEvent
}
