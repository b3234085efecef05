/*
 * Bundles message text with an attachment URI and MIME type, both nullable.
 */
package app.chat2

import android.net.Uri

data class QueuedMessage(
    val text: String,
    val attachmentUri: Uri?,
    val attachmentMimeType: String?,
)
