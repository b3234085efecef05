package app.connector

/** How a connector signs in: OAuth 2 with PKCE, a pasted API key or bot token, or Google sign-in. */
enum class AuthType { OAUTH2_PKCE, API_KEY, BOT_TOKEN, GOOGLE_SIGNIN }
