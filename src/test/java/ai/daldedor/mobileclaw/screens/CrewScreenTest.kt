/*
 * Drives AgentDetailsScreen, the specialist crew screen, on Robolectric and checks each action
 * against the SpecialistAgentManager and TaskHarnessManager it was built with. repo wires those
 * managers into AgentRepository together with settings, the worker server and the local model
 * store, so a click on screen lands in the same agents and harness objects the assertions read.
 * The first test takes one agent through hiring, tuning, routing, activation, takeover and firing
 * in order, and each step relies on the state the previous one left. The second test calls the
 * hire form's submit action directly to check how blank fields are filled.
 */
package ai.daldedor.mobileclaw.screens

import ai.daldedor.mobileclaw.clearSettings
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.WorkerHttpServer
import android.app.Application
import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import app.agent.AgentOrchestrator
import app.agent.ChatEngine
import app.agent.ClaudeApiClient
import app.agent.LocalModelRepository
import app.agent.ToolAccessController
import app.agent.ui.AgentDetailsScreen
import app.agent.ui.AgentRepository
import app.agent.ui.SpecialistHireHandler
import app.agent.ui.SubmitFormAction
import app.flow.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CrewScreenTest {
    val compose = screenRule()
    @get:Rule val host = withHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val settings = SettingsRepository(context)
    private val agents = SpecialistAgentManager(context)
    private val harness = TaskHarnessManager(context)
    private val access = ToolAccessController(settings)
    private val chatEngine = ChatEngine(context, settings, access)
    private val scoped = ScopedMemoryManager(context)
    private val models = LocalModelRepository(context)
    // As SwitchingProvider's view-model entry 2 builds it (with entries 44, 0, 60, 6, 55 and 52).
    private val repo = AgentRepository(
        agents, settings,
        WorkerHttpServer(context, AgentOrchestrator(ClaudeApiClient(chatEngine, models, settings), emptyMap(), settings, access, agents, harness, scoped),
            settings, chatEngine, agents),
        models, harness, scoped,
    )
    /**
     * Counts calls to the screen's back callback; making an agent active triggers it once.
     */
    private var backs = 0

    /**
     * single throws unless exactly one agent has that name, so these lookups also catch a hire
     * that was stored twice.
     */
    private fun agent(name: String) = agents.agents.value.single { it.name == name }

    @Test fun hiresTunesActivatesAndFiresSpecialistsWithQuickControlsAndTakeover() {
        compose.setContent { AgentDetailsScreen({ backs++ }, repo) }
        // The header count rises to 1 and then 2 as agents are hired, and drops back to 1 when Ada
        // is fired.
        compose.onNodeWithText("Specialist Crew (0)").assertExists()

        // Quick-hire a starter preset.
        compose.onNodeWithText("\uD83D\uDCF1 Pixel QA").performScrollTo().performClick()
        compose.awaitText("Specialist Crew (1)")

        // Custom hire: a blank role becomes the name, a blank prompt is written from the fields.
        compose.onNodeWithContentDescription("Hire specialist").performClick()
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Ada")
        compose.onNode(hasSetTextAction() and hasText("Specialty")).performTextInput("Reviews code.")
        compose.onNodeWithText("Hire").performClick()
        compose.awaitText("Specialist Crew (2)")
        val ada = agent("Ada")
        // The role was left blank, so it takes the name; the prompt therefore shows Ada (Ada)
        // followed by the specialty. With no routing chosen, the provider is local-gemma.
        assertEquals("Ada", ada.roleTitle)
        assertEquals("local-gemma", ada.providerId)
        assertTrue(ada.systemPrompt, ada.systemPrompt.startsWith("You are Ada (Ada). Reviews code."))

        // Thinking and escalation switches on the card.
        compose.onNodeWithContentDescription("Thinking for Ada").performScrollTo().performClick()
        compose.onNodeWithContentDescription("Escalation for Ada").performScrollTo().performClick()
        // Waits until both flags are stored on the agent, not merely drawn, before checking the
        // switch state.
        compose.await { agent("Ada").thinkingEnabled && agent("Ada").escalationEnabled }
        compose.onNodeWithContentDescription("Thinking for Ada").assertIsOn()

        // Routing: tapping the card opens its form. Its chips pick the provider (which clears the
        // typed model), one of its models, a memory folder and the escalation provider.
        compose.onNodeWithText("Reviews code.").performScrollTo().performClick()
        compose.onNodeWithText("Routing: Ada").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Model")).performTextInput("gemma-4-e2b")
        // The first OpenAI chip belongs to the provider row; picking it clears the model typed
        // above, so the stored model comes only from the gpt-4o chip.
        compose.onAllNodes(hasText("OpenAI"))[0].performScrollTo().performClick()
        compose.onNodeWithText("gpt-4o").performScrollTo().performClick()
        compose.onNodeWithText("Personal").performScrollTo().performClick()
        // The second Anthropic chip belongs to the escalation provider row, so the main provider
        // stays OpenAI.
        compose.onAllNodes(hasText("Anthropic"))[1].performScrollTo().performClick()
        compose.onNodeWithText("Save").performClick()
        // Save closes the form; waiting for its title to disappear makes sure the edit was stored
        // before the agent is read.
        compose.await { compose.onAllNodes(hasText("Routing: Ada")).fetchSemanticsNodes().isEmpty() }
        assertEquals(listOf("openai", "gpt-4o", "anthropic"), agent("Ada").run { listOf(providerId, modelId, escalationProviderId) })
        // The chosen folder is added after shared, which the agent already had, and thinking
        // turned on from the card survives the routing save.
        assertEquals(listOf("shared", "personal"), agent("Ada").allowedMemoryFolders)
        assertTrue(agent("Ada").thinkingEnabled)

        // Make active: the chat talks to Ada now.
        compose.onAllNodes(hasText("Make Active"))[1].performScrollTo().performClick() // Ada, hired after Pixel QA
        assertEquals(agent("Ada").id, agents.activeAgentId.value)
        assertEquals(1, backs)
        compose.awaitText("Active: \uD83E\uDD16 Ada")

        // Quick controls write the settings.
        compose.onNodeWithText("Trusted Worker: OFF").performScrollTo().performClick()
        // await repeats until the lambda returns true, so this waits for the first value of
        // cacheFlow to become true after the tap; the Cloud Escalation step does the same for
        // pollFlow.
        compose.await { runBlocking { settings.cacheFlow.first() } }
        compose.awaitText("Trusted Worker: ON")
        compose.onNodeWithText("Cloud Escalation: OFF").performScrollTo().performClick()
        compose.await { runBlocking { settings.pollFlow.first() } }

        // Human takeover: the waiting agent resumes, then another request is stopped.
        val resumed = CoroutineScope(Dispatchers.Default).async { harness.requestHumanTakeover("Pixel QA", "Solve the captcha") }
        compose.awaitText("Pixel QA needs you")
        compose.onNodeWithText("Solve the captcha").assertExists()
        compose.onNodeWithText("Resume Agent").performScrollTo().performClick()
        assertTrue(runBlocking { resumed.await() })
        val stopped = CoroutineScope(Dispatchers.Default).async { harness.requestHumanTakeover("Pixel QA", "Log in") }
        compose.awaitText("Log in")
        compose.onNodeWithText("Stop Task").performScrollTo().performClick()
        assertFalse(runBlocking { stopped.await() })
        // Once both requests are answered, the takeover card is gone.
        compose.await { compose.onAllNodes(hasText("Pixel QA needs you")).fetchSemanticsNodes().isEmpty() }

        // Fire: Ada leaves the crew and the chief of staff is active again.
        compose.onNodeWithContentDescription("Thinking for Ada").performScrollTo()
        compose.onAllNodes(hasText("Fire"))[1].performScrollTo().performClick()
        compose.awaitText("Specialist Crew (1)")
        assertNull(agents.agents.value.firstOrNull { it.name == "Ada" })
        // Firing the active agent makes CHIEF_OF_STAFF_ID the active agent again.
        assertEquals(SpecialistAgentManager.CHIEF_OF_STAFF_ID, agents.activeAgentId.value)
    }

    @Test fun hireFormNeedsANameAndFillsBlankFieldsFromThePrecedingOnes() {
        val open = mutableStateOf(true)
        // Builds the form's submit action with each field in its own state and runs it once; open
        // is the dialog's visibility, which the action clears only after a successful hire.
        fun submit(name: String, role: String, specialty: String, emoji: String, prompt: String, onDevice: Boolean) =
            SubmitFormAction(SpecialistHireHandler(repo, open), mutableStateOf(name), mutableStateOf(role), mutableStateOf(specialty),
                mutableStateOf(emoji), mutableStateOf(setOf("web")), mutableStateOf(prompt), mutableStateOf(onDevice), 1).invoke()
        val before = agents.agents.value.size
        // A name made only of spaces counts as blank: nothing is hired and the form stays open.
        submit("  ", "Role", "Spec", "", "", true)
        assertEquals(before, agents.agents.value.size)
        assertTrue(open.value)

        submit("Bo", "", "", "", "", false)
        val bo = agent("Bo")
        assertEquals("Bo", bo.roleTitle) // blank role: the name
        assertEquals("", bo.specialty) // blank specialty: the role as typed
        assertEquals("\uD83E\uDD16", bo.emoji)
        // The tools come from the selected set, stored as a list.
        assertEquals(listOf("web"), bo.allowedTools)
        assertNull(bo.providerId) // not on device: no provider of its own
        assertFalse(open.value)

        submit("Cy", "Writer", "", "\u270D", "Write well.", true)
        // A blank specialty takes the role Writer, while a typed prompt and emoji are kept exactly
        // as given.
        assertEquals("Writer", agent("Cy").specialty)
        assertEquals("Write well.", agent("Cy").systemPrompt)
        assertEquals("\u270D", agent("Cy").emoji)
    }
}
