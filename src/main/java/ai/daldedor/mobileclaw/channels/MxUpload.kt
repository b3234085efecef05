/*
 * Decodes a media upload response; content_uri is required, so a reply without it fails to decode.
 */
package ai.daldedor.mobileclaw.channels

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("ai.daldedor.mobileclaw.channels.MatrixChannel.MxUpload")
internal data class MxUpload(@SerialName("content_uri") val contentUri: String)
