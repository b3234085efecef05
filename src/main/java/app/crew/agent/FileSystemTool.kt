/*
 * The "files" tool: lists, reads, describes, writes and deletes files, only inside the app's own
 * storage and the shared Download and Documents folders. Writes and deletes ask the user first.
 * DeviceToolHandler runs the actions; resolvePath and isAllowed are its path rules.
 */
package app.crew.agent

import android.content.Context
import android.os.Environment
import java.io.File
import kotlinx.serialization.json.JsonElement

class FileSystemTool(val context: Context) : Tool {
    override val name = "files"
    override val description = "Work with files in the app's storage, Download and Documents. " +
        "Actions: 'list', 'read' (10 KB at most), 'info', 'write' or 'delete' (both ask the user to confirm)."
    override val parameters = toolSchema(
        listOf("list", "read", "info", "write", "delete"),
        "path" to "string: Absolute path, or a path relative to the app's files folder.",
        "content" to "string: Text to write, for write.",
    )

    /** The folders the tool may touch, canonical. */
    private fun roots(): List<File> = listOfNotNull(
        context.filesDir,
        context.getExternalFilesDir(null),
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS),
    ).map { it.canonicalFile }

    /** A blank path is the app's files folder; a relative one lies inside it. The result is canonical. */
    fun resolvePath(path: String?): File {
        val file = when {
            path.isNullOrBlank() -> context.filesDir
            path.startsWith("/") -> File(path)
            else -> File(context.filesDir, path)
        }
        return file.canonicalFile
    }

    /** True when [file] is one of the allowed folders or lies inside one ("../" was resolved before). */
    fun isAllowed(file: File): Boolean {
        val path = file.canonicalPath
        return roots().any { path == it.path || path.startsWith(it.path + File.separator) }
    }

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
