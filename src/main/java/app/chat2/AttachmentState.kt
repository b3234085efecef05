/*
 * Immutable record of one attachment: its content Uri, MIME type, file name and an optional
 * thumbnail Bitmap.
 */
package app.chat2

import android.graphics.Bitmap
import android.net.Uri

public data class AttachmentState(
    public val uri: Uri,
    public val mimeType: String,
    public val fileName: String,
    public val thumbnail: Bitmap?,
)
