/*
 * Holds a room's timeline events; a missing events list decodes as null rather than empty.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxTimeline")
internal data class MxTimeline(val events: List<MxEvent>? = null)
