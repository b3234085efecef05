/*
 * Top level of a Matrix sync response: next_batch is required, so decoding fails without it; rooms
 * may be absent.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxSync")
internal data class MxSync(
    @SerialName("next_batch") val nextBatch: String,
    val rooms: MxRooms? = null
)
