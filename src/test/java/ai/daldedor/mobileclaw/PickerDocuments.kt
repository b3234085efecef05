package ai.daldedor.mobileclaw

import android.content.ContentProvider
import android.content.ContentValues
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import java.io.File
import java.net.URLConnection
import org.robolectric.Robolectric

/**
 * Stand-in for the device's storage provider (the host's part, as the system's pickers are): a document id is the
 * file's absolute path, so the document URI of a file is `content://AUTHORITY/document/<path>` and the tree URI of a
 * folder `content://AUTHORITY/tree/<path>`. Answers `android:createDocument` (makes the named file in the folder),
 * `openFile`, `getType` (by the name's extension) and `query` (the display name).
 */
class PickerDocuments : ContentProvider() {
    override fun onCreate() = true

    override fun call(method: String, arg: String?, extras: Bundle?): Bundle? {
        if (method != "android:createDocument" || extras == null) return super.call(method, arg, extras)
        @Suppress("DEPRECATION") val parent = extras.getParcelable<Uri>(DocumentsContract.EXTRA_URI)!!
        val file = File(DocumentsContract.getDocumentId(parent), extras.getString(DocumentsContract.Document.COLUMN_DISPLAY_NAME)!!)
        file.createNewFile()
        return Bundle().apply { putParcelable(DocumentsContract.EXTRA_URI, DocumentsContract.buildDocumentUriUsingTree(parent, file.path)) }
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String? = URLConnection.guessContentTypeFromName(file(uri).name)

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, args: Array<out String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(OpenableColumns.DISPLAY_NAME)
        return MatrixCursor(columns).apply { addRow(columns.map { if (it == OpenableColumns.DISPLAY_NAME) file(uri).name else null }) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<out String>?) = 0
    override fun delete(uri: Uri, selection: String?, args: Array<out String>?) = 0

    private fun file(uri: Uri) = File(DocumentsContract.getDocumentId(uri))

    companion object {
        const val AUTHORITY = "com.android.externalstorage.documents"

        /** Registers the provider under [AUTHORITY], as the device has it. */
        fun register() {
            Robolectric.buildContentProvider(PickerDocuments::class.java).create(ProviderInfo().apply { authority = AUTHORITY })
        }

        /** The document URI of [file], as a file picker hands it over. */
        fun documentUri(file: File): Uri = DocumentsContract.buildDocumentUri(AUTHORITY, file.absolutePath)

        /** The tree URI of the folder [dir], as the folder picker hands it over. */
        fun treeUri(dir: File): Uri = DocumentsContract.buildTreeDocumentUri(AUTHORITY, dir.absolutePath)
    }
}
