/*
 * Keeps the recurring agent tasks that the schedule screen and the schedule tool make. Each one is a
 * WorkManager periodic work, unique under its name, that runs ScheduledAgentWorker with the task's
 * prompt under the worker's "skill_action" input key; the list itself is kept in schedules.json in
 * app storage so the screen can show it. schedule() creates, edits or re-enables one, cancel()
 * disables it (its work is cancelled, its entry stays), remove() deletes it.
 */
package app.agent

import ai.daldedor.mobileclaw.agent.ScheduledAgentWorker
import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import androidx.work.workDataOf
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

class ScheduleEngine(private val context: Context) {
    private val file = File(context.filesDir, "schedules.json")
    private val serializer = ListSerializer(ScheduleInfo.serializer())

    @Synchronized
    fun schedules(): List<ScheduleInfo> =
        if (file.exists()) Json.decodeFromString(serializer, file.readText()) else emptyList()

    /** Runs [prompt] every [intervalMinutes] (WorkManager's floor of 15 minutes applies), first after one interval. */
    @Synchronized
    fun schedule(intervalMinutes: Long, name: String, prompt: String) {
        val minutes = intervalMinutes.coerceAtLeast(MIN_INTERVAL_MINUTES)
        val request = PeriodicWorkRequestBuilder<ScheduledAgentWorker>(minutes, TimeUnit.MINUTES)
            .setInitialDelay(minutes, TimeUnit.MINUTES)
            .setInputData(workDataOf(ScheduledAgentWorker.KEY_ACTION_NAME to prompt))
            .addTag(TAG)
            .build()
        WorkManager.getInstance(context)
            .enqueueUniquePeriodicWork(workName(name), ExistingPeriodicWorkPolicy.CANCEL_AND_REENQUEUE, request)
        val next = System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(minutes)
        save(schedules().filter { it.name != name } + ScheduleInfo(name, minutes, prompt, next))
    }

    /** Stops the schedule's runs; it stays in the list and schedule() starts it again. */
    @Synchronized
    fun cancel(name: String) {
        WorkManager.getInstance(context).cancelUniqueWork(workName(name))
    }

    @Synchronized
    fun remove(name: String) {
        cancel(name)
        save(schedules().filter { it.name != name })
    }

    private fun save(list: List<ScheduleInfo>) = file.writeText(Json.encodeToString(serializer, list))

    companion object {
        const val TAG = "scheduled_agent"
        const val MIN_INTERVAL_MINUTES = 15L

        fun workName(name: String) = "schedule_$name"
    }
}
