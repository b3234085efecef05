/*
 * Routes one untyped argument from the settings screen into the view model, with the action fixed
 * by caseIndex at construction. Each branch casts p1 to the type its caller must pass. It then
 * either acts directly or launches a coroutine in viewModelScope, so invoke returns at once.
 * Several branches reuse NodeRequestCoroutine with a fixed index. Every branch returns Unit except
 * 9, which returns a stored value.
 */
package app.ui

import android.app.Activity
import android.net.Uri
import androidx.activity.result.ActivityResult
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// Single-argument callbacks into the view model, selected by caseIndex.
class SettingsCallback(
    val viewModel: AssistantViewModel,
    val caseIndex: Int,
) : Function1<Any?, Any?> {

    /**
     * Each as cast throws ClassCastException when p1 has another type, and casting null to Boolean
     * or String also throws, so each index must receive exactly its expected argument.
     */
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            0 -> {
                val enable = p1 as Boolean
                // Start and stop run synchronously on the caller's thread, not in a coroutine.
                if (enable) viewModel.backgroundDisplayManager.start()
                else viewModel.backgroundDisplayManager.stop()
                return kotlin.Unit
            }
            1 -> {
                val enableLarge = p1 as Boolean
                // The flag is set before the launch so refreshUiState already sees the new value.
                viewModel.localModelManager.largeModelsEnabled = enableLarge
                viewModel.viewModelScope.launch { viewModel.refreshUiState() }
                return kotlin.Unit
            }
            2 -> {
                val nextVisible = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.setVisibleTabs(nextVisible) }
                return kotlin.Unit
            }
            3 -> {
                val mute = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.setVoiceMuted(mute) }
                return kotlin.Unit
            }
            4 -> {
                // A null Uri skips the export without any message.
                val uri = p1 as Uri?
                if (uri != null) {
                    viewModel.viewModelScope.launch { viewModel.exportBackup(uri) }
                }
                return kotlin.Unit
            }
            5 -> {
                val uri = p1 as Uri?
                if (uri != null) {
                    viewModel.viewModelScope.launch { viewModel.restoreFromBackup(uri) }
                }
                return kotlin.Unit
            }
            6 -> {
                val result = p1 as ActivityResult
                // Setup completes only when the result is RESULT_OK and carries an Intent; any
                // other outcome is ignored.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        viewModel.viewModelScope.launch {
                            viewModel.completeMusicSetup(data)
                        }
                    }
                }
                return kotlin.Unit
            }
            7 -> {
                val value = p1 as String
                // Index 13 falls to the else branch of NodeRequestCoroutine, which saves the
                // string as the user id.
                viewModel.viewModelScope.launch(block = NodeRequestCoroutine(viewModel, value, 13))
                return kotlin.Unit
            }
            8 -> {
                val connId = p1 as String
                // Index 3 makes NodeRequestCoroutine call connectorManager.connect with this id.
                viewModel.viewModelScope.launch(block = NodeRequestCoroutine(viewModel, connId, 3))
                return kotlin.Unit
            }
            9 -> {
                val connId = p1 as String
                // Reads synchronously and hands the value back to the caller; for connId "abc" the
                // key is connector_client_id_abc.
                val clientId = viewModel.connectorManager.store.get("connector_client_id_$connId")
                return clientId
            }
            10 -> {
                val idle = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.setPowerIdleMode(idle) }
                return kotlin.Unit
            }
            11 -> {
                val seed = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.setDemoMode(seed) }
                return kotlin.Unit
            }
            else -> {
                // Every caseIndex above 11, or below 0, lands here.
                val sentinel = p1 as Boolean
                viewModel.viewModelScope.launch { viewModel.setSentinelMessagesEnabled(sentinel) }
                return kotlin.Unit
            }
        }
    }
}
