package settings

typealias ViewModelAction = app.ui.AgentActions

/** The settings view model under the name the chat2 settings cards use. */
typealias SettingsViewModel = app.ui.AssistantViewModel
