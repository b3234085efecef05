package app.connector

/** Whether a connector holds a usable token. */
enum class ConnectorStatus { CONNECTED, DISCONNECTED }
