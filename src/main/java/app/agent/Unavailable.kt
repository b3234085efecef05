/*
 * State for a download that cannot proceed, with the reason why.
 */
package app.agent

data class Unavailable(val reason: String) : DownloadState()
