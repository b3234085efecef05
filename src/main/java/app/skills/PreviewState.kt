/*
 * Screen state holding skill content together with its scan result.
 */
package app.skills

import scan.ScanResult

data class PreviewState(val content: String, val scanResult: ScanResult) : ScreenState() {
    override fun toString(): String = "Preview(content=$content, scanResult=$scanResult)"
}
