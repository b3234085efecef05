/*
 * The download state of one local model. Its cases are the top-level classes DownloadingState,
 * Downloaded, Error and Unavailable, named here as callers spell them; NotDownloaded is a model
 * with no file yet. The base is abstract rather than sealed because DownloadingState is Java.
 */
package app.agent

abstract class DownloadState {
    object NotDownloaded : DownloadState() {
        override fun toString() = "NotDownloaded"
    }

    typealias Downloading = DownloadingState
    typealias Downloaded = app.agent.Downloaded
    typealias Error = app.agent.Error
    typealias Unavailable = app.agent.Unavailable
}
