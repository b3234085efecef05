/*
 * Holds what the connectors sign in with: AppAuth's AuthorizationService, made on first use, and
 * the "connector_oauth" preferences, where the pending sign-in (connector id and PKCE verifier)
 * and each connector's access token are kept. completeAuthorization turns the redirect of a
 * finished sign-in into a token through TokenExchangeJob; the HTTP tool sends that token.
 */
package app.connector

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import app.flow.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

class AuthServiceHolder(
    val context: Context,
    val settingsRepository: SettingsRepository,
) {
    val authService: Lazy<AuthorizationService> = lazy { AuthorizationService(context) }

    fun prefs(): SharedPreferences = context.getSharedPreferences("connector_oauth", Context.MODE_PRIVATE)

    /** The connector's access token, or null while it is not connected. */
    fun accessToken(connectorId: String): String? = prefs().getString("connector_token_$connectorId", null)

    fun saveAccessToken(connectorId: String, token: String) {
        prefs().edit().putString("connector_token_$connectorId", token).apply()
    }

    /**
     * Exchanges the code in the sign-in redirect [intent] for a token, kept for the connector the
     * sign-in was started for; the result is that connector's id.
     */
    suspend fun completeAuthorization(intent: Intent): Result<String> {
        val response = AuthorizationResponse.fromIntent(intent)
            ?: return Result.failure(AuthorizationException.fromIntent(intent) ?: IllegalArgumentException("Not a sign-in response"))
        val connectorId = prefs().getString("connector_pending_id", null)
            ?: return Result.failure(IllegalStateException("No sign-in is pending"))
        // The exchange blocks its thread until AppAuth answers on the main thread.
        val token = withContext(Dispatchers.IO) { TokenExchangeJob(response, this@AuthServiceHolder).invoke(this) }
        return token.map { saveAccessToken(connectorId, it); prefs().edit().remove("connector_pending_id").apply(); connectorId }
    }

    // The settings pages' connector members: the stored strings by key ("connector_client_id_<id>",
    // "connector_token_<id>"), each connector's status, and connecting with a pasted token.
    val store = ConnectorStore(this)
    val credentials: ConnectorStore get() = store

    /** The connectors the settings offer, by id: each messaging channel that takes a token adds its own. */
    val connectors = LinkedHashMap<String, ConnectorConfig>()

    /** Each connector's status, by id. */
    val statuses = MutableStateFlow<Map<String, ConnectorStatus>>(emptyMap())

    /** Keeps a connector's OAuth client id. */
    suspend fun saveConnector(label: String, clientId: String) {
        store.putString("connector_client_id_$label", clientId.trim())
    }

    /** Connects [id] with its stored token (from a sign-in, or an API key or bot token pasted for it). */
    suspend fun connect(id: String) {
        val connected = !accessToken(id).isNullOrBlank()
        statuses.value = statuses.value + (id to if (connected) ConnectorStatus.CONNECTED else ConnectorStatus.DISCONNECTED)
    }

    fun disconnect(id: String) {
        prefs().edit().remove("connector_token_$id").apply()
        statuses.value = statuses.value + (id to ConnectorStatus.DISCONNECTED)
    }

    /** Finishes a sign-in from its redirect (completeAuthorization) and connects that connector. */
    suspend fun e(intent: Intent): Result<String> = completeAuthorization(intent).onSuccess { connect(it) }
}

/** A connector's stored strings, in the connector preferences. */
class ConnectorStore(private val holder: AuthServiceHolder) {
    fun get(key: String): String = holder.prefs().getString(key, null) ?: ""
    fun getString(key: String): String = get(key)
    fun putString(key: String, value: String) {
        holder.prefs().edit().putString(key, value).apply()
    }
}
