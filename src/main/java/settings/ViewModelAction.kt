package settings

typealias ViewModelAction = app.ui.AgentActions
