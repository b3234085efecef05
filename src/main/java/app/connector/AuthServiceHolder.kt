/*
 * Holds the app's AppAuth service and the connectors' saved tokens (API keys, bot tokens), kept
 * per connector id in the private "connector_tokens" preferences.
 */
package app.connector

import android.content.Context
import app.flow.SettingsRepository
import net.openid.appauth.AuthorizationService

class AuthServiceHolder(val context: Context, val settingsRepository: SettingsRepository) {
    val authService: Lazy<AuthorizationService> = lazy { AuthorizationService(context) }

    private val tokens get() = context.getSharedPreferences("connector_tokens", Context.MODE_PRIVATE)

    /** The saved token of [connectorId], or null when none is saved. */
    fun getToken(connectorId: String): String? = tokens.getString(connectorId, null)?.takeIf { it.isNotBlank() }

    fun setToken(connectorId: String, token: String?) {
        tokens.edit().apply { if (token.isNullOrBlank()) remove(connectorId) else putString(connectorId, token) }.apply()
    }
}
