/*
 * The agent's memory files under the app's files directory: MEMORY.md (durable facts, one bullet
 * per line) and DREAMS.md in files/memory, and one dated note file per day in files/memory/daily.
 * MemoryReader, DailyNoteTask and MemoryDirectoryProvider hold the bodies of its reads, note edits
 * and directories. Reads, note edits and searches run on the IO dispatcher; edits hold the mutex
 * so that two of them never interleave.
 */
package app.agent

import android.content.Context
import java.io.File
import java.time.format.DateTimeFormatter
import java.util.ArrayList
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class DreamStore(@JvmField val context: Context) {
    val mutex = Mutex()

    /** files/memory, made on first use. */
    @JvmField
    val memoryDir: Lazy<File> = lazy { MemoryDirectoryProvider(this, 0).invoke() as File }

    /** files/memory/daily: one `yyyy-MM-dd.md` note file per day. */
    val dailyDir: Lazy<File> = lazy { MemoryDirectoryProvider(this, 1).invoke() as File }

    /** DREAMS.md lies beside MEMORY.md: MemoryDirectoryProvider makes only these two directories. */
    val dreamsDir: Lazy<File> get() = memoryDir

    fun memoryFile(): File = File(memoryDir.value, "MEMORY.md")

    /** The bullet lines of MEMORY.md. */
    @Suppress("UNCHECKED_CAST")
    suspend fun memoryBullets(): List<String> = read(0) as List<String>

    /** DREAMS.md, or a notice that there is none. */
    suspend fun dreams(): String = read(1) as String

    /** MEMORY.md, cut to its last 8000 characters. */
    suspend fun memory(): String = read(2) as String

    /** Today's and yesterday's daily notes, cut to the last 2000 characters. */
    suspend fun recentNotes(): String = read(3) as String

    private suspend fun read(index: Int): Any =
        withContext(Dispatchers.IO) { MemoryReader(index, this@DreamStore).read() }

    /** Appends a timestamped bullet to today's daily note. */
    suspend fun appendDailyNote(note: String) {
        withContext(Dispatchers.IO) { DailyNoteTask(this@DreamStore, note, 0).run() }
    }

    /** Removes the MEMORY.md bullets that contain [text] in any case; true when one went. */
    suspend fun forget(text: String): Boolean =
        withContext(Dispatchers.IO) { DailyNoteTask(this@DreamStore, text, 1).run() as Boolean }

    suspend fun appendMemory(
        facts: List<String>,
        summary: String,
    ) {
        // The exists check, header write and append run under the store's mutex, so two concurrent
        // calls cannot both write the header.
        mutex.withLock {
            val file = memoryFile()
            if (!file.exists()) file.writeText("# Memory\n\nDurable facts and preferences.\n\n")
            // For example, facts ["a","b"] give the tag " `a,b`"; with no facts, the line holds only
            // the date and the summary.
            val tags = if (facts.isEmpty()) "" else " `${facts.joinToString(",")}`"
            file.appendText(
                "- [${java.time.LocalDate.now().format(DreamStore.dateFormat)}]$tags $summary\n",
            )
        }
    }

    /**
     * Lines of MEMORY.md, the seven newest daily notes and DREAMS.md that contain [argument],
     * best source first.
     */
    suspend fun search(argument: String): List<SearchMatch> = withContext(Dispatchers.IO) {
        // Both the query and every line are lowercased with Locale.ROOT, so matching
        // ignores case and the device language; an empty query matches every line.
        val query = argument.lowercase(Locale.ROOT)
        val dream = this@DreamStore
        val matches = ArrayList<SearchMatch>()
        if (dream.memoryFile().exists()) {
            for (line in dream.memoryFile().readLines()) {
                val lower = line.lowercase(Locale.ROOT)
                if (lower.contains(query, false)) {
                    // Each match carries a fixed weight by source: 1.0 for the memory
                    // file, 0.7 for daily files and 0.5 for the dreams file.
                    matches.add(SearchMatch("MEMORY.md", line.trim(), 1.0))
                }
            }
        }
        // listFiles returns null when the directory is missing or cannot be read, and in
        // that case the daily scan is skipped rather than failing.
        val files = (dream.dailyDir.value as File).listFiles()
        if (files != null) {
            // Only the first seven files in the order SortComparator(1) gives are read,
            // which bounds the work however many daily files exist.
            for (file in files.sortedWith(SortComparator(1)).take(7)) {
                for (line in file.readLines()) {
                    val lower2 = line.lowercase(Locale.ROOT)
                    if (lower2.contains(query, false)) {
                        matches.add(SearchMatch("daily/" + file.name, line.trim(), 0.7))
                    }
                }
            }
        }
        val dreams = File(dream.dreamsDir.value as File, "DREAMS.md")
        if (dreams.exists()) {
            for (line in dreams.readLines()) {
                val lower3 = line.lowercase(Locale.ROOT)
                if (lower3.contains(query, false)) {
                    matches.add(SearchMatch("DREAMS.md", line.trim(), 0.5))
                }
            }
        }
        // The list comes back empty when nothing matches or none of the files exist.
        matches.sortedWith(SortComparator(2))
    }

    companion object {
        /** ISO dates (2025-01-31): the daily note names and the dates of memory bullets. */
        @JvmField
        val dateFormat: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE
    }
}
