package app.ui

/** The settings buttons' view-model actions (failover attempts, tuning, reports, takeover) by code. */
typealias ViewModelAction = AgentActions
