/*
 * The app's settings, kept in the user_preferences DataStore across restarts. Reads are
 * IndexedDispatchFlow views of the store, each index choosing one key and default through
 * SettingKeyMapper. Writes run the edit bodies of SettingSuspendLambda (booleans), SettingRandomizer
 * (clamped ints), ModelSettingsCoroutine (strings and string sets) and ProviderConfigSaver
 * (per-provider strings). Member names are the ones the callers use; where a name does not tell
 * the setting, the comment names it. The worker server's bearer token lives in SharedPreferences
 * (this class is also what SuspendAction rotates the token through).
 */
package app.flow

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import app.agent.IndexedDispatchFlow
import app.agent.ModelSettingsCoroutine
import app.agent.ProviderConfigSaver
import app.agent.ToolApprovalMode
import java.io.File
import java.security.SecureRandom
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

class SettingsRepository(private val context: Context) {

    /** Selected provider id. */
    val serverFlow: Flow<String> = read(21)

    /** Selected model id. */
    val nameFlow: Flow<String> = read(24)
    val model: Flow<String> = nameFlow
    val currentModel: Flow<String> = model

    /** Theme mode name ("System" by default). */
    val retryFlow: Flow<String> = read(17)

    /** Theme accent name ("Blue" by default). */
    val onboardingFlow: Flow<String> = read(18)

    /** Whether onboarding has been completed (the app then starts on chat). */
    val onboardingCompleted: Flow<Boolean> = read(26)

    /** Worker profile id, then trusted worker mode, remote escalation, local thinking, local max tokens. */
    val autoSyncFlow: Flow<String> = read(6)
    val cacheFlow: Flow<Boolean> = read(5)
    val pollFlow: Flow<Boolean> = read(10)
    val timeoutFlow: Flow<Boolean> = read(13)
    val hapticsFlow: Flow<Int> = read(15)

    /** The stored ToolApprovalMode name (permission_mode). */
    val approvalMode: Flow<String> = read(28)
    val allowedToolNames: Flow<Set<String>> = read(29)
    val enabledSkills: Flow<Set<String>> = read(25)

    /** Failover: on or off, the chain of provider ids, and how many of them to try (1 or 2). */
    val maxTaskSteps: Flow<Int> = read(20)
    val failoverEnabled: Flow<Boolean> = read(1)
    val failoverChainOrder: Flow<List<String>> = read(2)
    val failoverMaxAttempts: Flow<Int> = read(3)

    /** Keep the local model loaded (no unload when idle). */
    val updates: Flow<Boolean> = read(7)

    /** Remote escalation provider id and model (blank: the provider's first model). */
    val escalationProvider: Flow<String> = read(11)
    val escalationModel: Flow<String> = read(12)

    /** Local multi-token prediction. */
    val localMtp: Flow<Boolean> = read(14)

    /** The settings pages' other reads: auto-skill mode, worker server, large models, capsule, guardrails, device name. */
    val autoSkillMode: Flow<String> = read(4)
    val workerServerEnabled: Flow<Boolean> = read(8)
    val workerServerPort: Flow<Int> = read(9)
    val largeModelMode: Flow<Boolean> = read(16)
    val floatingCapsule: Flow<Boolean> = read(19)
    val blockedApps: Flow<Set<String>> = read(22)
    val maxCloudSpendCents: Flow<Int> = read(23)
    val deviceName: Flow<String> = read(27)
    val bedrockMaxThinking: Flow<Boolean> = context.dataStore.data.map { it[PreferenceKeys.bedrockMaxThinkingEnabled] ?: false }

    /** Set to the rotation time whenever the bearer token is replaced. */
    val tokenUpdatedAt = MutableStateFlow(0L)

    private fun <T> read(index: Int): Flow<T> = IndexedDispatchFlow(context.dataStore.data, index)

    @Suppress("UNCHECKED_CAST")
    private suspend fun write(body: Any) {
        context.dataStore.edit(body as suspend (MutablePreferences) -> Unit)
    }

