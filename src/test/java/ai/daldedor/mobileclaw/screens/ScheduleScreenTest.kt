/*
 * Tests the schedule screen and SaveScheduleAction against a real ScheduleEngine whose work goes
 * to a test WorkManager. Each change made on screen must show both in engine.schedules() and in
 * the state of the unique work named after the schedule, which work() reads. The first test runs
 * create, pause, resume, rename and delete in sequence on one schedule. The second edits
 * vm.uiState directly and invokes the save action to check validation and the interval fallback.
 */
package ai.daldedor.mobileclaw.screens

import android.app.Application
import android.content.Context
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsOff
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.SynchronousExecutor
import androidx.work.testing.WorkManagerTestInitHelper
import app.agent.ScheduleEngine
import app.schedule.IntervalType
import app.schedule.SaveScheduleAction
import app.schedule.ScheduleScreen
import app.schedule.ScheduleViewModel
import kotlinx.coroutines.flow.update
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ScheduleScreenTest {
    val compose = screenRule()
    @get:Rule val host = withHost(compose)

    private val context = ApplicationProvider.getApplicationContext<Context>().also {
        // The test WorkManager must be set up before WorkManager.getInstance is called;
        // SynchronousExecutor runs work on the calling thread, so enqueues and cancels are visible
        // at once.
        WorkManagerTestInitHelper.initializeTestWorkManager(it, Configuration.Builder().setExecutor(SynchronousExecutor()).build())
    }
    private val workManager = WorkManager.getInstance(context)
    private val engine = ScheduleEngine(context)
    // As SwitchingProvider builds it (view model 3, on entry 33).
    private val vm = ScheduleViewModel(engine)

    /**
     * Returns the states of every work item under the schedule's unique name, or an empty list if
     * none was ever enqueued.
     */
    private fun work(name: String) = workManager.getWorkInfosForUniqueWork(ScheduleEngine.workName(name)).get().map { it.state }
    /**
     * hasText with an empty substring matches any node that has text, so its negation keeps only
     * buttons without text, such as icon buttons; while the list is empty, the only one is the add
     * button.
     */
    private val iconButton = SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText("", substring = true)

    @Test fun createsEditsRenamesPausesAndDeletesSchedulesThroughTheEngine() {
        compose.setContent { ScheduleScreen(vm) }
        compose.onNodeWithText("No scheduled tasks").assertExists()

        // Create: a custom interval under the floor is raised to 15 minutes.
        compose.onNode(iconButton).performClick()
        compose.onNodeWithText("New Schedule").assertExists()
        compose.onNode(hasSetTextAction() and hasText("Name")).performTextInput("Digest")
        compose.onNode(hasSetTextAction() and hasText("Prompt")).performTextInput("Summarize the news")
        compose.onNode(hasText("Interval")).performClick()
        // The menu is a popup window, which Robolectric's touch injection doesn't reach.
        compose.onNodeWithText("CUSTOM").performSemanticsAction(SemanticsActions.OnClick)
        // A typed interval of 5 minutes is raised to the 15-minute floor, as the check after
        // Create expects.
        compose.onNode(hasSetTextAction() and hasText("Interval (minutes)")).performTextReplacement("5")
        compose.onNodeWithText("Create").performClick()
        compose.awaitText("Digest")
        assertEquals(listOf(15L to "Summarize the news"), engine.schedules().map { it.intervalMinutes to it.skillAction })
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("Digest"))

        // Pause and resume: the work is cancelled, then enqueued again.
        compose.onNodeWithContentDescription("Enable Digest").assertIsOn().performClick()
        // Pausing cancels the unique work and resuming enqueues it again; the resume check only
        // needs ENQUEUED among the listed states.
        compose.await { work("Digest") == listOf(WorkInfo.State.CANCELLED) }
        compose.onNodeWithContentDescription("Enable Digest").assertIsOff().performClick()
        compose.await { WorkInfo.State.ENQUEUED in work("Digest") }
        compose.onNodeWithContentDescription("Enable Digest").assertIsOn()

        // Edit and rename: the form is filled from the row; the old name's work goes.
        compose.onNodeWithText("Digest").performClick()
        compose.onNodeWithText("Edit Schedule").assertExists()
        // The edit form is filled from the row, so the old name can be found by its text and
        // replaced.
        compose.onNode(hasSetTextAction() and hasText("Summarize the news")).assertExists()
        compose.onNode(hasSetTextAction() and hasText("Digest")).performTextReplacement("Morning digest")
        compose.onNodeWithText("Save").performClick()
        compose.awaitText("Morning digest")
        assertEquals(listOf("Morning digest"), engine.schedules().map { it.name })
        // After the rename, the old name's work is no longer enqueued and the new name has exactly
        // one enqueued item.
        assertFalse(WorkInfo.State.ENQUEUED in work("Digest"))
        assertEquals(listOf(WorkInfo.State.ENQUEUED), work("Morning digest"))

        // Delete: the row, the entry and the work go.
        compose.onNode(iconButton and hasAnyAncestor(hasClickAction())).performClick()
        compose.awaitText("No scheduled tasks")
        assertEquals(emptyList<Any>(), engine.schedules())
        // Deleting cancels the work rather than leaving it enqueued.
        assertEquals(listOf(WorkInfo.State.CANCELLED), work("Morning digest"))
    }

    @Test fun savingNeedsANameAndAPromptAndAnUnreadableCustomIntervalIsAnHour() {
        // Invoking save while the form is still empty stores nothing.
        SaveScheduleAction(vm, 0).invoke()
        vm.uiState.update { it.copy(name = "  ", prompt = "Check mail", interval = IntervalType.CUSTOM, intervalMinutes = "") }
        // A name made only of spaces is rejected even with the prompt filled, so nothing is saved
        // and the dialog stays open.
        SaveScheduleAction(vm, 2).invoke()
        assertEquals(emptyList<Any>(), engine.schedules())
        assertEquals(true, vm.state.value.showCreateDialog)

        vm.uiState.update { it.copy(name = "Mail") }
        SaveScheduleAction(vm, 2).invoke()
        // An empty custom interval cannot be read as a number, so the schedule is saved with 60
        // minutes; the dialog then closes and the list shows the new item.
        assertEquals(listOf(60L), engine.schedules().map { it.intervalMinutes })
        assertEquals(false, vm.state.value.showCreateDialog)
        assertEquals(listOf("Mail"), vm.state.value.items.map { it.name })
    }
}
