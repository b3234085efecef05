package settings

typealias ViewModelAction = app.ui.AgentActions

/** The settings view model under the name the chat2 settings cards use. */
typealias SettingsViewModel = app.ui.AssistantViewModel

/** The MCP server form's submit: SettingsClickHandler's kind 0 (add the server, clear the form). */
typealias ServerFormSubmit = app.ui.SettingsClickHandler
