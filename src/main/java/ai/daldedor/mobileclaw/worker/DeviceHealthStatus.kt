/*
 * Snapshot of battery, charging and thermal state deciding whether work may run.
 */
package ai.daldedor.mobileclaw.worker

data class DeviceHealthStatus(
    val okToRun: Boolean,
    val batteryPct: Int,
    val charging: Boolean,
    val thermalLabel: String,
    val warning: String? = null,
)
