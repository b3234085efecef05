/*
 * Bridges WorkManager to AgentService: the worker takes the action name from its input data under
 * KEY_ACTION_NAME and hands it to the service as the scheduled_action extra.
 */
package ai.daldedor.mobileclaw.agent

import android.content.Intent

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import android.content.Context

/**
 * Runs a scheduled skill action by starting [AgentService] with the action name.
 * Fails when no action name is given in the input data.
 */
class ScheduledAgentWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    override suspend fun doWork(): Result {
        val actionName = inputData.getString(KEY_ACTION_NAME)

        // When the input data has no action name, the work fails without starting the service.
        if (actionName == null) {
            return Result.failure()
        }

        val intent = Intent(applicationContext, AgentService::class.java).apply {
            putExtra("scheduled_action", actionName)
        }
        applicationContext.startForegroundService(intent)

        // Success is reported as soon as the start is requested, not after the service has run the
        // action.
        return Result.success()
    }

    companion object {
        const val KEY_ACTION_NAME = "skill_action"
    }
}
