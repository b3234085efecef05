/*
 * Wraps a regex Matcher that already holds a match as a Kotlin MatchResult, reading value and
 * range from the matcher's current state. next builds a fresh matcher for the same pattern and
 * input and passes it on with the start index.
 */
package app.ui.lambda

import app.ui.lambda.i
import app.ui.lambda.k_2
import java.util.regex.Matcher
import m8.n4_2

internal class MatcherMatchResult(
    private val matcher: Matcher,
    private val input: CharSequence,
) : MatchResult {
  override val groups: MatchGroupCollection = k_2(this, 0)

  // Built on first access and reused afterwards.
  override val groupValues: List<String>
    get() {
      if (groupValuesList == null) {
        groupValuesList = i(this, 0)
      }
      return groupValuesList!!
    }

  /**
   * until makes the end exclusive, so an empty match at 3 gives 3 until 3, which is an empty
   * range.
   */
  override val range: IntRange get() = matcher.start() until matcher.end()

  private var groupValuesList: List<String>? = null

  override val value: String get() = matcher.group()

  override fun next(): MatchResult? {
    // An empty match advances one character so the search cannot stall.
    val nextIndex = matcher.end() + if (matcher.end() == matcher.start()) 1 else 0
    // nextIndex may equal input.length, so an empty match at the very end can still be looked for.
    return if (nextIndex <= input.length)
      n4_2.f(matcher.pattern().matcher(input), nextIndex, input)
    else null
  }
}
