/*
 * The configuration of the app's shared Ktor client (SwitchingProvider entry 15, the client the
 * HTTP, web, OpenAI and Telegram tools, the MCP and fleet managers and the channels use): JSON
 * content negotiation that tolerates unknown fields, timeouts, and no exception for an error
 * status, so each caller reads the status itself. kind is the selector of the merged lambda it
 * stood in; entry 15's 8 is the only one built.
 */
package app.channel

import io.ktor.client.HttpClientConfig
import io.ktor.client.engine.okhttp.OkHttpConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.serialization.kotlinx.json.json
import kotlinx.serialization.json.Json

class HttpClientConfig2(val kind: Int) : (HttpClientConfig<OkHttpConfig>) -> Unit {
    override fun invoke(config: HttpClientConfig<OkHttpConfig>) {
        config.expectSuccess = false
        config.install(ContentNegotiation) { json(Json { ignoreUnknownKeys = true; isLenient = true; explicitNulls = false }) }
        config.install(HttpTimeout) {
            requestTimeoutMillis = 60_000
            connectTimeoutMillis = 15_000
        }
    }
}
