/*
 * The skills screen's install dialog: null shows none, each state one dialog (see ScreenComponents).
 */
package app.skills

abstract class ScreenState

/** A skill URL is being fetched. */
object LoadingState : ScreenState() {
    override fun toString(): String = "Loading"
}
