/*
 * Stand-in for an OAuth 2 sign-in service, for the connectors' authorization-code flow with PKCE
 * (AppAuth). An HTTPS server on 127.0.0.1 (AppAuth sends its token request over HTTPS only) with a
 * self-signed certificate for 127.0.0.1, made at start with the JDK's keytool:
 *  - GET /authorize: checks response_type=code, client_id, redirect_uri and an S256 code_challenge,
 *    issues a one-time code bound to them and answers 302 to redirect_uri?code=…&state=…;
 *  - POST /token (grant_type=authorization_code): takes the code once, checks client_id,
 *    redirect_uri and that SHA-256 of code_verifier is the challenge, and answers a new bearer
 *    access token as JSON; any failure is a 400 with an OAuth error.
 * A client trusts it through [sslContext]. Run it alone with `main` (port as the first argument).
 */
package oauthstub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.net.URLEncoder
import java.security.KeyStore
import java.security.MessageDigest
import java.util.Base64
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

class OAuthStubServer(private val port: Int = 0) {
    private class Grant(val clientId: String, val redirectUri: String, val challenge: String)

    private val grants = ConcurrentHashMap<String, Grant>()
    /** The access tokens handed out, by client id. */
    val issued = ConcurrentHashMap<String, String>()
    lateinit var sslContext: SSLContext
        private set
    private var server: HttpsServer? = null

    val url: String get() = "https://127.0.0.1:${server!!.address.port}"

    fun start(): OAuthStubServer {
        val store = File.createTempFile("oauthstub", ".p12").apply { delete(); deleteOnExit() }
        val keytool = File(System.getProperty("java.home"), "bin/keytool").path
        val made = ProcessBuilder(
            keytool, "-genkeypair", "-keystore", store.path, "-storetype", "PKCS12", "-storepass", PASS,
            "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "2",
            "-dname", "CN=127.0.0.1", "-ext", "SAN=ip:127.0.0.1",
        ).redirectErrorStream(true).start()
        check(made.waitFor() == 0) { made.inputStream.bufferedReader().readText() }
        val keys = KeyStore.getInstance("PKCS12").apply { store.inputStream().use { load(it, PASS.toCharArray()) } }
        sslContext = SSLContext.getInstance("TLS").apply {
            init(
                KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm()).apply { init(keys, PASS.toCharArray()) }.keyManagers,
                TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(keys) }.trustManagers,
                null,
            )
        }
        server = HttpsServer.create(InetSocketAddress("127.0.0.1", port), 0).apply {
            httpsConfigurator = HttpsConfigurator(sslContext)
            createContext("/authorize") { it.use { ex -> authorize(ex) } }
            createContext("/token") { it.use { ex -> token(ex) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun form(text: String?): Map<String, String> = text.orEmpty().split('&').filter { '=' in it }.associate {
        val (k, v) = it.split('=', limit = 2)
        URLDecoder.decode(k, "UTF-8") to URLDecoder.decode(v, "UTF-8")
    }

    private fun authorize(ex: HttpExchange) {
        val q = form(ex.requestURI.rawQuery)
        val redirect = q["redirect_uri"]
        val challenge = q["code_challenge"]
        if (q["response_type"] != "code" || q["client_id"].isNullOrBlank() || redirect.isNullOrBlank() ||
            challenge.isNullOrBlank() || q["code_challenge_method"] != "S256"
        ) return error(ex, "invalid_request")
        val code = UUID.randomUUID().toString()
        grants[code] = Grant(q.getValue("client_id"), redirect, challenge)
        val state = q["state"]?.let { "&state=" + URLEncoder.encode(it, "UTF-8") }.orEmpty()
        ex.responseHeaders.add("Location", "$redirect?code=$code$state")
        ex.sendResponseHeaders(302, -1)
    }

    private fun token(ex: HttpExchange) {
        val p = form(ex.requestBody.bufferedReader().readText())
        if (ex.requestMethod != "POST" || p["grant_type"] != "authorization_code") return error(ex, "unsupported_grant_type")
        val grant = p["code"]?.let { grants.remove(it) } ?: return error(ex, "invalid_grant")
        val verifier = p["code_verifier"].orEmpty()
        val challenge = Base64.getUrlEncoder().withoutPadding()
            .encodeToString(MessageDigest.getInstance("SHA-256").digest(verifier.toByteArray()))
        if (p["client_id"] != grant.clientId || p["redirect_uri"] != grant.redirectUri || challenge != grant.challenge) {
            return error(ex, "invalid_grant")
        }
        val token = UUID.randomUUID().toString()
        issued[grant.clientId] = token
        send(ex, 200, """{"access_token":"$token","token_type":"Bearer","expires_in":3600}""")
    }

    private fun error(ex: HttpExchange, code: String) = send(ex, 400, """{"error":"$code"}""")

    private fun send(ex: HttpExchange, status: Int, json: String) {
        val body = json.toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json")
        ex.sendResponseHeaders(status, body.size.toLong())
        ex.responseBody.write(body)
    }

    private companion object {
        const val PASS = "oauthstub"
    }
}

fun main(args: Array<String>) {
    val stub = OAuthStubServer(args.firstOrNull()?.toInt() ?: 8443).start()
    println("OAuth stand-in on ${stub.url} (/authorize, /token)")
}
