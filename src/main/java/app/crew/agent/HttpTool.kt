/*
 * The "http" tool: sends one HTTP request (any method, headers, a text body) with the app's shared
 * client and returns the status, content type and body. A connector's access token, kept by
 * AuthServiceHolder once the user has connected it, is sent as the bearer token when asked for.
 */
package app.crew.agent

import android.content.Context
import app.connector.AuthServiceHolder
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Checks the URL scheme and the method, looks up a connector's token if one is named, then builds
 * a single Ktor request and turns the response into a JSON string in a SuccessResult. Bad input
 * returns an ErrorResult before any request is sent, and request failures become an ErrorResult
 * too. Coroutine cancellation is the one exception that is passed on instead.
 */
class HttpTool(
    val context: Context,
    private val authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
) : Tool {
    override val name = "http"
    override val description = "Send an HTTP request and read the response (status, content type, body)."
    override val parameters = toolSchema(
        emptyList(),
        "url" to "string: The http or https URL.",
        "method" to "string: GET (default), POST, PUT, PATCH, DELETE or HEAD.",
        "headers" to "object: Request headers, name to value.",
        "body" to "string: Request body, for POST, PUT and PATCH.",
        "connector" to "string: Send this connected account's token (e.g. 'github') as the bearer token.",
        required = listOf("url"),
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val url = params.text("url") ?: return ErrorResult("Missing required parameter: url")
        if (!url.startsWith("http://") && !url.startsWith("https://")) return ErrorResult("Only http and https URLs are allowed.")
        // Uppercasing lets "post" match "POST" in METHODS.
        val method = (params.text("method") ?: "GET").uppercase()
        if (method !in METHODS) return ErrorResult("Unknown method: $method. Must be one of ${METHODS.joinToString()}.")
        // Without "connector" the token stays null and no Authorization header is sent. A named
        // connector with no stored token ends the call before any request is made.
        val token = params.text("connector")?.let {
            authServiceHolder.accessToken(it) ?: return ErrorResult("The connector '$it' is not connected.")
        }
        // A header whose value is JSON null is kept with an empty string as its value.
        val headers = (params["headers"] as? JsonObject)?.mapValues { it.value.jsonPrimitive.contentOrNull ?: "" } ?: emptyMap()
        return try {
            val response = httpClient.request(url) {
                this.method = HttpMethod.parse(method)
                // Content-Type is not copied as a header, because the body's TextContent carries
                // it. A Content-Type given without a body is therefore never sent.
                headers.filterKeys { !it.equals(HttpHeaders.ContentType, true) }.forEach { (k, v) -> header(k, v) }
                if (token != null) header(HttpHeaders.Authorization, "Bearer $token")
                params.text("body")?.let {
                    // For example, {"content-type": "application/json"} with a body sends it as
                    // application/json; with no such header the body goes as text/plain.
                    val type = headers.entries.firstOrNull { h -> h.key.equals(HttpHeaders.ContentType, true) }?.value
                    setBody(TextContent(it, type?.let(ContentType::parse) ?: ContentType.Text.Plain))
                }
            }
            val body = response.bodyAsText()
            SuccessResult(buildJsonObject {
                put("status", response.status.value)
                put("content_type", response.headers[HttpHeaders.ContentType] ?: "")
                // A 25,000-character body comes back as its first 20,000 characters with
                // "truncated" set to true. Shorter bodies have no "truncated" key.
                put("body", body.take(MAX_BODY))
                if (body.length > MAX_BODY) put("truncated", true)
            }.toString())
        } catch (e: CancellationException) {
            // Rethrowing keeps cancellation from being reported as a failed request.
            throw e
        } catch (e: Exception) {
            // The exception's class name stands in when it has no message.
            ErrorResult("Request failed: ${e.message ?: e::class.simpleName}")
        }
    }

    private companion object {
        val METHODS = listOf("GET", "POST", "PUT", "PATCH", "DELETE", "HEAD")
        const val MAX_BODY = 20_000
    }
}
