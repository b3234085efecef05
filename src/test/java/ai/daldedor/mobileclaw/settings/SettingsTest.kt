package ai.daldedor.mobileclaw.settings

import ai.daldedor.mobileclaw.clearSettings
import android.app.Application
import android.content.Context
import android.os.Looper
import androidx.datastore.preferences.core.edit
import androidx.test.core.app.ApplicationProvider
import app.agent.ToolAccessController
import app.agent.ToolApprovalMode
import app.flow.PreferenceKeys
import app.flow.SettingsRepository
import app.flow.dataStore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private val context = ApplicationProvider.getApplicationContext<Context>().also { clearSettings(it) }

    @Test fun settingWrittenByOneRepositoryIsReadByTheNext() = runBlocking {
        SettingsRepository(context).setLocale("openai")
        SettingsRepository(context).setHapticsEnabled(true)
        val restarted = SettingsRepository(context)
        assertEquals("openai", restarted.serverFlow.first())
        assertTrue(restarted.timeoutFlow.first())
    }

    @Test fun approvalModeLetsOrAsksAndAllowedToolsAreRecorded() {
        val access = ToolAccessController(SettingsRepository(context))
        access.setMode(ToolApprovalMode.BYPASS_ALL)
        awaitMain { access.mode.value == ToolApprovalMode.BYPASS_ALL }
        assertTrue(access.isToolAllowed("sms"))
        runBlocking { SettingsRepository(context).setSyncMode("STRICT") } // no such mode: the default applies
        awaitMain { access.mode.value == ToolApprovalMode.DEFAULT }

        access.setMode(ToolApprovalMode.ALLOWLIST)
        awaitMain { access.mode.value == ToolApprovalMode.ALLOWLIST }
        assertFalse(access.isToolAllowed("sms"))
        access.recordToolUse("sms")
        awaitMain { "sms" in access.allowedTools.value }
        assertTrue(access.isToolAllowed("sms"))
        assertTrue("sms" in runBlocking { SettingsRepository(context).allowedToolNames.first() })

        access.setMode(ToolApprovalMode.ASK)
        awaitMain { access.mode.value == ToolApprovalMode.ASK }
        assertFalse(access.isToolAllowed("sms"))
    }

    @Test fun intSettingsAreClampedOnWriteAndOnRead() = runBlocking {
        val settings = SettingsRepository(context)
        settings.setCacheSize(80)
        settings.setMaxRetries(5)
        val stored = context.dataStore.data.first()
        assertEquals(1024, stored[PreferenceKeys.workerServerPort])
        assertEquals("2", stored[PreferenceKeys.failoverMaxAttempts])
        context.dataStore.edit { it[PreferenceKeys.localMaxTokens] = 32000 }
        assertEquals(16384, settings.hapticsFlow.first())
    }

    @Test fun workerTokenIsCreatedOnceAndKept() {
        val token = SettingsRepository(context).getWorkerToken()
        assertTrue(token.matches(Regex("[0-9a-f]{64}")))
        assertEquals(token, SettingsRepository(context).getWorkerToken())
    }

    /** Runs the main looper, where ToolAccessController's scope lives, until [done] holds. */
    private fun awaitMain(done: suspend () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (runBlocking { done() }) return
            Thread.sleep(10)
        }
        throw AssertionError("main looper never reached the expected state")
    }
}
