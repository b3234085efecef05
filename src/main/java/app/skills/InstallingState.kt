/*
 * Screen state for a skill being installed, keyed by its id.
 */
package app.skills

data class InstallingState(val skillId: String) : ScreenState() {
    override fun toString(): String = "Installing(skillId=$skillId)"
}
