package ai.daldedor.mobileclaw

import ai.daldedor.mobileclaw.ui.MainActivity
import android.app.Activity
import android.content.ContentProvider
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.SemanticsNodeInteraction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.flow.SettingsRepository
import java.io.File
import kotlinx.coroutines.runBlocking
import llmstub.LlmStubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.config.ConfigurationRegistry

/**
 * The start command, not a test (no surefire name pattern): starts the app (MobileClawApplication, then
 * MainActivity) with the provider stand-in selected, runs the steps, prints the screen's text after each.
 *   mvn -B test -Dtest=StartApp -Dsteps="click:Skip;type:Message=hello;click:Send;wait:2000"
 * Steps: click:TEXT (text or content description), icon:N (the N-th button with neither, from 0), type:LABEL=TEXT,
 * scroll:TEXT, back, wait:MS, shot:FILE.png, pick:PATH (answers the picker the last step opened with that file or
 * folder; pick: alone cancels it). click: and type: take TEXT#N / LABEL#N for the N-th match (from 0).
 * PNGs (target/) are written only with -Drobolectric.graphicsMode=NATIVE, which needs a linux x86_64 host.
 */
@RunWith(RobolectricTestRunner::class)
// 320dp wide, Robolectric's default width: at 360dp or more, Robolectric re-lays out a Compose dialog window that holds a
// text field on every frame (a plain material3 AlertDialog with an OutlinedTextField does it too, without the app), so
// Compose never gets idle there; at 320dp the same dialogs settle.
@Config(qualifiers = "w320dp-h640dp-xhdpi")
class StartApp {
    @get:Rule val compose = createEmptyComposeRule()

    @Test fun start() {
        val stub = LlmStubServer().start()
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // The host's part: a device creates the manifest's content providers at the start, Robolectric does not. So
        // androidx.startup's provider runs the app's declared WorkManagerInitializer here.
        context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PROVIDERS).providers.orEmpty().forEach {
            @Suppress("UNCHECKED_CAST")
            Robolectric.buildContentProvider(Class.forName(it.name) as Class<ContentProvider>).create(it)
        }
        // The device's storage provider, which serves the documents that pick: answers a picker with.
        PickerDocuments.register()
        val settings = SettingsRepository(context)
        runBlocking {
            settings.setNamedValue("anthropic", "stub-key")
            settings.logEvent("anthropic", "${stub.baseUrl}/v1")
            settings.setSelectedProvider("anthropic")
        }
        val scenario = ActivityScenario.launch(MainActivity::class.java)
        lateinit var activity: MainActivity
        scenario.onActivity { activity = it }
        // Settles: work on other threads (settings, database, network) posts back to the main looper, so wait
        // until the screen's text has stayed the same for a moment (10 s at most).
        fun idle() {
            var last = ""
            val end = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle(); compose.waitForIdle()
                val now = compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE)
                if (now == last && now.contains("Text")) return
                last = now
                Thread.sleep(200)
            }
        }
        fun show(png: String) {
            println(compose.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
            if (ConfigurationRegistry.get(GraphicsMode.Mode::class.java) != GraphicsMode.Mode.NATIVE) return
            val root = activity.window.decorView
            val bmp = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888).also { root.draw(Canvas(it)) }
            val f = File("target", png).also { f -> f.outputStream().use { bmp.compress(Bitmap.CompressFormat.PNG, 100, it) } }
            println("screenshot: ${f.absolutePath} (${bmp.width}x${bmp.height})")
        }
        idle()
        show("screen.png")
        // LABEL#N: the N-th node (from 0) that matches, where a label repeats. The last step's screen may still be
        // changing (a settings write in flight), so wait for the node to be there (10 s at most, as idle()).
        fun node(label: String, matcher: (String) -> SemanticsMatcher): SemanticsNodeInteraction {
            val numbered = Regex("(.*)#(\\d+)").matchEntire(label)
            val (text, n) = numbered?.let { it.groupValues[1] to it.groupValues[2].toInt() } ?: (label to 0)
            val end = System.currentTimeMillis() + 10_000
            while (compose.onAllNodes(matcher(text)).fetchSemanticsNodes().size <= n && System.currentTimeMillis() < end) {
                Thread.sleep(100); shadowOf(Looper.getMainLooper()).idle(); compose.waitForIdle()
            }
            return if (numbered != null) compose.onAllNodes(matcher(text))[n] else compose.onNode(matcher(label))
        }
        val steps = System.getProperty("steps", "").split(';').map { it.trim() }.filter { it.isNotEmpty() }
        for ((i, step) in steps.withIndex()) {
            val (cmd, arg) = step.split(':', limit = 2).let { it[0] to it.getOrElse(1) { "" } }
            println("== $step")
            when (cmd) {
                "click" -> node(arg) { hasText(it) or hasContentDescription(it) }.performClick()
                "icon" -> compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Button) and !hasText("", substring = true) and !hasContentDescription("", substring = true))[arg.toInt()].performClick()
                "type" -> arg.split('=', limit = 2).let { (label, text) -> node(label) { hasSetTextAction() and hasText(it) }.performTextInput(text) }
                "scroll" -> compose.onNode(hasScrollAction()).performScrollToNode(hasText(arg) or hasContentDescription(arg))
                "back" -> scenario.onActivity { it.onBackPressedDispatcher.onBackPressed() }
                "wait" -> { Thread.sleep(arg.toLong()); compose.mainClock.advanceTimeBy(arg.toLong()) }
                "shot" -> {}
                "pick" -> scenario.onActivity { current ->
                    val shadow = shadowOf(current)
                    val request = generateSequence { shadow.nextStartedActivityForResult }.lastOrNull() ?: error("pick: no picker is open")
                    val uri = when {
                        arg.isEmpty() -> null
                        request.intent.action == Intent.ACTION_OPEN_DOCUMENT_TREE -> PickerDocuments.treeUri(File(arg))
                        else -> PickerDocuments.documentUri(File(arg))
                    }
                    shadow.receiveResult(request.intent, if (uri == null) Activity.RESULT_CANCELED else Activity.RESULT_OK, uri?.let { Intent().setData(it) })
                }
                else -> error("unknown step '$step': use click:TEXT, icon:N, type:LABEL=TEXT, scroll:TEXT, back, wait:MS, shot:FILE.png, pick:PATH")
            }
            idle()
            show(if (cmd == "shot") arg else "step-${i + 1}.png")
        }
        scenario.close()
        stub.stop()
    }
}
