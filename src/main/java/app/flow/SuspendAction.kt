/*
 * Runs one suspend job on subject, chosen by kind: rotating the worker server bearer token,
 * downloading text over HTTP, handing pending input to Compose state, launching a view model
 * action, or starting a Job. The cast applied to subject depends on kind, so a mismatch throws
 * ClassCastException.
 */
package app.flow

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.launch.PendingInput
import app.viewmodel.AppViewModel
import app.viewmodel.ViewModelAction
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

// Suspend body selected by kind, run against subject
class SuspendAction(val subject: Any?, val kind: Int) {

    @Suppress("UNCHECKED_CAST")
    suspend fun run(): Any? {
        return when (kind) {
            0 -> {
                val auth = subject as SettingsRepository
                // The new token is written to shared preferences before tokenUpdatedAt gets the
                // current time, so observers of that state react to the change; the token itself
                // is returned.
                val token = SettingsRepository.generateToken()
                auth.prefs().edit().putString("worker_server_bearer_token", token).apply()
                auth.tokenUpdatedAt.value = System.currentTimeMillis()
                token
            }
            // Every failure is returned as Result.failure rather than thrown, including non-200
            // status and oversized bodies; for example, status 404 gives a failure with message
            // HTTP 404.
            1 -> try {
                val connection = URL(subject as String).openConnection() as HttpURLConnection
                try {
                    connection.connectTimeout = 10000
                    connection.readTimeout = 10000
                    connection.setRequestProperty("User-Agent", "MobileClaw/1.0")
                    if (connection.responseCode != 200) {
                        return Result.failure<String>(Exception("HTTP " + connection.responseCode))
                    }
                    val body = connection.inputStream.bufferedReader().use { it.readText() }
                    // Reject oversized skill files
                    if (body.length > 500000) {
                        return Result.failure<String>(Exception("Skill too large: " + body.length + " bytes"))
                    }
                    Result.success(body)
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                Result.failure<String>(e)
            }
            2 -> {
                // Hand a pending value over to the state once, then clear it
                val pending = PendingInput.pendingText
                PendingInput.pendingText = null
                if (pending != null) {
                    (subject as MutableState<String>).value = pending
                }
                Unit
            }
            3 -> {
                val viewModel = subject as AppViewModel
                // Returns as soon as the launch is made; the action itself runs later in
                // viewModelScope.
                viewModel.viewModelScope.launch { ViewModelAction(viewModel, 0).invoke() }
                Unit
            }
            else -> {
                (subject as Job).start()
                Unit
            }
        }
    }
}
