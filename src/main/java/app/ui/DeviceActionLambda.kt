/*
 * Wraps one boolean settings write as a suspend callable, where the variant fixed at construction
 * picks which settingsRepository setter on the owning AssistantViewModel receives enabled.
 */
package app.ui

class DeviceActionLambda(
    private val variant: Int,
    private val owner: AssistantViewModel,
    private val enabled: Boolean,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    /** The form Java callers use (view model, value, continuation slot, variant). */
    constructor(owner: AssistantViewModel, enabled: Boolean, unused: Any?, variant: Int) : this(variant, owner, enabled)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) = invoke()

    suspend operator fun invoke() {
        // Variants 0 to 8 each map to one setter, and any other value, including negatives or 9
        // and above, falls through to the auto-sync setter.
        when (variant) {
            0 -> owner.settingsRepository.setDebugMode(enabled)
            1 -> owner.settingsRepository.setTelemetryEnabled(enabled)
            2 -> owner.settingsRepository.setSoundEnabled(enabled)
            3 -> {
                owner.settingsRepository.setDarkMode(enabled)
                // Only the dark-mode case takes a second step, refreshing the owner's local model
                // states after the write returns.
                owner.refreshLocalModelStates()
            }
            4 -> owner.settingsRepository.setCompactView(enabled)
            5 -> owner.settingsRepository.setHapticsEnabled(enabled)
            6 -> owner.settingsRepository.setAnalyticsEnabled(enabled)
            7 -> owner.settingsRepository.setNotificationsEnabled(enabled)
            8 -> owner.settingsRepository.setVibrationEnabled(enabled)
            else -> owner.settingsRepository.setAutoSyncEnabled(enabled)
        }
    }
}
