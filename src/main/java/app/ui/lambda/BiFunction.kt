/*
 * Holds MatchResult::next as a function value for stepping between successive matches.
 */
package app.ui.lambda

val BiFunction: (MatchResult) -> MatchResult? = MatchResult::next
