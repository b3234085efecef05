/*
 * Message content holding a code snippet and an optional language tag.
 */
package app.chat2

data class CodeBlock(
    val code: String,
    val language: String?
) : MessageContent
