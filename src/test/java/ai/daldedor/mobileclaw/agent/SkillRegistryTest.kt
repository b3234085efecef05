/*
 * Checks that SkillRegistry reads a SKILL.md under files/skills/user/<id> into a Skill and stores
 * the enabled skill ids in settings.
 */
package ai.daldedor.mobileclaw.agent

import ai.daldedor.mobileclaw.clearSettings
import android.app.Application
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import scan.Skill
import scan.SkillRegistry

@RunWith(RobolectricTestRunner::class)
class SkillRegistryTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }

    @Test fun installedSkillIsFoundAndSwitchedInTheSettings() = runBlocking {
        val settings = SettingsRepository(context)
        val registry = SkillRegistry(context, settings)
        // The front matter has a quoted description, an author and a bracketed tag list. A blank
        // line comes before the body.
        File(context.filesDir, "skills/user/pdf").apply { mkdirs() }.resolve("SKILL.md").writeText(
            "---\nname: PDF tools\ndescription: \"Read PDFs\"\nauthor: ada\ntags: [docs, pdf]\n---\n\nUse pdftotext.\n",
        )
        // The id comes from the folder name and the quotes are stripped. The version is "1.0"
        // although the front matter gives none, the tags become a list and the body is trimmed.
        assertEquals(Skill("pdf", "PDF tools", "Read PDFs", "1.0", "ada", listOf("docs", "pdf"), "Use pdftotext."),
            registry.lookup("pdf"))
        assertNull(registry.lookup("nope"))
        // Text without "---" front matter parses to null.
        assertNull(registry.parse("x", "name: no front matter"))

        registry.enable("pdf")
        // "web" has no installed folder, yet it is kept in the stored set, so enabling does not
        // check for an installed skill.
        registry.enable("web")
        registry.disable("pdf")
        // Only "web" is left because disabling removed "pdf".
        assertEquals(setOf("web"), settings.enabledSkills.first())
    }
}
