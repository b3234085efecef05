/*
 * The "web" tool: reads a web page as plain text (its title and the text without markup), or opens
 * a URL in the browser for the user.
 */
package app.crew.agent

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpHeaders
import io.ktor.http.isSuccess
import kotlinx.coroutines.CancellationException
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

/**
 * One GET per fetch, with no caching. open hands the URL to whatever activity handles ACTION_VIEW,
 * and the tool gets nothing back from it.
 */
class WebBrowserTool(val context: Context, private val httpClient: HttpClient) : Tool {
    override val name = "web"
    override val description = "The web. Actions: 'fetch' (read a page's title and text) or 'open' (show the URL in the browser)."
    /**
     * url is optional in the schema, but resolve requires it for both actions.
     */
    override val parameters = toolSchema(listOf("fetch", "open"), "url" to "string: The http or https URL.")

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        // The action is checked before url, so an unknown action is reported even when url is also
        // missing.
        if (action != "fetch" && action != "open") return ErrorResult("Unknown action: $action. Must be 'fetch' or 'open'.")
        val url = params.text("url") ?: return ErrorResult("Missing required parameter: url")
        if (!url.startsWith("http://") && !url.startsWith("https://")) return ErrorResult("Only http and https URLs are allowed.")
        if (action == "open") {
            return try {
                // FLAG_ACTIVITY_NEW_TASK is needed because the context may be a non-Activity
                // context, from which startActivity without it throws. A failure, for example no
                // app handling the URL, becomes an error.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                SuccessResult("Opened $url in the browser.")
            } catch (e: Exception) {
                ErrorResult("No browser could open $url: ${e.message}")
            }
        }
        return try {
            // The Accept header prefers HTML, then plain text, then anything else.
            val response = httpClient.get(url) { header(HttpHeaders.Accept, "text/html, text/plain;q=0.9, */*;q=0.5") }
            // A non-2xx status is an error that carries the code, for example "HTTP 404". Its body
            // is not read.
            if (!response.status.isSuccess()) return ErrorResult("Fetching $url failed: HTTP ${response.status.value}")
            val page = response.bodyAsText()
            // The text is taken from the full page before truncation, so the truncated flag
            // reflects the real length.
            val text = pageText(page)
            SuccessResult(buildJsonObject {
                put("url", url)
                // The title comes from the raw page, because pageText drops the whole head
                // element. Its content is passed through pageText to decode entities and collapse
                // whitespace. A page with no title element gives "".
                put("title", TITLE.find(page)?.groupValues?.get(1)?.let(::pageText) ?: "")
                put("text", text.take(MAX_TEXT))
                // A page with 12000 characters of text returns the first 8000, plus "truncated":
                // true. Shorter pages carry no such key.
                if (text.length > MAX_TEXT) put("truncated", true)
            }.toString())
        } catch (e: CancellationException) {
            // Cancellation is rethrown so that a cancelled coroutine stays cancelled instead of
            // becoming an ErrorResult.
            throw e
        } catch (e: Exception) {
            // When the exception has no message, its class name is used so the error is never just
            // "null".
            ErrorResult("Fetching $url failed: ${e.message ?: e::class.simpleName}")
        }
    }

    companion object {
        private const val MAX_TEXT = 8_000
        /**
         * The match is non-greedy and spans lines, so a title broken over lines is found and only
         * the first title element is used.
         */
        private val TITLE = Regex("<title[^>]*>(.*?)</title>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
        /**
         * The \1 backreference makes each block end at its own closing tag. A script is removed up
         * to </script>, not up to a following </style>.
         */
        private val HIDDEN = Regex("<(script|style|head|noscript)[^>]*>.*?</\\1>", setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL))
        /**
         * mapOf keeps this order, and "&amp;" is replaced last. That way "&amp;lt;" becomes the
         * literal "&lt;" rather than "<".
         */
        private val ENTITIES = mapOf("&nbsp;" to " ", "&lt;" to "<", "&gt;" to ">", "&quot;" to "\"", "&#39;" to "'", "&amp;" to "&")

        /** The page's visible text: scripts, styles and tags dropped, entities decoded, blanks collapsed. */
        fun pageText(html: String): String {
            // Hidden blocks go first, so their content is removed rather than kept as text once
            // their tags are stripped. Each tag becomes a space, so "a<br>b" does not join into
            // "ab".
            var text = html.replace(HIDDEN, " ").replace(Regex("<[^>]+>"), " ")
            for ((entity, char) in ENTITIES) text = text.replace(entity, char)
            // "<p>a</p>\n<p>b</p>" ends up as "a b": tags and the newline become spaces, and the
            // run collapses to one.
            return text.replace(Regex("\\s+"), " ").trim()
        }
    }
}
