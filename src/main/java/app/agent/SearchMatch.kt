package app.agent

/**
 * A single search result.
 */
data class SearchMatch(
    val source: String,
    val line: String,     // the matching line
    val score: Double
)
