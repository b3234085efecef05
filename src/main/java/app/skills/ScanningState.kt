/*
 * Screen state holding the skill content that is being scanned.
 */
package app.skills

data class ScanningState(val content: String) : ScreenState() {
    override fun toString(): String = "Scanning(content=$content)"
}
