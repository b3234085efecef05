/*
 * Exception for download failures; both constructors pass message and cause straight to Exception.
 */
package app.agent

class DownloadException : Exception {
    constructor(message: String, cause: Exception) : super(message, cause)

    constructor(message: String?, cause: Throwable?) : super(message, cause)
}
