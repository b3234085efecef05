/*
 * Checks how DreamStore keeps daily notes, dreams and memory on disk, and how ReplyDispatcher
 * builds a reply context from enabled skills and stored memory. The tests often create a new
 * DreamStore for each call. What one instance writes must therefore be read back from files by
 * another. Settings are cleared as the context is fetched.
 */
package ai.daldedor.mobileclaw.agent

import ai.daldedor.mobileclaw.clearSettings
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.agent.DreamStore
import app.agent.ReplyDispatcher
import app.flow.SettingsRepository
import scan.SkillRegistry
import java.io.File
import java.time.LocalDate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class MemoryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }

    @Test fun dailyNoteIsWrittenAndReadBack() = runBlocking {
        // The note is read back through a separate instance, so it has to come from the files and
        // not from object state.
        DreamStore(context).appendDailyNote("booked the dentist")
        val notes = DreamStore(context).recentNotes()
        // The header carries today's date, and each bullet carries an HH:MM time.
        assertTrue(notes, notes.startsWith("# Daily Notes — ${LocalDate.now()}"))
        assertTrue(notes, Regex("- \\[\\d\\d:\\d\\d] booked the dentist").containsMatchIn(notes))
        // A long note from yesterday does not push today's out.
        File(DreamStore(context).dailyDir.value, "${LocalDate.now().minusDays(1)}.md").writeText("- went shopping\n".repeat(300))
        // Today's note must still appear, so the older day's bulk does not crowd it out of
        // recentNotes.
        assertTrue(DreamStore(context).recentNotes().contains("booked the dentist"))
    }

    @Test fun replyContextHoldsEnabledSkillsAndMemory() = runBlocking {
        val settings = SettingsRepository(context)
        val skills = SkillRegistry(context, settings)
        val store = DreamStore(context)
        // The skill file has front matter between "---" lines, with a name and a description,
        // followed by the body.
        File(context.filesDir, "skills/user/haiku").apply { mkdirs() }.resolve("SKILL.md")
            .writeText("---\nname: Haiku\ndescription: Answers in haiku\n---\nAlways answer in 5-7-5.\n")
        skills.enable("haiku")
        // This id has no SKILL.md; enabling it must not stop the dispatch.
        skills.enable("missing")
        store.appendMemory(emptyList(), "Prefers short answers")
        val reply = ReplyDispatcher(skills, settings, store).dispatch()
        // The skill heading comes from the front-matter name and its text from the body after the
        // closing marker. The stored memory ends the reply.
        assertTrue(reply, reply.startsWith("## Active skills\n\n### Haiku\nAlways answer in 5-7-5."))
        assertTrue(reply, reply.endsWith("Prefers short answers"))
    }

    @Test fun searchRanksMemoryOverDailyOverDreamsAndReadsOnlySevenNewestDays() = runBlocking {
        val store = DreamStore(context)
        // A memory bullet tagged "pets".
        store.appendMemory(listOf("pets"), "Cat is called Tea")
        File(store.dreamsDir.value, "DREAMS.md").writeText("- dreamt the cat flew\n")
        val daily = store.dailyDir.value
        // Eight daily files, 2025-01-01 to 2025-01-08, each with "CAT" in capitals, so a hit also
        // shows the search ignores case.
        for (day in 1..8) File(daily, "2025-01-0$day.md").writeText("- fed the CAT on day $day\n")

        val hits = store.search("cat")
        // The expected order is MEMORY.md first, then the daily files newest first from 08 down to
        // 02 (seven files, so 01 is skipped), then DREAMS.md.
        assertEquals(listOf("MEMORY.md") + (8 downTo 2).map { "daily/2025-01-0$it.md" } + "DREAMS.md", hits.map { it.source })
        // A memory line holds today's date in brackets, then the tag in backticks, then the text.
        assertEquals("- [${LocalDate.now()}] `pets` Cat is called Tea", hits.first().line)
        assertTrue(store.search("dog").isEmpty())
    }

    @Test fun forgetDropsOnlyMatchingBullets() = runBlocking {
        val store = DreamStore(context)
        // forget returns false when it removes nothing, including when no memory file exists yet.
        assertFalse(store.forget("anything")) // no memory file yet
        store.appendMemory(emptyList(), "Likes green tea")
        store.appendMemory(emptyList(), "Works at ACME")
        // "acme" removes the "ACME" bullet, so matching ignores case. The repeat returns false
        // because that bullet is already gone.
        assertTrue(store.forget("acme"))
        assertFalse(store.forget("acme"))
        assertEquals(listOf("- [${LocalDate.now()}] Likes green tea"), store.memoryBullets())
        // The "# Memory" header survives the removal.
        assertTrue(store.memory().startsWith("# Memory\n"))
    }
}
