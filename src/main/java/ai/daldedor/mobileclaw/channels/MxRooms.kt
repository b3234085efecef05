/*
 * Groups a sync response's rooms by room ID: joined rooms decode down to timelines, invites stay
 * raw JsonObjects, and absent maps are null.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxRooms")
internal data class MxRooms(val join: Map<String, MxJoinedRoom>? = null, val invite: Map<String, JsonObject>? = null)
