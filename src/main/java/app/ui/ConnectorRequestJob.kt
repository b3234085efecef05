/*
 * Saves a connector's client id under a label from inside a coroutine, either directly into the
 * repository store or through saveConnector.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope

class ConnectorRequestJob(
    val viewModel: ClientSession,
    val label: String,
    val clientId: String,
    val kind: Int
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is never used, and kind decides which of the two repository paths runs.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> {
                val repository = viewModel.repository
                // Stored under a key per connector
                repository.store.putString("connector_client_id_$label", clientId)
            }
            else -> {
                val repository = viewModel.repository
                repository.saveConnector(label, clientId)
            }
        }
    }
}
