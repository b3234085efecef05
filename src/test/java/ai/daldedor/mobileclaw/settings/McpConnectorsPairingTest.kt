/*
 * Drives the settings page against managers built by SettingsFixture, one flow per test. The flows
 * are adding, disabling and removing an MCP server reached through the agent's mcp tool, signing a
 * connector in with OAuth and PKCE through AppAuth, and adding a fleet node by hand. An MCP stub
 * server is started with each test instance and stopped, with the fixture, in close. The OAuth
 * test plays the browser itself: it reads the intent AppAuth starts, fetches the authorization
 * page without following redirects, and returns the redirect as the activity result.
 */
package ai.daldedor.mobileclaw.settings

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import oauthstub.OAuthStubServer
import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.connector.AuthType
import app.connector.ConnectorConfig
import app.connector.ConnectorStatus
import app.crew.agent.ToolResult
import app.ui.Connector
import app.ui.PageScreen
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import mcpstub.McpStubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The MCP servers card, the connectors page and the fleet's pairing card, opened from the settings root list. */
@RunWith(RobolectricTestRunner::class)
class McpConnectorsPairingTest {
    /**
     * Not a rule by itself; it runs inside the chain below, after the activity is registered.
     */
    val compose = createAndroidComposeRule<ComponentActivity>()

