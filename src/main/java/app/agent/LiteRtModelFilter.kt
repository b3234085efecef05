/*
 * File filter for picking model files when listing a directory's contents.
 */
package app.agent

import java.io.File
import java.io.FileFilter

internal class LiteRtModelFilter : FileFilter {
    /**
     * Accepts only non-empty regular files whose name ends in .litertlm, ignoring case.
     */
    override fun accept(file: File): Boolean =
        file.isFile && file.name.endsWith(".litertlm", ignoreCase = true) && file.length() > 0
}
