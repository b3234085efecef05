/*
 * Keeps one app-wide record of the running task's checkpoint and a capped history of run reports,
 * mirrors both to JSON files in app storage, and reloads them when the singleton is built. Callers
 * watch state through read-only flows, while writes go through synchronized methods that set the
 * flow first and then the file, ignoring write failures. A worker can pause itself with
 * requestHumanTakeover, which suspends until another caller answers through resolveHumanTakeover.
 * checkDeviceHealth reads battery and thermal state to tell whether heavy work should wait.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.PowerManager
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

@Singleton
class TaskHarnessManager @Inject constructor(
    @ApplicationContext private val context: Context
) {
    companion object {
        private const val TAG = "TaskHarness"
        private const val MAX_REPORTS = 30
        /**
         * Unknown keys are ignored so files holding fields these classes lack still decode, and
         * encodeDefaults writes every field, even ones left at their defaults.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }
    }

    private val checkpointFile = File(context.filesDir, "active_task_checkpoint.json")
    private val reportsFile = File(context.filesDir, "task_reports.json")

    private val _activeCheckpoint = MutableStateFlow<TaskCheckpoint?>(null)
    val activeCheckpoint: StateFlow<TaskCheckpoint?> = _activeCheckpoint.asStateFlow()

    private val _reports = MutableStateFlow<List<TaskRunReport>>(emptyList())
    val reports: StateFlow<List<TaskRunReport>> = _reports.asStateFlow()

    private val _pendingTakeover = MutableStateFlow<HumanTakeoverRequest?>(null)
    val pendingTakeover: StateFlow<HumanTakeoverRequest?> = _pendingTakeover.asStateFlow()

    /**
     * Set only while requestHumanTakeover is suspended; Volatile so resolveHumanTakeover, called
     * from another thread, sees the current waiter.
     */
    @Volatile
    private var takeoverDeferred: CompletableDeferred<Boolean>? = null

    init {
        loadPersistedState()
    }

    private fun loadPersistedState() {
        if (checkpointFile.exists()) {
            // An unreadable checkpoint file becomes null, as if no task were active, and an
            // unreadable reports file becomes an empty list.
            _activeCheckpoint.value = runCatching {
                json.decodeFromString(TaskCheckpoint.serializer(), checkpointFile.readText())
            }.getOrNull()
        }
        if (reportsFile.exists()) {
            _reports.value = runCatching {
                json.decodeFromString(ListSerializer(TaskRunReport.serializer()), reportsFile.readText())
            }.getOrElse { emptyList() }
        }
    }

    fun checkDeviceHealth(): DeviceHealthStatus {
        val intentFilter = IntentFilter(Intent.ACTION_BATTERY_CHANGED)
        // A null receiver returns the last sticky battery broadcast without registering anything,
        // and the result may be null.
        val intent = context.registerReceiver(null, intentFilter)
        val level = intent?.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) ?: -1
        val scale = intent?.getIntExtra(BatteryManager.EXTRA_SCALE, 100) ?: 100
        // Level 45 on scale 50 gives 90; with no level the value falls back to 100, so an unknown
        // battery never raises the low-battery warning.
        val batteryPct = if (level >= 0 && scale > 0) (level * 100) / scale else 100
        val status = intent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        val isCharging = status == BatteryManager.BATTERY_STATUS_CHARGING ||
            status == BatteryManager.BATTERY_STATUS_FULL

        val pm = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val thermalStatus = pm?.currentThermalStatus ?: 0
        // A missing PowerManager counts as 0, which is NONE and reads as Normal; every status
        // above SEVERE falls into the Critical label.
        val thermalLabel = when (thermalStatus) {
            PowerManager.THERMAL_STATUS_NONE -> "Normal"
            PowerManager.THERMAL_STATUS_LIGHT -> "Light"
            PowerManager.THERMAL_STATUS_MODERATE -> "Moderate"
            PowerManager.THERMAL_STATUS_SEVERE -> "Severe (Hot)"
            else -> "Critical (Overheating)"
        }

        // Heat is checked first, so it wins when both apply; 0% is outside 1..14, and charging or
        // full suppresses the battery warning.
        val warning = when {
            thermalStatus >= PowerManager.THERMAL_STATUS_SEVERE ->
                "Device is running hot ($thermalLabel). Let it cool down before heavy local inference."
            batteryPct in 1..14 && !isCharging ->
                "Battery is low ($batteryPct% and unplugged). Plug in for unattended jobs."
            else -> null
        }

        return DeviceHealthStatus(
            okToRun = warning == null,
            batteryPct = batteryPct,
            charging = isCharging,
            thermalLabel = thermalLabel,
            warning = warning
        )
    }

    @Synchronized
    fun clearCheckpoint() {
        _activeCheckpoint.value = null
        runCatching { checkpointFile.delete() }
    }

    @Synchronized
    fun clearReports() {
        _reports.value = emptyList()
        runCatching { reportsFile.delete() }
    }

    @Synchronized
    fun recordReport(report: TaskRunReport) {
        // The new report goes last and only the newest 30 are kept, so with 30 stored, adding one
        // drops the oldest.
        val updated = (_reports.value + listOf(report)).takeLast(MAX_REPORTS)
        _reports.value = updated
        runCatching {
            reportsFile.writeText(json.encodeToString(ListSerializer(TaskRunReport.serializer()), updated))
        }
    }

    suspend fun requestHumanTakeover(source: String, reason: String): Boolean {
        val deferred = CompletableDeferred<Boolean>()
        takeoverDeferred = deferred
        val requestId = UUID.randomUUID().toString().take(8)
        _pendingTakeover.value = HumanTakeoverRequest(
            id = requestId,
            agentName = source,
            reason = reason
        )
        // Only an existing checkpoint is marked paused; with no active task nothing is written to
        // disk.
        _activeCheckpoint.value?.let { cp ->
            saveCheckpoint(
                cp.copy(
                    lastSummary = reason,
                    status = "PAUSED_FOR_HUMAN",
                    updatedAt = System.currentTimeMillis()
                )
            )
        }

        Log.i(TAG, "Human takeover requested by $source: $reason")
        // The finally clears the request even when the waiting coroutine is cancelled, so
        // observers stop seeing a takeover nobody awaits.
        return try {
            deferred.await()
        } finally {
            _pendingTakeover.value = null
            takeoverDeferred = null
        }
    }

    fun resolveHumanTakeover(resume: Boolean) {
        // With no waiter this does nothing beyond clearing the request, and completing an already
        // completed deferred has no effect.
        takeoverDeferred?.complete(resume)
        _pendingTakeover.value = null
    }

    @Synchronized
    fun saveCheckpoint(checkpoint: TaskCheckpoint) {
        // The flow changes before the write, so observers see the new checkpoint even when the
        // file write fails.
        _activeCheckpoint.value = checkpoint
        runCatching {
            checkpointFile.writeText(json.encodeToString(TaskCheckpoint.serializer(), checkpoint))
        }
    }

}
