/*
 * Names app.connector.ConnectorStatus in this package; the alias is that same type.
 */
package connector

typealias ConnectorStatus = app.connector.ConnectorStatus
