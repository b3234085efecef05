/*
 * Serializes note edits on the owner's mutex: run takes the lock and dispatches on kind, either
 * appending a timestamped bullet to today's file under dailyDir or dropping matching bullets from
 * the owner's memory file.
 */
package app.agent

import java.io.File
import java.time.LocalDate
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.sync.withLock

/**
 * A note operation run while holding the owner's mutex.
 *
 * Kind 0 appends a timestamped line to today's daily note and yields Unit;
 * any other kind removes list lines containing [noteLine] from the memory file
 * and yields whether anything was removed.
 */
class DailyNoteTask(val owner: DreamStore, private val noteLine: String, val kind: Int) {
    /**
     * Yields Unit for kind 0 and a Boolean otherwise, so callers must cast the result.
     */
    suspend fun run(): Any {
        owner.mutex.withLock {
            return when (kind) {
                0 -> appendNote()
                else -> removeDuplicateNotes()
            }
        }
    }
    private fun appendNote() {
        val today = LocalDate.now().format(DreamStore.dateFormat)
        val file = File(owner.dailyDir.value, "$today.md")
        if (!file.exists()) {
            // The header is written only when the day's file is new, so later appends land beneath
            // it.
            file.writeText("# Daily Notes — $today\n\n")
        }
        val time = LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm"))
        file.appendText("- [$time] $noteLine\n")
    }
    private fun removeDuplicateNotes(): Boolean {
        val dream = owner.memoryFile()
        if (!dream.exists()) return false
        val lines = dream.readLines()
        // Drops lines whose trimmed text starts with "-" and contains noteLine in any case, e.g. "
        // - Buy milk" matches "buy MILK".
        val filtered = lines.filterNot { line ->
            line.trim().startsWith("-") && line.contains(noteLine, ignoreCase = true)
        }
        // A smaller list means at least one line went, so the file is rewritten only then.
        if (filtered.size != lines.size) {
            dream.writeText(filtered.joinToString("\n") + "\n")
            return true
        }
        return false
    }
}
