package ai.daldedor.mobileclaw.screens

import android.content.pm.ActivityInfo
import android.content.Context
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.AndroidComposeTestRule
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.hasText
import androidx.test.core.app.ApplicationProvider
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.robolectric.Shadows.shadowOf

/**
 * Screens are hosted in a plain ComponentActivity until MainActivity exists; the app's manifest
 * doesn't name it, so it is registered with the package manager before the compose rule starts it.
 */
fun screenRule() = createAndroidComposeRule<ComponentActivity>()

fun withHost(compose: AndroidComposeTestRule<*, *>): RuleChain = RuleChain.outerRule(object : ExternalResource() {
    override fun before() {
        val context = ApplicationProvider.getApplicationContext<Context>()
        // Without the framework action bar, which would lie over the content and take its touches.
        shadowOf(context.packageManager).addOrUpdateActivity(ActivityInfo().apply {
            name = ComponentActivity::class.java.name
            packageName = context.packageName
            theme = android.R.style.Theme_Material_Light_NoActionBar
        })
    }
}).around(compose)

/** Waits, running the main looper (where view-model coroutines resume), until [condition] holds. */
fun AndroidComposeTestRule<*, *>.await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5_000
    while (true) {
        waitForIdle()
        if (condition()) return
        check(System.currentTimeMillis() < end) { "Condition still not satisfied after 5000 ms" }
        Thread.sleep(10)
    }
}

/** Waits until a node with [text] is shown. */
fun AndroidComposeTestRule<*, *>.awaitText(text: String, substring: Boolean = false) =
    await { onAllNodes(hasText(text, substring)).fetchSemanticsNodes().isNotEmpty() }
