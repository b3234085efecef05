/*
 * Serializable conversation record; createdAt and updatedAt are Long values whose unit is not
 * fixed here.
 */
package ai.daldedor.mobileclaw.data.model

import kotlinx.serialization.Serializable

@Serializable
data class Conversation(
    val id: String,
    val title: String,
    val createdAt: Long,
    val updatedAt: Long,
)
