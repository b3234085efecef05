/*
 * Robolectric tests for ScopedMemoryManager, the folder-based memory vault that agents read from
 * and write to. Access is decided per agent: the chief or no agent sees all folders, while a
 * specialist sees only its allowed ones, or shared when it has none. The chief comes from a
 * SpecialistAgentManager on the same context. The tests cover versioned upserts, search, prompt
 * context, archiving, export and import, access refusals and folder id normalisation.
 */
package ai.daldedor.mobileclaw.crew

import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MemoryVaultTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val vault = ScopedMemoryManager(context)
    private val crew = SpecialistAgentManager(context)
    /**
     * A getter, so each use reads the manager's current active agent, which the change log below
     * shows is Chief of Staff.
     */
    private val chief get() = crew.activeAgent

    @Test fun vaultKeepsVersionedEntriesSearchesBuildsThePromptAndRestores() {
        assertEquals(listOf("shared", "personal"), vault.folders.value.map { it.id })
        val trip = vault.createFolder("Trip Plans", "Holidays")
        assertEquals("trip_plans", trip.id)
        // A folder whose normalised preferred id already exists comes back unchanged; the new name
        // is ignored.
        assertEquals(trip, vault.createFolder("Other name", preferredId = "TRIP plans"))

        val v1 = vault.upsertMemory("trip_plans", "Flights", "Lisbon on May 2", agent = chief).getOrThrow()
        // The folder can be given by name and the topic in another case. The existing entry is
        // updated in place: same id, version 2.
        val v2 = vault.upsertMemory("Trip Plans", "flights", "Lisbon on May 3", "moved a day", chief).getOrThrow()
        assertEquals(v1.id, v2.id)
        assertEquals(2, v2.version)
        assertTrue(v2.changeLog.last(), v2.changeLog.last().endsWith("v2 by Chief of Staff] moved a day"))
        vault.upsertMemory("shared", "Budget", "2000 EUR")

        // A query of several words finds the entry whose content holds them.
        assertEquals(listOf("Flights"), vault.searchAccessible("lisbon may", chief).map { it.topic })
        // An empty query with a folder filter lists everything in that folder the agent may see.
        assertEquals(listOf("Budget"), vault.searchAccessible("", chief, "shared").map { it.topic })
        val prompt = vault.buildScopedPromptContext(chief)
        assertTrue(prompt, prompt.contains("Allowed folders: shared, personal, trip_plans."))
        assertTrue(prompt.contains("[Trip Plans (trip_plans)]\n- Flights (v2): Lisbon on May 3\n"))
        // With a 300-character cap the Flights entry no longer fits in the prompt context.
        assertFalse(vault.buildScopedPromptContext(chief, maxChars = 300).contains("Flights"))

        assertTrue(vault.archiveEntry("trip_plans", v2.id, chief))
        // An archived entry no longer appears in searches.
        assertTrue(vault.searchAccessible("lisbon", chief).isEmpty())

        // Export, then restore into a vault that lost the folder.
        val exported = vault.exportAll()
        assertTrue(vault.deleteFolder("trip_plans"))
        // The shared folder cannot be deleted, and the call returns false.
        assertFalse(vault.deleteFolder("shared"))
        val restored = ScopedMemoryManager(context)
        // A new manager reads the stored folders, now without trip_plans.
        assertEquals(listOf("personal", "shared"), restored.folders.value.map { it.id })
        restored.importAll(exported)
        assertEquals(listOf("personal", "shared", "trip_plans"), restored.folders.value.map { it.id })
        // Import brings back the missing folder and keeps the entry's archived status.
        assertEquals("ARCHIVED", restored.folders.value.last().entries.single().status)
    }

    @Test fun accessChecksKeepSpecialistsToTheirFolders() {
        val helper = crew.hireSpecialist("Helper", "Helper", "Helps.", "You help.", emptyList(), allowedMemoryFolders = emptyList())
        // The allowed folder is given by name and stored as the id trip_plans.
        val planner = crew.hireSpecialist("Planner", "Planner", "Plans.", "You plan.", emptyList(), allowedMemoryFolders = listOf("Trip Plans"))
        vault.upsertMemory("personal", "Doctor", "Tuesday")
        vault.upsertMemory("trip_plans", "Hotel", "Alfama")

        // No agent and the chief see everything; a specialist without folders only the shared one.
        assertTrue(vault.canAgentAccess(null, "personal") && vault.canAgentAccess(chief, "personal"))
        assertEquals(listOf("shared"), vault.getAccessibleFolders(helper).map { it.id })
        // The planner sees only trip_plans, not shared, so shared is added only for a specialist
        // with no folders.
        assertEquals(listOf("trip_plans"), vault.getAccessibleFolders(planner).map { it.id })
        assertTrue(vault.canAgentAccess(planner, " TRIP PLANS "))

        val denied = vault.upsertMemory("personal", "Doctor", "Friday", agent = helper)
        // A refused write comes back as a failed Result holding a SecurityException, not as a
        // thrown exception.
        assertTrue(denied.exceptionOrNull() is SecurityException)
        // A specialist cannot create a new folder by writing to it, and nothing is left behind.
        assertFalse(vault.upsertMemory("new_folder", "x", "y", agent = planner).isSuccess)
        assertFalse(vault.folders.value.any { it.id == "new_folder" })
        assertTrue(vault.searchAccessible("tuesday", helper).isEmpty())
        // A folder filter cannot widen access: filtering on a forbidden folder returns nothing.
        assertTrue(vault.searchAccessible("tuesday", planner, folderFilter = "personal").isEmpty())
        // The entry id is looked up with a null agent, which sees everything; the helper is then
        // refused the archive.
        assertFalse(vault.archiveEntry("personal", vault.searchAccessible("doctor", null).single().id, helper))
        assertFalse(vault.buildScopedPromptContext(planner).contains("Doctor"))
    }

    @Test fun folderIdsAreNormalised() {
        assertEquals("my_plans", vault.normalizeFolderId("  My Plans!! "))
        // Case is lowered, spaces become underscores, hyphens are kept and other punctuation is
        // dropped.
        assertEquals("a-b_c", vault.normalizeFolderId("A-b c"))
        // An id that normalises to nothing falls back to "shared".
        assertEquals("shared", vault.normalizeFolderId("!!!"))
        // Dots and slashes do not survive, so a path-like input becomes a plain id.
        assertEquals("etc_passwd", vault.normalizeFolderId("../etc/passwd"))
    }
}
