/*
 * The connector manager: it holds AppAuth's AuthorizationService and the connectors' stored
 * credentials (client ids, tokens) and their connection status. OAuth connectors finish through
 * e(intent), the redirect's token exchange (TokenExchangeJob); API-key and bot-token connectors
 * connect with the token pasted for them.
 */
package app.connector

import android.content.Context
import android.content.Intent
import app.flow.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService

class AuthServiceHolder(val context: Context, private val settingsRepository: SettingsRepository) {
    val authService: Lazy<AuthorizationService> = lazy { AuthorizationService(context) }

    /** The connectors' stored values, by key ("connector_client_id_<id>", "connector_token_<id>"). */
    val store = ConnectorStore(context)
    val credentials: ConnectorStore get() = store

    /** Each connector's status, by id. */
    val statuses = MutableStateFlow<Map<String, ConnectorStatus>>(emptyMap())

    /** Keeps a connector's OAuth client id. */
    suspend fun saveConnector(label: String, clientId: String) {
        store.putString("connector_client_id_$label", clientId.trim())
    }

    /** Connects [id] with its stored token (an API key or bot token). */
    suspend fun connect(id: String) {
        val connected = store.get("connector_token_$id").isNotBlank()
        statuses.value = statuses.value + (id to if (connected) ConnectorStatus.CONNECTED else ConnectorStatus.DISCONNECTED)
    }

    fun disconnect(id: String) {
        store.putString("connector_token_$id", "")
        statuses.value = statuses.value + (id to ConnectorStatus.DISCONNECTED)
    }

    /** Finishes an OAuth sign-in from its redirect: exchanges the code for a token and connects the pending connector. */
    suspend fun e(intent: Intent): Result<String> = withContext(Dispatchers.IO) {
        val response = AuthorizationResponse.fromIntent(intent)
            ?: return@withContext Result.failure(AuthorizationException.fromIntent(intent) ?: Exception("No authorization response"))
        val id = context.getSharedPreferences("connector_oauth", 0).getString("connector_pending_id", null)
            ?: return@withContext Result.failure(Exception("No connector is waiting for sign-in"))
        TokenExchangeJob(response, this@AuthServiceHolder).invoke(this).onSuccess { token ->
            store.putString("connector_token_$id", token)
            connect(id)
        }.map { id }
    }
}

/** A connector's stored strings, in private SharedPreferences. */
class ConnectorStore(context: Context) {
    private val prefs = context.getSharedPreferences("connectors", Context.MODE_PRIVATE)
    fun get(key: String): String = prefs.getString(key, null) ?: ""
    fun getString(key: String): String = get(key)
    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }
}
