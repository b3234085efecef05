/*
 * Holds one Matrix timeline event decoded from JSON.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/**
 * Only type must be present; an absent sender, event_id or timestamp becomes empty or zero, and
 * content stays null.
 */
@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxEvent")
internal data class MxEvent(
    val type: String,
    val sender: String = "",
    @SerialName("event_id") val eventId: String = "",
    @SerialName("origin_server_ts") val originServerTs: Long = 0,
    val content: JsonObject? = null
)
