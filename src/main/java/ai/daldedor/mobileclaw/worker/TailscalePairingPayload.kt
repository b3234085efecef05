/*
 * Four required string fields that QrPairingHelper encodes to and decodes from JSON.
 */
package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

@Serializable
data class TailscalePairingPayload(
    val name: String,
    val role: String,
    val url: String,
    val token: String
)
