package app.dashboard

/** The settings view model, under the name SwitchingProvider builds it by. */
typealias DashboardViewModel = app.ui.AssistantViewModel
