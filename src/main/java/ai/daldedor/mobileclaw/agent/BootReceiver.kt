/*
 * Responds to the boot-completed broadcast by starting AgentService as a foreground service, but
 * only when the onboarding marker file exists; broadcasts with any other action are ignored.
 */
package ai.daldedor.mobileclaw.agent

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Starts [AgentService] on device boot if onboarding has been completed.
 *
 * Uses a plain file-backed flag (`.onboarding_completed`) stored in the
 * app's files directory.
 */
class BootReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            // Synchronous check for the onboarding completion marker file.
            val markerFile = context.filesDir.resolve(".onboarding_completed")
            // Without the marker nothing is started, so at boot the service runs only after
            // onboarding has finished.
            if (markerFile.exists()) {
                context.startForegroundService(Intent(context, AgentService::class.java))
            }
        }
    }
}
