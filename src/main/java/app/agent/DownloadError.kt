/*
 * Failed-download state holding a message describing what went wrong.
 */
package app.agent

data class Error(val message: String) : DownloadState()
