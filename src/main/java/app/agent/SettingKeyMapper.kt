/*
 * Turns each upstream value into one typed setting for the downstream collector, picking the
 * setting by the integer kind fixed at construction. Kind 0 expects a String identifier and
 * resolves it to a ToolApprovalMode. Every other kind expects a Preferences snapshot and reads one PreferenceKeys
 * entry from it. A missing entry becomes a fixed default, and numeric settings are clamped so
 * downstream code only sees in-range values. Each emit forwards exactly one value, and a value of
 * the wrong type for the kind fails its cast and throws out of emit.
 */
package app.agent

import androidx.datastore.preferences.core.Preferences
import app.flow.PreferenceKeys
import kotlinx.coroutines.flow.FlowCollector
import streams.FlowEmitter

/**
 * Flow collector that maps each incoming value to a setting with its default
 * (clamped where a range applies) and passes it on to [collector].
 * [kind] selects which setting is read.
 */
class SettingKeyMapper(
    val collector: FlowCollector<Any?>,
    val kind: Int
) : FlowCollector<Any?>, FlowEmitter {

    /**
     * Suspends until the downstream collector has accepted the mapped value, so backpressure
     * passes straight through.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            // Matches the id against each ToolApprovalMode's name; an unknown or unmatched id yields
            // ToolApprovalMode.DEFAULT rather than failing.
            0 -> { val id = value as String; collector.emit(ToolApprovalMode.entries.find { it.name == id } ?: ToolApprovalMode.DEFAULT) }
            1 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.failoverEnabled) ?: false) }
            2 -> {
                val s = value as Preferences
                val order = s.get(PreferenceKeys.failoverChainOrder)
                // Splits a comma-separated string, trims each part and drops blanks, so "a, ,b"
                // emits [a, b]; an absent entry emits an empty list.
                collector.emit(order?.split(",")?.map { it.trim() }?.filter { it.isNotBlank() } ?: emptyList<String>())
            }
            3 -> {
                val s = value as Preferences
                // Stored as text: a missing or non-numeric value falls back to 1, then the result
                // is clamped to 1..2, so "5" emits 2 and "0" emits 1.
                val rawMax = s.get(PreferenceKeys.failoverMaxAttempts)?.toIntOrNull() ?: 1
                collector.emit(rawMax.coerceIn(1, 2))
            }
            4 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.autoSkillMode) ?: "Off") }
            5 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.workerTrustedMode) ?: false) }
            6 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.workerProfile) ?: "full") }
            7 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.workerKeepModelLoaded) ?: true) }
            8 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.workerServerEnabled) ?: false) }
            // Defaults to 8765; a stored 80 is raised to 1024.
            9 -> { val s = value as Preferences; collector.emit((s.get(PreferenceKeys.workerServerPort) ?: 8765).coerceIn(1024, 65535)) }
            10 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.remoteEscalationEnabled) ?: false) }
            11 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.selectedProvider) ?: "anthropic") }
            12 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.remoteEscalationProvider) ?: "openrouter") }
            13 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.remoteEscalationModel) ?: "") }
            14 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.localThinkingEnabled) ?: false) }
            15 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.localMtpEnabled) ?: false) }
            // Defaults to 4096; a stored 32000 is lowered to 16384.
            16 -> { val s = value as Preferences; collector.emit((s.get(PreferenceKeys.localMaxTokens) ?: 4096).coerceIn(1024, 16384)) }
            17 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.localLargeModelMode) ?: false) }
            18 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.themeMode) ?: "System") }
            19 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.themeAccent) ?: "Blue") }
            20 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.floatingCapsuleEnabled) ?: false) }
            // Defaults to 25; a stored 3 is raised to 5.
            21 -> { val s = value as Preferences; collector.emit((s.get(PreferenceKeys.maxTaskSteps) ?: 25).coerceIn(5, 100)) }
            22 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.selectedModel) ?: "claude-sonnet-4-6") }
            23 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.blockedApps) ?: emptySet<String>()) }
            // Defaults to 0; negatives become 0 and values above 1000 become 1000.
            24 -> { val s = value as Preferences; collector.emit((s.get(PreferenceKeys.maxCloudSpendCents) ?: 0).coerceIn(0, 1000)) }
            25 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.activeSkillIds) ?: emptySet<String>()) }
            26 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.onboardingCompleted) ?: false) }
            27 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.deviceName) ?: "") }
            28 -> { val s = value as Preferences; collector.emit(s.get(PreferenceKeys.permissionMode) ?: "default") }
            
            else -> { 
                // Every kind outside 0 to 28, negatives included, reads allowedTools.
                val s = value as Preferences
                collector.emit(s.get(PreferenceKeys.allowedTools) ?: emptySet<String>()) 
            }
        }
    }
}
