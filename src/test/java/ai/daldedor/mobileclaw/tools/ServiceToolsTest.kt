/*
 * Tests the notifications and ui tools through the app's notification listener and accessibility
 * service, both hosted by Robolectric. The tools reach the services only while they are connected,
 * so each test drives the service lifecycle itself: it creates the service, calls its connect
 * callback, and later removes a notification or destroys the service. Screen content and
 * notifications are set on the Robolectric shadows before the tools are called.
 */
package ai.daldedor.mobileclaw.tools

import android.accessibilityservice.AccessibilityService
import android.app.Application
import android.app.Notification
import android.content.Context
import android.view.accessibility.AccessibilityNodeInfo
import androidx.test.core.app.ApplicationProvider
import app.crew.agent.ToolResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The notification and UI tools through the app's listener and accessibility services, hosted by Robolectric. */
@RunWith(RobolectricTestRunner::class)
class ServiceToolsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val graph = ToolGraph(context)

    @After fun close() = graph.close()

    @Test fun aPostedNotificationReachesTheNotificationTool() {
        // The notification is added to the shadow's active list before onListenerConnected runs,
        // so the listener already has it when it connects.
        val listener = Robolectric.setupService(ClawNotificationListener::class.java)
        val notification = Notification.Builder(context, "chat").setContentTitle("Ada").setContentText("Lunch at noon?").build()
        shadowOf(listener).addActiveNotification("com.example.chat", 7, notification)
        listener.onListenerConnected()
        val listed = graph.call("notifications", "action" to "list", "package" to "com.example.chat").output
        // Only the prefix is compared, because the time that follows is not fixed by the test.
        assertTrue(listed, listed.startsWith("""[{"app":"com.example.chat","title":"Ada","text":"Lunch at noon?","time":"""))

        // Passing the removal callback the one active notification must empty the tool's list for
        // that package.
        listener.onNotificationRemoved(listener.activeNotifications.single())
        assertEquals("[]", graph.call("notifications", "action" to "list", "package" to "com.example.chat").output)
    }

    @Test fun theUiToolActsThroughTheAccessibilityService() {
        // Before any service exists, the ui tool reports that accessibility is not enabled.
        assertTrue(graph.call("ui", "action" to "back").output.startsWith("The accessibility service is not enabled"))
        val controller = Robolectric.buildService(ClawAccessibilityService::class.java).create()
        val service = controller.get()
        // The system connects the service once the user has enabled it.
        AccessibilityService::class.java.getDeclaredMethod("onServiceConnected").apply { isAccessible = true }.invoke(service)
        // The tree is a root holding an editable field hinted "Message" and a clickable button
        // described as "send button" whose child label reads "Send".
        val field = AccessibilityNodeInfo.obtain().apply { isEditable = true; hintText = "Message" }
        val label = AccessibilityNodeInfo.obtain().apply { text = "Send" }
        val button = AccessibilityNodeInfo.obtain().apply { isClickable = true; contentDescription = "send button"; shadowOf(this).addChild(label) }
        val root = AccessibilityNodeInfo.obtain().apply { shadowOf(this).addChild(field); shadowOf(this).addChild(button) }
        shadowOf(service).setRootInActiveWindow(root)

        val screen = graph.call("ui", "action" to "read_screen").output
        // The button is listed by its content description with an empty class, and the label's own
        // text "Send" appears as well.
        assertTrue(screen, screen.contains(""""text":"send button","class":"","clickable":true""") && screen.contains(""""text":"Send""""))
        assertEquals("Clicked \"Send\".", graph.call("ui", "action" to "click", "text" to "Send").output)
        // Clicking "Send" matches the label, and the click lands on its clickable parent button.
        assertEquals(listOf(AccessibilityNodeInfo.ACTION_CLICK), shadowOf(button).performedActions)
        // The field is named "message" in lower case yet matches the "Message" hint, and the text
        // is set through the set-text argument.
        assertEquals("Typed \"see you\".", graph.call("ui", "action" to "type", "field" to "message", "text" to "see you").output)
        assertEquals("see you", shadowOf(field).performedActionsWithArgs.single().second
            .getCharSequence(AccessibilityNodeInfo.ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE))
        // Text that is on no node gives an error.
        assertTrue(graph.call("ui", "action" to "click", "text" to "Cancel") is ToolResult.ErrorResult)
        graph.call("ui", "action" to "back")
        // "back" is performed as the global back action on the service.
        assertEquals(listOf(AccessibilityService.GLOBAL_ACTION_BACK), shadowOf(service).globalActionsPerformed)

        controller.destroy()
        // Once the service is destroyed, the tool again answers with an error.
        assertTrue(graph.call("ui", "action" to "home") is ToolResult.ErrorResult)
    }
}
