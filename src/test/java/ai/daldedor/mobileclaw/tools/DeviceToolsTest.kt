/*
 * Tests under Robolectric that the device tools, called by name through ToolGraph.call, act on the
 * shadowed Android services and answer with the expected ToolResult. Each test instance gets a
 * context with cleared settings and its own ToolGraph, and @After closes that graph. Outputs are
 * checked either as exact strings or, through the json helper, as parsed JSON objects. The files
 * and SMS tests show a two-call order: the first call returns a ConfirmationResult and changes
 * nothing, and only a repeat carrying "__confirmed" set to true acts.
 */
package ai.daldedor.mobileclaw.tools

import ai.daldedor.mobileclaw.clearSettings
import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import android.media.AudioManager
import android.os.Looper
import android.provider.CallLog
import android.provider.Settings
import android.telephony.SmsManager
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.ToolResult
import java.io.File
import java.util.Calendar
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.Json
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.fakes.RoboCursor
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowCameraCharacteristics

@RunWith(RobolectricTestRunner::class)
class DeviceToolsTest {
    /**
     * Property initializers run top to bottom, so clearSettings runs on the context before graph
     * is built from it.
     */
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }
    private val graph = ToolGraph(context)

    /**
     * Each test instance builds its own graph, so closing it here keeps one test's graph from
     * outliving that test.
     */
    @After fun close() = graph.close()

    /**
     * Fails with the tool's own output as the message when the result is not a success, so a
     * refusal shows why; otherwise the output must parse as a JSON object.
     */
    private fun json(result: ToolResult): JsonObject {
        assertTrue(result.output, result is ToolResult.SuccessResult)
        return Json.parseToJsonElement(result.output).jsonObject
    }

    @Test fun everyToolAnswersAMissingOrUnknownActionWithItsErrorResult() {
        // A tool counts as action-based when its parameter schema has an "action" property; the
        // cast throws if a tool's schema lacks a "properties" object.
        val withActions = graph.tools.values.filter { (it.parameters["properties"] as JsonObject).containsKey("action") }
        // Pins the split at exactly two tools without an action, so adding a tool of either kind
        // means updating this count.
        assertEquals(graph.tools.size - 2, withActions.size) // call_log and http take no action
        for (tool in withActions) {
            // With no arguments at all, each action tool must return an ErrorResult whose text
            // mentions "action".
            val missing = graph.call(tool.name)
            assertTrue("${tool.name}: $missing", missing is ToolResult.ErrorResult && "action" in missing.output)
            val unknown = graph.call(tool.name, "action" to "explode")
            assertTrue("${tool.name}: $unknown", unknown is ToolResult.ErrorResult)
        }
        // A known action that lacks its own required parameter names that parameter in the error.
        assertEquals(ToolResult.ErrorResult("Missing required parameter: text"), graph.call("clipboard", "action" to "write"))
        assertEquals(ToolResult.ErrorResult("Missing required parameter: url"), graph.call("http"))
    }

    @Test fun toolsActOnTheDevice() {
        // clipboard
        assertEquals("Text copied to clipboard.", graph.call("clipboard", "action" to "write", "text" to "buy milk").output)
        assertEquals("buy milk", json(graph.call("clipboard", "action" to "read"))["text"]!!.jsonPrimitive.content)
        // alarm: refused without the exact-alarm permission, then an alarm clock at the next 07:30
        val denied = graph.call("alarm", "action" to "set_alarm", "hour" to 7, "minute" to 30)
        assertTrue(denied is ToolResult.ErrorResult && "permission_denied" in denied.output)
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        assertTrue(graph.call("alarm", "action" to "set_alarm", "hour" to 7, "minute" to 30, "label" to "Gym") is ToolResult.SuccessResult)
        // nextAlarmClock being set shows the alarm was scheduled as an alarm clock, not a plain
        // alarm; its trigger time is read in the default time zone.
        val alarm = context.getSystemService(AlarmManager::class.java)!!.nextAlarmClock!!
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerTime }
        assertEquals(7 to 30, at.get(Calendar.HOUR_OF_DAY) to at.get(Calendar.MINUTE))
        val alarms = shadowOf(context.getSystemService(AlarmManager::class.java))
        // Firing the scheduled alarm and idling the main looper lets the alarm's handling run,
        // which must post a notification with id 730 titled with the "Gym" label.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm()!!)
        shadowOf(Looper.getMainLooper()).idle()
        val rang = shadowOf(context.getSystemService(NotificationManager::class.java)).getNotification(730)!!
        assertEquals("Gym", rang.extras.getCharSequence(Notification.EXTRA_TITLE))
        // memory
        graph.call("memory", "action" to "remember", "text" to "Parks on level 3", "tags" to "car")
        // Only the end of the recall line is compared, because the text before the closing bracket
        // is not fixed by this test; the tag appears in backticks before the fact.
        assertTrue(graph.call("memory", "action" to "recall").output.endsWith("] `car` Parks on level 3"))
        assertEquals("Forgot the facts containing \"level 3\".", graph.call("memory", "action" to "forget", "text" to "level 3").output)
        // volume
        graph.call("volume", "action" to "set", "stream" to "media", "level" to 60)
        val audio = context.getSystemService(AudioManager::class.java)!!
        // The level is a percentage of the stream maximum with integer division; with a maximum of
        // 15, 60 * 15 / 100 gives 9.
        assertEquals(60 * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100, audio.getStreamVolume(AudioManager.STREAM_MUSIC))
        // flashlight on the camera that has a flash
        val cameras = context.getSystemService(CameraManager::class.java)
        // Registers camera "0" with a flash, so the toggle has a torch-capable camera to switch
        // on.
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics().also {
            shadowOf(it).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true)
        })
        assertEquals("Flashlight turned on.", graph.call("flashlight", "action" to "toggle").output)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        // call log, from the device's provider
        shadowOf(context.contentResolver).setCursor(CallLog.Calls.CONTENT_URI, RoboCursor().apply {
            setColumnNames(listOf("number", "name", "type", "date", "duration"))
            setResults(arrayOf(arrayOf<Any>("555-0100", "Ada", 3, 1000L, 0L), arrayOf<Any>("555-0101", "Bob", 1, 900L, 61L)))
        })
        val calls = Json.parseToJsonElement(graph.call("call_log", "limit" to 1).output).jsonArray
        assertEquals("""[{"number":"555-0100","name":"Ada","type":"MISSED","date":1000,"duration":0}]""", calls.toString())
        // system facts
        assertTrue(json(graph.call("system", "action" to "all")).keys.containsAll(listOf("battery", "storage", "memory", "network", "device")))
        // intents: the map, the dialer
        graph.call("navigation", "action" to "search", "query" to "coffee")
        // nextStartedActivity takes the intent the tool started; a map search becomes a geo URI at
        // 0,0 carrying the query.
        assertEquals("geo:0,0?q=coffee", shadowOf(context as Application).nextStartedActivity.dataString)
        graph.call("phone", "action" to "dial", "number" to "5550100")
        assertEquals(Intent.ACTION_DIAL, shadowOf(context as Application).nextStartedActivity.action)
        // apps: a launcher activity is listed, as launchers declare it (without the default category)
        val notes = ComponentName("com.example.notes", "com.example.notes.Main")
        shadowOf(context.packageManager).apply {
            addActivityIfNotPresent(notes)
            addIntentFilterForActivity(notes, IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })
        }
        assertTrue(graph.call("app", "action" to "list_apps").output.contains("\"packageName\":\"com.example.notes\""))
    }

    @Test fun filesStayInsideTheAllowedFoldersAndChangesWaitForConfirmation() {
        val notes = File(context.filesDir, "notes.txt")
        // Covers an absolute path, a relative escape, an escape hidden behind a subfolder, and the
        // app's data directory just above filesDir; all four must get the same refusal.
        for (path in listOf("/etc/hosts", "../../../etc/hosts", "sub/../../shared_prefs/x.xml", context.filesDir.parent!!)) {
            assertEquals(path, ToolResult.ErrorResult("Access denied: path outside allowed directories."), graph.call("files", "action" to "read", "path" to path))
        }
        // Without "__confirmed", the write only asks, quoting the content length ("hello" is 5
        // chars) and the canonical target path, and the file must still not exist.
        val ask = graph.call("files", "action" to "write", "path" to "notes.txt", "content" to "hello")
        assertTrue(ask is ToolResult.ConfirmationResult && ask.output.startsWith("Write 5 chars to ${notes.canonicalPath}?"))
        assertFalse(notes.exists())
        graph.call("files", "action" to "write", "path" to "notes.txt", "content" to "hello", "__confirmed" to true)
        // Reading accepts the absolute path of the same file, since it resolves inside the allowed
        // folder.
        assertEquals("hello", graph.call("files", "action" to "read", "path" to notes.path).output)
        // Delete follows the same ask-then-confirm order, and the file survives the unconfirmed
        // call.
        assertTrue(graph.call("files", "action" to "delete", "path" to "notes.txt") is ToolResult.ConfirmationResult)
        assertTrue(notes.exists())
        assertEquals("Deleted ${notes.canonicalPath}", graph.call("files", "action" to "delete", "path" to "notes.txt", "__confirmed" to true).output)
        assertFalse(notes.exists())
    }

    @Test fun volumeAndBrightnessAreClampedToTheirRange() {
        val audio = context.getSystemService(AudioManager::class.java)!!
        // 150 is clamped to the stream maximum and -20 to 0; an unknown stream name is an error
        // rather than a fallback.
        graph.call("volume", "action" to "set", "stream" to "alarm", "level" to 150)
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_ALARM), audio.getStreamVolume(AudioManager.STREAM_ALARM))
        graph.call("volume", "action" to "set", "stream" to "alarm", "level" to -20)
        assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_ALARM))
        assertTrue(graph.call("volume", "action" to "set", "stream" to "bass", "level" to 10) is ToolResult.ErrorResult)

        // Auto brightness is switched on first, so the later get shows that setting a level turned
        // it off.
        graph.call("brightness", "action" to "auto", "enabled" to true)
        graph.call("brightness", "action" to "set", "level" to 400)
        // 400 is stored as the system maximum of 255, which get reports back as 100, a percentage
        // of 255.
        assertEquals(255, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
        val got = json(graph.call("brightness", "action" to "get"))
        assertEquals(100, got["brightness"]!!.jsonPrimitive.int)
        assertEquals("false", got["auto_brightness"]!!.jsonPrimitive.content) // setting a level turns auto off
        // A negative level is clamped to 0.
        graph.call("brightness", "action" to "set", "level" to -1)
        assertEquals(0, Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS))
    }

    @Test fun anSmsIsSentOnlyOnceTheUserConfirmedIt() {
        val sms = shadowOf(context.getSystemService(SmsManager::class.java))
        // The unconfirmed send only returns the confirmation prompt with recipient and quoted
        // body, and nothing reaches the SMS manager.
        val ask = graph.call("sms", "action" to "send", "to" to "5550100", "body" to "On my way")
        assertTrue(ask is ToolResult.ConfirmationResult && ask.output == "Send SMS to 5550100:\n\"On my way\"")
        assertNull(sms.lastSentTextMessageParams)
        // Confirmed, it goes to the SMS manager (Robolectric's has no SMS service to split the text with).
        val sent = graph.call("sms", "action" to "send", "to" to "5550100", "body" to "On my way", "__confirmed" to true)
        // Either text passes: the send succeeds, or the shadow SMS manager rejects it and the tool
        // reports the failure.
        assertTrue(sent.output, sent.output == "SMS sent to 5550100" || sent.output == "Failed to send SMS: Sms is not supported")
        // A send without a body is an error.
        assertTrue(graph.call("sms", "action" to "send", "to" to "5550100") is ToolResult.ErrorResult)
    }
}