    @get:Rule val rules: RuleChain = RuleChain.outerRule(object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            // The app manifest is not read for ComponentActivity, so it is added to the package
            // manager before the compose rule starts it.
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }).around(compose)

    /**
     * The same token is typed into the server form in the first test.
     */
    private val mcpServer = McpStubServer(token = "s3cret").start()
    /**
     * Built in open() because it needs compose.activity, which exists only once the rule has
     * launched it; close() relies on every test calling open().
     */
    private lateinit var fixture: SettingsFixture

    private fun open() {
        fixture = SettingsFixture(compose.activity)
        compose.setContent { PageScreen(fixture.viewModel) }
    }

    @After fun close() {
        fixture.close()
        mcpServer.stop()
    }

    /**
     * Scrolling first brings rows below the visible part of the settings list on screen before the
     * click.
     */
    private fun click(text: String) = compose.onNodeWithText(text).performScrollTo().performClick()
    private fun type(label: String, text: String) =
        compose.onNode(hasSetTextAction() and hasText(label)).performScrollTo().performTextInput(text)
    /**
     * Calls the agent's mcp tool directly, with each argument as a JSON string.
     */
    private fun mcp(vararg args: Pair<String, String>): ToolResult =
        runBlocking { fixture.tools.getValue("mcp").resolve(args.associate { (k, v) -> k to JsonPrimitive(v) }) }

    @Test fun mcpServerIsAddedEnabledAndRemoved() {
        open()
        // The MCP server form sits under this entry of the settings list.
        click("Appearance, Capsule & Guardrails")
        type("Server Name", "Calc")
        type("MCP Endpoint URL", mcpServer.url)
        type("Bearer Token (optional)", "s3cret")
        click("Add MCP Server")
        compose.until { fixture.mcp.servers.value.any { it.name == "Calc" } }
        // The agent's MCP tool reaches the stand-in with the token typed in the form.
        assertTrue(mcp("action" to "list_tools", "server_name" to "Calc").output.contains("word_count"))

        // Picks the toggle in the row whose sibling shows "Calc".
        compose.onNode(isToggleable() and hasAnySibling(hasText("Calc"))).performScrollTo().performClick()
        compose.until { !fixture.mcp.servers.value.single().enabled }
        // Once the server is disabled, the tool refuses it with an ErrorResult.
        assertTrue(mcp("action" to "list_tools", "server_name" to "Calc") is ToolResult.ErrorResult)

        compose.onNode(hasContentDescription("Remove server")).performScrollTo().performClick()
        compose.until { fixture.mcp.servers.value.isEmpty() }
    }

    @Test fun connectorSignsInWithOAuthAndPkce() {
        val signIn = OAuthStubServer().start()
        // The default socket factory is JVM-wide, so it is kept here and restored in finally.
        val trusted = HttpsURLConnection.getDefaultSSLSocketFactory()
        try {
            // AppAuth sends the token request over HTTPS only: the stand-in's certificate is trusted, and a browser installed.
            HttpsURLConnection.setDefaultSSLSocketFactory(signIn.sslContext.socketFactory)
            val pm = shadowOf(compose.activity.packageManager)
            val browser = ComponentName("com.example.browser", "com.example.browser.Browser")
            // The package gets a signature and its activity a browsable http/https VIEW filter, so
            // AppAuth finds a browser to open.
            pm.installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("0a0b")) })
            pm.addActivityIfNotPresent(browser)
            pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
                addCategory(Intent.CATEGORY_BROWSABLE); addDataScheme("http"); addDataScheme("https")
            })
            open()
            // The authorize and token endpoints point at the sign-in server; the redirect uses the
            // app's own scheme.
            val drive = ConnectorConfig(
                "drive", "Drive", "code", AuthType.OAUTH2_PKCE, "${signIn.url}/authorize", "${signIn.url}/token",
                scopes = listOf("files.read"), redirectUri = "ai.daldedor.mobileclaw:/oauth2redirect", description = "Files",
            )
            // The statuses are set straight on the view model, so the connectors page lists Drive
            // as disconnected.
            fixture.viewModel.connectorStatuses.value = listOf(Connector(drive, ConnectorStatus.DISCONNECTED))
            click("Connectors")
            type("Authorization Code", "client-7")
            // The value typed in the field is stored as this connector's client id.
            compose.until { fixture.connectors.store.get("connector_client_id_drive") == "client-7" }
            click("Authorize")

            // The browser's part: open the sign-in page, follow it to the redirect, hand that back as AppAuth does.
            val started = shadowOf(compose.activity).nextStartedActivityForResult.intent
            val page = started.getParcelableExtra("authIntent", Intent::class.java)!!.data!!
            // PKCE with S256 sends a hash of the code verifier, never the verifier itself.
            assertEquals("S256", page.getQueryParameter("code_challenge_method"))
            // Redirects are not followed, so the 302's Location, the redirect URI with the code,
            // is read instead of opened.
            val redirect = (URL(page.toString()).openConnection() as HttpsURLConnection).run {
                instanceFollowRedirects = false
                assertEquals(302, responseCode)
                getHeaderField("Location")
            }
            val request = AuthorizationRequest.jsonDeserialize(started.getStringExtra("authRequest")!!)
            // The response is rebuilt from the saved request and that redirect, as AppAuth does,
            // and delivered as the activity's result.
            val response = AuthorizationResponse.Builder(request).fromUri(Uri.parse(redirect)).build()
            shadowOf(compose.activity).receiveResult(started, Activity.RESULT_OK, response.toIntent())

            // The code-for-token exchange runs asynchronously, so the test polls until a token is
            // stored.
            compose.until { fixture.connectors.accessToken("drive") != null }
            // The stored token must be the one the sign-in server issued for client-7.
            assertEquals(signIn.issued["client-7"], fixture.connectors.accessToken("drive"))
            compose.onNodeWithText("connected").assertExists()
        } finally {
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted)
            signIn.stop()
        }
    }

    @Test fun fleetNodeIsAddedByHandWithItsRole() {
        open()
        click("Tailscale Fleet & Flow Playbooks")
        type("Name", "Desk")
        // The node's role is picked by clicking its option; the check below expects "Coding Node".
        click("Coding Node")
        type("URL", "http://127.0.0.1:8765")
        type("Token", "tok")
        click("Add")
        compose.until { fixture.fleet.nodes.value.any { it.name == "Desk" && it.role == "Coding Node" && it.bearerToken == "tok" } }
        // After the node is added, the view model shows this message.
        assertEquals("Added 'Desk'", fixture.viewModel.selectText.value)
    }
}
