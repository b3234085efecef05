/*
 * Completed-download state carrying the stored file path and its size in bytes.
 */
package app.agent

data class Downloaded(val localPath: String, val fileSizeBytes: Long) : DownloadState()
