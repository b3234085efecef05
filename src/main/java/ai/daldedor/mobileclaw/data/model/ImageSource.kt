/*
 * Serializable image payload whose type defaults to base64; mediaType goes in and out under the
 * JSON key media_type.
 */
package ai.daldedor.mobileclaw.data.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ImageSource(
    val type: String = "base64",
    @SerialName("media_type")
    val mediaType: String,
    val data: String,
)
