/*
 * Serves as an HttpClient configuration block, installing Ktor plugins onto whatever config it is
 * given.
 */
package app.agent

import io.ktor.client.HttpClientConfig
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.logging.Logging
import io.ktor.serialization.kotlinx.json.json

/**
 * HttpClient setup: ContentNegotiation with the client's JSON instance, logging and timeouts.
 */
class ClientConfigurer(private val api: ClaudeApiClient) : (HttpClientConfig<*>) -> Unit {
    override fun invoke(config: HttpClientConfig<*>) {
        // Reuses the API client's own Json instance, so bodies serialize with its settings.
        config.install(ContentNegotiation) { json(api.json) }
        // Logging and HttpTimeout are installed with plugin defaults, since no configuration block
        // is passed.
        config.install(Logging)
        config.install(HttpTimeout)
    }
}
