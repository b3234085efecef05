/*
 * Serializable kinds of action, encoded by kotlinx.serialization as their constant names.
 */
package ai.daldedor.mobileclaw.data.model

import kotlinx.serialization.Serializable

@Serializable
enum class ActionType { SEND_MESSAGE, SWITCH_MODEL, OPEN_URL, COPY }
