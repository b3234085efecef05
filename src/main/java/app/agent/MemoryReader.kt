/*
 * Reads one of four memory views chosen by index: bullet lines of the items file, the dreams
 * document, the capped items text, or the last two days of diary files.
 */
package app.agent

import java.io.File

class MemoryReader(
    val index: Int,
    val store: DreamStore
) {
    suspend fun read(): Any {
        return when (index) {
            0 -> {
                if (!store.memoryFile().exists()) return emptyList<String>()
                val lines = store.memoryFile().readLines()
                // Only lines whose trimmed form starts with a dash and a space are kept, so "  -
                // buy milk" stays while "# Notes" is dropped.
                lines.filter { it.trim().startsWith("- ") }
            }
            1 -> {
                val dreamsFile = File(store.dreamsDir.value, "DREAMS.md")
                if (!dreamsFile.exists()) return "No dreams recorded yet."
                dreamsFile.readText()
            }
            2 -> {
                if (!store.memoryFile().exists()) return ""
                val content = store.memoryFile().readText()
                // A 10000-character file returns the marker line plus its final 8000 characters.
                if (content.length > 8000) "...[truncated]...\n${content.takeLast(8000)}" else content
            }
            else -> { // 3 -> dated files for today and yesterday
                val today = java.time.LocalDate.now()
                val days = listOf(today.minusDays(1), today)
                val sb = StringBuilder()
                for (day in days) {
                    val f = File(store.dailyDir.value, "${day.format(DreamStore.dateFormat)}.md")
                    if (f.exists()) {
                        sb.append(f.readText())
                        sb.append("\n")
                    }
                }
                val result = sb.toString()
                // Today is appended after yesterday, so trimming to the final 2000 characters
                // keeps today's most recent text.
                if (result.length > 2000) result.takeLast(2000) else result
            }
        }
    }
}