    // Booleans (SettingSuspendLambda class ids).
    suspend fun setSoundEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 0)) // floating capsule
    suspend fun setAutoSyncEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 1)) // worker trusted mode
    suspend fun setVibrationEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 2)) // worker server enabled
    suspend fun setNotificationsEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 3)) // keep model loaded
    suspend fun setCompactView(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 4)) // local MTP
    suspend fun setDarkMode(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 5)) // local large model mode
    // BootReceiver reads completion from the marker file .onboarding_completed: it is kept in step here.
    suspend fun setOnboardingCompleted(completed: Boolean) = write(SettingSuspendLambda(completed, null, 6))
        .also { File(context.filesDir, ".onboarding_completed").let { if (completed) it.createNewFile() else it.delete() } }
    suspend fun setAnalyticsEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 7)) // remote escalation
    suspend fun setTelemetryEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 8)) // failover
    suspend fun setDebugMode(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 9)) // Bedrock max thinking
    suspend fun setHapticsEnabled(enabled: Boolean) = write(SettingSuspendLambda(enabled, null, 10)) // local thinking

    // Ints, clamped (SettingRandomizer variants).
    suspend fun setMaxRetries(attempts: Int) = write(SettingRandomizer(attempts, null, 0)) // failover max attempts
    suspend fun setTimeoutSeconds(tokens: Int) = write(SettingRandomizer(tokens, null, 1)) // local max tokens
    suspend fun setSyncIntervalSeconds(cents: Int) = write(SettingRandomizer(cents, null, 2)) // max cloud spend
    suspend fun setBatchSize(steps: Int) = write(SettingRandomizer(steps, null, 3)) // max task steps
    suspend fun setCacheSize(port: Int) = write(SettingRandomizer(port, null, 4)) // worker server port

    // Strings and string sets (ModelSettingsCoroutine variants).
    suspend fun addAllowedToolName(name: String) = write(ModelSettingsCoroutine(name, null, 1))
    suspend fun setApiHost(name: String) = addAllowedToolName(name)
    suspend fun setUserEmail(app: String) = write(ModelSettingsCoroutine(app, null, 2)) // add blocked app
    suspend fun setCountry(name: String) = write(ModelSettingsCoroutine(name, null, 3)) // remove allowed tool
    suspend fun setLastServerUrl(app: String) = write(ModelSettingsCoroutine(app, null, 4)) // remove blocked app
    suspend fun setUserName(mode: String) = write(ModelSettingsCoroutine(mode, null, 5)) // auto-skill mode
    suspend fun setTimezone(name: String) = write(ModelSettingsCoroutine(name, null, 6)) // device name
    suspend fun setSyncMode(mode: String) = write(ModelSettingsCoroutine(mode, null, 7)) // permission mode
    suspend fun setApprovalMode(mode: ToolApprovalMode) = setSyncMode(mode.name)
    suspend fun setDevModelId(modelId: String) = write(ModelSettingsCoroutine(modelId, null, 8)) // escalation model
    suspend fun setAccessToken(providerId: String) = write(ModelSettingsCoroutine(providerId, null, 9)) // escalation provider
    suspend fun setSessionKey(modelId: String) = write(ModelSettingsCoroutine(modelId, null, 10)) // selected model
    suspend fun setRefreshToken(modelId: String) = setSessionKey(modelId)
    suspend fun setLocalModelId(modelId: String) = setSessionKey(modelId)
    suspend fun setLocale(providerId: String) = write(ModelSettingsCoroutine(providerId, null, 11)) // selected provider
    suspend fun setDeviceId(providerId: String) = setLocale(providerId)
    suspend fun setSelectedProvider(providerId: String) = setLocale(providerId)
    suspend fun setThemeName(accent: String) = write(ModelSettingsCoroutine(accent, null, 12)) // theme accent
    suspend fun setUserId(mode: String) = write(ModelSettingsCoroutine(mode, null, 13)) // theme mode
    suspend fun setWorkerProfile(id: String) = write(ModelSettingsCoroutine(id, null, 14))

    // Per-provider strings (ProviderConfigSaver types).
    suspend fun setNamedValue(providerId: String, value: String) { // model_path_<id>
        context.dataStore.edit { ProviderConfigSaver(0, providerId, value).save(it) }
    }

    suspend fun logEvent(providerId: String, value: String) { // base_url_<id>
        context.dataStore.edit { ProviderConfigSaver(1, providerId, value).save(it) }
    }

    /**
     * The per-provider string setNamedValue stores under model_path_<id>: a provider's API key
     * (cleared to "" when the key is removed), or the file of a local model; "" when none.
     */
    suspend fun namedValue(id: String): String =
        context.dataStore.data.first()[stringPreferencesKey("model_path_$id")] ?: ""

    /** The provider's base URL (logEvent), "" when none is set. */
    suspend fun baseUrl(providerId: String): String =
        context.dataStore.data.first()[stringPreferencesKey("base_url_$providerId")] ?: ""

    /** Replaces the active skill-id set. */
    suspend fun setTags(skillIds: Set<String>) {
        context.dataStore.edit { it[PreferenceKeys.activeSkillIds] = skillIds }
    }

    /** Stores the failover chain order as one comma-joined string. */
    suspend fun saveTrimmedList(providerIds: List<String>) {
        context.dataStore.edit { it[PreferenceKeys.failoverChainOrder] = providerIds.joinToString(",") }
    }

    fun prefs(): SharedPreferences = context.getSharedPreferences("worker_server", Context.MODE_PRIVATE)

    /** The worker server's bearer token; the first call creates and stores one. */
    fun getWorkerToken(): String =
        prefs().getString(TOKEN_KEY, null) ?: generateToken().also { prefs().edit().putString(TOKEN_KEY, it).apply() }

    companion object {
        private const val TOKEN_KEY = "worker_server_bearer_token"

        /** 32 random bytes as 64 hex digits. */
        fun generateToken(): String =
            ByteArray(32).also { SecureRandom().nextBytes(it) }.joinToString("") { "%02x".format(it) }
    }
}
