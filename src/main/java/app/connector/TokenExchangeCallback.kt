/*
 * Serves as the completion side of a handshake with a waiting thread: both share two Ref holders
 * and a one-count latch, and each callback fills at most one holder before releasing the waiter.
 */
package app.connector

import kotlin.jvm.internal.Ref
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationService
import net.openid.appauth.TokenResponse
import java.util.concurrent.CountDownLatch

/**
 * Receives AppAuth's token response, stores the access token or the error
 * and releases the caller waiting on the latch.
 */
internal class TokenExchangeCallback(
 private val errorHolder: Ref.ObjectRef<Exception?>,
 private val resultHolder: Ref.ObjectRef<String?>,
 private val latch: CountDownLatch
) : AuthorizationService.TokenResponseCallback {

 override fun onTokenRequestCompleted(response: TokenResponse?, exception: AuthorizationException?) {
  if (exception != null) {
   errorHolder.element = Exception("Token exchange failed: ${exception.errorDescription ?: exception.error}")
  } else if (response != null) {
   // A response whose accessToken is null leaves both holders empty, which the waiter reports as
   // an unknown error.
   resultHolder.element = response.accessToken
  } else {
   errorHolder.element = Exception("No token in response")
  }
  // Reached on every branch, so the waiting thread is always released.
  latch.countDown()
 }

}
