/*
 * The small value types of the settings pages: a provider with its stored API key, a connector with
 * its connection status, and the sections of the settings root list.
 */
package app.ui

import app.agent.AiProvider
import app.connector.ConnectorConfig
import app.connector.ConnectorStatus

/** A keyed provider and its stored API key ("" when none). */
data class ProviderTokenState(val provider: AiProvider, val key: String = "") {
    val hasToken: Boolean get() = key.isNotBlank()
    val hasKey: Boolean get() = hasToken
    val enabled: Boolean get() = hasToken
}

typealias ApiKeyEntry = ProviderTokenState
typealias KeyEntry = ProviderTokenState

data class Connector(val config: ConnectorConfig, val status: ConnectorStatus)

enum class SettingsSection {
    Preflight, MemoryVaults, Fleet, Reports, AiProvider, Models, Appearance, Worker, Connectors, Permissions,
    DeviceName, DataStorage, Advanced, About,
}
