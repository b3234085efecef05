/*
 * Immutable description of a connector: display fields plus optional OAuth endpoints, client id
 * and scopes, with redirectUri and description always required.
 */
package app.connector

data class ConnectorConfig(
 @JvmField val id: String,
 val name: String,
 val icon: String,
 val authType: AuthType,
 val authorizationUrl: String? = null,
 val tokenUrl: String? = null,
 val clientId: String? = null,
 val scopes: List<String> = emptyList(),
 val redirectUri: String,
 val description: String
)
