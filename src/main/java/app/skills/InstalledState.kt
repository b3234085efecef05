/*
 * Screen state naming an installed skill, printed as Installed(skillId=...).
 */
package app.skills

data class InstalledState(val skillId: String) : ScreenState() {
    override fun toString(): String = "Installed(skillId=$skillId)"
}
