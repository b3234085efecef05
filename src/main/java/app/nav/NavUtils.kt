/*
 * Collects small top-level helpers that share no state. They cover arithmetic and string building,
 * argument checks, a Composer helper and a kind-to-name lookup. The append helpers change the
 * caller's StringBuilder and return all of its contents as a String.
 */
package app.nav

import androidx.compose.runtime.Composer
import app.tools.ToolComponentHolder
import app.ui.compose.DefaultPalette
import app.variance.CompositeEncoderImpl

// --- expressions ---

fun roundScaled(
    lower: Float,
    delta: Float,
    averageLines: Float,
): Int =
    Math
        .round(
            (lower + delta) * averageLines,
        ).toInt()

/**
 * Example: f = 0f has hash 0, so with j = 3 and i = 2 the result is 6. Int overflow wraps without
 * an error.
 */
fun hashMix(
    f: Float,
    j: Int,
    i: Int,
): Int = (f.hashCode() + j) * i

/**
 * Example: appendInt(7, "n=") returns "n=7".
 */
fun appendInt(
    i: Int,
    tag: String,
): String = StringBuilder(tag).append(i).toString()

/**
 * sb keeps the appended text after the call. The returned String is the whole builder, not just
 * the new part.
 */
fun appendFloatChar(
    sb: StringBuilder,
    f: Float,
    separator: Char,
): String =
    sb.append(f).append(separator).toString()

fun appendIntChar(
    sb: StringBuilder,
    i: Int,
    separator: Char,
): String =
    sb.append(i).append(separator).toString()

fun appendStringChar(
    sb: StringBuilder,
    prettyName: String,
    separator: Char,
): String =
    sb.append(prettyName).append(separator).toString()

/**
 * Only value's nullness matters. When it is not null, the result is a new empty builder. When it
 * is null, the exception message names expression.
 */
fun checkedBuilder(
    value: String?,
    expression: String,
): StringBuilder {
    if (value == null) throw NullPointerException("$expression must not be null")
    return StringBuilder()
}

/**
 * Example: concatBuilder("a", "b", "c") holds "abc".
 */
fun concatBuilder(
    self: String,
    a: String,
    b: String,
): StringBuilder = StringBuilder(self).append(a).append(b)

/**
 * rise goes through append(Any?), so a null rise adds the text "null".
 */
fun concatBuilderWith(
    self: String,
    rise: Any?,
    fastest: String,
): StringBuilder =
    StringBuilder(self).append(rise).append(fastest)

// --- statements ---

fun checkAllPositive(
    maxLines: Int,
    maxFileSize: Int,
    maxEstimatedNumberOfFiles: Int,
    maxMethods: Int,
    maxNodes: Int,
) {
    // Each limit is checked separately, in parameter order, starting with maxLines.
    CompositeEncoderImpl.checkPositive(maxLines)
    CompositeEncoderImpl.checkPositive(maxFileSize)
    CompositeEncoderImpl.checkPositive(maxEstimatedNumberOfFiles)
    CompositeEncoderImpl.checkPositive(maxMethods)
    CompositeEncoderImpl.checkPositive(maxNodes)
}

fun <T> keyedContent(
    key: Int,
    composer: Composer,
    changed: Int,
    content: T.(Int) -> Unit,
) {
    // Stores key as the remembered value in the current slot. Then content is scheduled on the
    // current node, with changed as its argument.
    composer.updateRememberedValue(key)
    composer.apply(changed, content)
}

fun appendFormattedLong(
    l: Long,
    unit: String,
    sb: StringBuilder,
) {
    // unit follows the formatted value directly, with no space between them.
    sb.append(DefaultPalette.format(l)).append(unit)
}

fun resetAndSeek(
    h: ToolComponentHolder,
    lower: Long,
) {
    // The callback is reset before the new duration is set.
    h.getCallback().reset()
    h.setDuration(lower)
}

/**
 * Returns Nothing, so it always throws. First it joins the parts with no separators, so index 2
 * with "a", "b", "c" gives "2abc". That text is passed to r1.d_2.U, and the exception itself has
 * no message.
 */
fun appendAndFail(
    sb: StringBuilder,
    index: Int,
    what: String,
    why: String,
    message: String,
): Nothing {
    sb.append(index).append(what).append(why).append(message)
    r1.d_2.U(sb.toString())
    throw NullPointerException()
}

/**
 * Kinds 1 to 4 have names. Any other value, including 0 and negative numbers, returns the string
 * "null", not a null reference.
 */
fun descriptorKindName(
    kind: Int,
): String =
    when (kind) {
        1 -> "DECLARATION"
        2 -> "FAKE_OVERRIDE"
        3 -> "DELEGATION"
        4 -> "SYNTHESIZED"
        else -> "null"
    }
