/*
 * Wraps one joined room's sync data; a room sent without a timeline decodes with timeline null.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxJoinedRoom")
internal data class MxJoinedRoom(val timeline: MxTimeline? = null)
