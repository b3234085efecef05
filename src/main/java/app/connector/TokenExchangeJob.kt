/*
 * Turns an authorization response into an access token by sending AppAuth's token request and
 * blocking the current thread until TokenExchangeCallback fills the shared holders and counts the
 * latch down.
 */
package app.connector

import kotlinx.coroutines.CoroutineScope
import net.openid.appauth.AuthorizationResponse
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

/**
 * Extracted token acquisition logic.
 *
 * Returns Result<String> containing the access token or an error.
 */
internal class TokenExchangeJob(
 private val response: AuthorizationResponse,
 private val holder: AuthServiceHolder
) : suspend (CoroutineScope) -> Result<String> {

 /**
  * Exceptions raised while building or sending the request become a failed Result, and a token
  * takes priority over any recorded error.
  */
 override suspend fun invoke(scope: CoroutineScope): Result<String> { return try { val request = response.createTokenExchangeRequest(); val resultHolder = Ref.ObjectRef<String?>(); val errorHolder = Ref.ObjectRef<Exception?>(); val latch = CountDownLatch(1); holder.authService.value.performTokenRequest(request, TokenExchangeCallback(errorHolder, resultHolder, latch)); latch.await(); val token = resultHolder.element; if (token != null) Result.success(token) else Result.failure(errorHolder.element ?: Exception("Unknown token exchange error")) } catch (e: Exception) { Result.failure(e) } }
}
