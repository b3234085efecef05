/*
 * Screen state carrying an error message, printed as Error(message=...).
 */
package app.skills

data class ErrorState(val message: String) : ScreenState() {
    override fun toString(): String = "Error(message=$message)"
}
