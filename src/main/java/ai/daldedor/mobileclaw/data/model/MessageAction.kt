/*
 * Serializable message action that pairs a shown label with an ActionType and a value string.
 */
package ai.daldedor.mobileclaw.data.model

import kotlinx.serialization.Serializable

@Serializable
data class MessageAction(
    val label: String,
    val type: ActionType,
    val value: String,
)
