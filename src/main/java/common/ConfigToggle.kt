/*
 * Two switch and button actions of the settings pages, taken over from DispatchFunction (its
 * selectors 26 and 27, built with the same arguments): turning an MCP server on or off, and
 * launching a connector's OAuth 2 sign-in with PKCE through the page's activity launcher.
 */
package common

import ai.daldedor.mobileclaw.worker.McpServerConfig
import android.content.Intent
import android.net.Uri
import android.util.Log
import app.connector.AuthType
import app.connector.ConnectorConfig
import app.launcher.IntentLauncher
import app.ui.ClientSession
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

class ConfigToggle(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Unit {

    override fun invoke(input: Any?) {
        when (selector) {
            26 -> {
                val session = first as ClientSession
                val action = second as McpServerConfig
                val enabled = input as Boolean
                // Turns one MCP server on or off by the config's id, with the switch's new value
                // as the flag.
                val id = action.id
                session.mcpServers.toggleServer(id, enabled)
                return Unit
            }
            else -> {
                val scope = first as ClientSession
                val action = second as IntentLauncher
                val config = input as ConnectorConfig
                // Builds and launches an OAuth2 authorization request with PKCE for a connector.
                // Every failed precondition quietly ends with nothing launched.
                val manager = scope.connectorManager
                val context = manager.context
                val scopes = config.scopes
                val connectorId = config.id
                var requestIntent: Intent? = null
                // Connectors with any other auth type skip the whole block and launch nothing.
                if (config.authType == AuthType.OAUTH2_PKCE) {
                    // The client id is stored per connector under a key of "connector_client_id_"
                    // plus the connector id. A blank value only logs a warning.
                    val clientId = manager.credentials.getString("connector_client_id_" + connectorId)
                    if (clientId.isBlank()) {
                        Log.w("ConnectorManager", "No client ID configured for " + config.name)
                    } else {
                        val authorizationEndpoint = config.authorizationUrl
                        // Both the authorization and token endpoints must be present; if either is
                        // null, no request is built.
                        if (authorizationEndpoint != null) {
                            val tokenEndpoint = config.tokenUrl
                            if (tokenEndpoint != null) {
                                val configuration = AuthorizationServiceConfiguration(
                                    Uri.parse(authorizationEndpoint),
                                    Uri.parse(tokenEndpoint),
                                )
                                // PKCE: random verifier and its SHA-256 challenge, both base64url without padding.
                                val randomBytes = ByteArray(32)
                                // 32 random bytes give a 43-character verifier. The SHA-256 digest
                                // is also 32 bytes, so the S256 challenge is 43 characters too.
                                SecureRandom().nextBytes(randomBytes)
                                val verifier = Base64.getUrlEncoder().withoutPadding().encodeToString(randomBytes)
                                val digest = MessageDigest.getInstance("SHA-256")
                                val hashed = digest.digest(verifier.toByteArray(Charsets.UTF_8))
                                val challenge = Base64.getUrlEncoder().withoutPadding().encodeToString(hashed)
                                // The verifier and the pending connector id are written to the
                                // private "connector_oauth" preferences before the browser opens.
                                // apply writes them in the background, so they outlive this call.
                                context.getSharedPreferences("connector_oauth", 0).edit()
                                    .putString("connector_pkce_verifier", verifier).apply()
                                context.getSharedPreferences("connector_oauth", 0).edit()
                                    .putString("connector_pending_id", connectorId).apply()
                                // Response type "code" asks for an authorization code.
                                // setCodeVerifier passes the verifier, the challenge and the
                                // method name to match how the challenge was derived.
                                val builder = AuthorizationRequest.Builder(
                                    configuration,
                                    clientId,
                                    "code",
                                    Uri.parse(config.redirectUri),
                                ).setCodeVerifier(verifier, challenge, "S256")
                                // Scopes are added only when the list is non-empty, so a connector
                                // with no scopes sends none.
                                if (!scopes.isEmpty()) {
                                    builder.setScopes(scopes)
                                }
                                val request = builder.build()
                                requestIntent = (manager.authService.value as AuthorizationService)
                                    .getAuthorizationRequestIntent(request)
                            }
                        }
                    }
                }
                if (requestIntent != null) {
                    // Only a fully built request is launched through the captured launcher.
                    action.launch(requestIntent)
                }
                return Unit
            }
        }
    }
}
