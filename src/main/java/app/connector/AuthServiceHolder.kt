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
}
