/*
 * Robolectric tests for four worker managers: the task harness, the device health gate, the crew
 * backup, and the background virtual display. Most checks build a second manager on the same
 * context to show that state is stored and read back, not only held in memory. The harness test
 * runs its takeover request in a coroutine and polls its state flows until the request appears.
 * The backup test routes a content Uri through Robolectric's ContentResolver shadow to a cache
 * file. It exports, deletes the files directory, then imports into fresh managers.
 */
package ai.daldedor.mobileclaw.crew

import ai.daldedor.mobileclaw.worker.BackgroundDisplayManager
import ai.daldedor.mobileclaw.worker.CrewBackupManager
import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.McpServerManager
import ai.daldedor.mobileclaw.worker.RecordedStep
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import ai.daldedor.mobileclaw.worker.TaskCheckpoint
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.TaskRunReport
import android.app.Application
import android.content.Context
import android.content.Intent
import android.hardware.display.DisplayManager
import android.net.Uri
import android.os.BatteryManager
import android.os.PowerManager
import androidx.test.core.app.ApplicationProvider
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import java.io.File
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class HarnessBackupDisplayTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test fun harnessKeepsCheckpointsReportsAndHumanTakeover() = runBlocking {
        val harness = TaskHarnessManager(context)
        harness.saveCheckpoint(TaskCheckpoint("t1", "Pixel QA", "Test login", 3, "ui", "Typed the password"))
        // A new manager reads the saved checkpoint back, so saveCheckpoint stores it as well as
        // setting the flow.
        assertEquals("t1", TaskHarnessManager(context).activeCheckpoint.value?.taskId)

        // The worker waits for the human; the request is visible until it is answered.
        val waiting = async { harness.requestHumanTakeover("Pixel QA", "Captcha on screen") }
        // runBlocking runs on one thread, so yield is what lets the async block run far enough to
        // post its request. Without it this loop would spin forever.
        while (harness.pendingTakeover.value == null) yield()
        assertEquals("Pixel QA", harness.pendingTakeover.value!!.agentName)
        // Asking for a takeover also marks the active checkpoint PAUSED_FOR_HUMAN and stores the
        // reason as its last summary.
        assertEquals(listOf("PAUSED_FOR_HUMAN", "Captcha on screen"), harness.activeCheckpoint.value!!.let { listOf(it.status, it.lastSummary) })
        harness.resolveHumanTakeover(resume = true)
        // The suspended request finishes with the resume flag, true here, and the pending request
        // is then cleared.
        assertTrue(waiting.await())
        assertNull(harness.pendingTakeover.value)

        harness.clearCheckpoint()
        assertNull(TaskHarnessManager(context).activeCheckpoint.value)

        // Reports are kept, newest last, up to 30.
        repeat(32) { harness.recordReport(TaskRunReport(agentName = "a", modelUsed = "m", prompt = "p$it", passed = true, elapsedMs = 1, steps = 1)) }
        // Thirty-two reports go in with prompts p0 to p31. Only the newest 30 remain, so p0 and p1
        // are dropped and the order stays oldest first.
        assertEquals((2..31).map { "p$it" }, TaskHarnessManager(context).reports.value.map { it.prompt })
        harness.clearReports()
        assertTrue(TaskHarnessManager(context).reports.value.isEmpty())
    }

    /**
     * Sends a sticky ACTION_BATTERY_CHANGED with scale 100, so level is the percentage the health
     * check reads.
     */
    private fun battery(level: Int, status: Int) = context.sendStickyBroadcast(
        Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
            .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_STATUS, status),
    )

    @Test fun healthGateHoldsBackOnLowUnpluggedBatteryOrHeat() {
        val harness = TaskHarnessManager(context)
        val power = shadowOf(context.getSystemService(PowerManager::class.java)!!)
        // Before any battery broadcast, the check reports 100% with a normal thermal state and
        // allows running.
        assertTrue(harness.checkDeviceHealth().let { it.okToRun && it.batteryPct == 100 && it.thermalLabel == "Normal" })

        // At 14% and unplugged the gate holds back; the warning below gives the level and the
        // plug-in advice.
        battery(14, BatteryManager.BATTERY_STATUS_DISCHARGING)
        harness.checkDeviceHealth().let {
            assertFalse(it.okToRun)
            assertEquals("Battery is low (14% and unplugged). Plug in for unattended jobs.", it.warning)
        }
        // At 15% unplugged, running is allowed, so the cutoff lies between 14 and 15.
        battery(15, BatteryManager.BATTERY_STATUS_DISCHARGING)
        assertTrue(harness.checkDeviceHealth().okToRun)
        // While charging, even 5% is allowed, and the result reports charging.
        battery(5, BatteryManager.BATTERY_STATUS_CHARGING)
        assertTrue(harness.checkDeviceHealth().let { it.okToRun && it.charging })

        // Moderate heat still passes; from Severe on, the gate refuses.
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_MODERATE)
        assertTrue(harness.checkDeviceHealth().let { it.okToRun && it.thermalLabel == "Moderate" })
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SEVERE)
        harness.checkDeviceHealth().let {
            assertFalse(it.okToRun)
            assertEquals("Device is running hot (Severe (Hot)). Let it cool down before heavy local inference.", it.warning)
        }
        power.setCurrentThermalStatus(PowerManager.THERMAL_STATUS_SHUTDOWN)
        // The shutdown status gets its own label even though running is already refused at Severe.
        assertEquals("Critical (Overheating)", harness.checkDeviceHealth().thermalLabel)
    }

    @Test fun crewBackupRestoresIntoEmptyManagers() {
        // One client is shared by the MCP and fleet managers and closed at the end of the test.
        val http = HttpClient(OkHttp)
        // As app/di/SwitchingProvider builds it (entry 62 and the managers it takes).
        fun backup() = CrewBackupManager(
            context, SpecialistAgentManager(context), ScopedMemoryManager(context), FlowMemoryManager(context),
            McpServerManager(context, http), TailscaleFleetManager(context, http),
        )
        // Saves a hired specialist with a preferred id and changes the chief's memory folders, so
        // both must survive the round trip.
        SpecialistAgentManager(context).apply {
            hireSpecialist("Scout", "Research", "Finds things.", "You find.", listOf("web"), providerId = "openai", preferredId = "scout_1")
            updateAgentMemoryFolders("chief_of_staff", listOf("shared", "personal"))
        }
        ScopedMemoryManager(context).upsertMemory("projects", "Launch", "Friday")
        FlowMemoryManager(context).savePlaybook("Order coffee", "Crew", "coffee", listOf(RecordedStep("step", "Tap Latte")), null)
        // Adds one MCP server and one fleet node for the backup to carry.
        McpServerManager(context, http).addServer("Calc", "http://127.0.0.1:8090/mcp", "t")
        TailscaleFleetManager(context, http).addNode("Tablet", "QA", "127.0.0.1:8765", "tok")

        // The document the user picks (a SAF Uri), kept in a file.
        val file = File(context.cacheDir, "crew.json")
        val uri = Uri.parse("content://com.android.externalstorage.documents/document/primary%3Acrew.json")
        shadowOf(context.contentResolver).apply {
            registerOutputStreamSupplier(uri) { file.outputStream() }
            registerInputStreamSupplier(uri) { file.inputStream() }
        }
        // The counts follow from the data above: the chief plus scout_1 is 2 bots, and shared,
        // personal and projects is 3 vaults.
        assertEquals("Exported 2 bots, 3 memory vaults, 1 playbooks, 1 fleet nodes.", runBlocking { backup().exportToUri(uri) }.getOrThrow())

        // A fresh install: nothing of the crew is left on disk.
        context.filesDir.listFiles()!!.forEach { it.deleteRecursively() }
        // The import writes into managers that start with nothing of the crew left on disk and
        // reports the same counts.
        assertEquals("Restored 2 bots, 3 memory vaults, 1 playbooks, 1 fleet nodes.", runBlocking { backup().importFromUri(uri) }.getOrThrow())
        SpecialistAgentManager(context).let {
            // The chief is listed first and the restored specialist keeps its preferred id and
            // provider.
            assertEquals(listOf("chief_of_staff", "scout_1"), it.agents.value.map { a -> a.id })
            assertEquals("openai", it.getAgentById("scout_1")!!.providerId)
            assertEquals(listOf("shared", "personal"), it.activeAgent.allowedMemoryFolders)
        }
        // The search matches "launch" against the topic "Launch" regardless of case.
        assertEquals("Friday", ScopedMemoryManager(context).searchAccessible("launch", null).single().content)
        assertEquals("Tap Latte", FlowMemoryManager(context).playbooks.value.single().steps.single().argsSummary)
        assertEquals("http://127.0.0.1:8090/mcp", McpServerManager(context, http).servers.value.single().url)
        assertEquals("http://127.0.0.1:8765", TailscaleFleetManager(context, http).nodes.value.single().baseUrl)

        // A second import adds nothing twice; an unreadable file is a failure.
        runBlocking { backup().importFromUri(uri) }.getOrThrow()
        assertEquals(1, FlowMemoryManager(context).playbooks.value.size)
        assertEquals(2, SpecialistAgentManager(context).agents.value.size)
        // "{" is not valid JSON, and the import reports that as a failed Result rather than
        // throwing.
        file.writeText("{")
        assertTrue(runBlocking { backup().importFromUri(uri) }.isFailure)
        http.close()
    }

    @Test fun backgroundDisplayStartsAndStops() {
        val display = BackgroundDisplayManager(context)
        // Takes a width, a height and a density. A successful start sets isRunning and registers a
        // display that DisplayManager can look up.
        assertTrue(display.start(360, 640, 160))
        assertTrue(display.isRunning.value)
        val id = display.displayId.value
        assertNotNull(id)
        assertNotNull(context.getSystemService(DisplayManager::class.java)!!.getDisplay(id!!))
        // A second start while running returns true and keeps the same display id.
        assertTrue(display.start())
        assertEquals(id, display.displayId.value)
        // No frame has been drawn yet, so there is nothing to snapshot.
        assertNull(display.saveLatestFramePng())
        display.stop()
        assertFalse(display.isRunning.value)
        // stop clears the id, and a later start works again.
        assertNull(display.displayId.value)
        assertTrue(display.start())
        display.stop()
    }
}
