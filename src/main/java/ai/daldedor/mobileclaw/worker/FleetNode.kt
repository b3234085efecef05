/*
 * Holds one node's connection settings and last reported status as a serializable value.
 */
package ai.daldedor.mobileclaw.worker

import java.util.UUID
import kotlinx.serialization.Serializable

/**
 * A new node's id is the first eight characters of a random UUID, and the battery percentage
 * starts at -1.
 */
@Serializable
data class FleetNode(
    val id: String = UUID.randomUUID().toString().take(8),
    val name: String,
    val role: String = "UI Tester",
    val baseUrl: String,
    val bearerToken: String = "",
    val lastStatus: String = "unknown",
    val lastModel: String = "",
    val lastBatteryPct: Int = -1,
    val lastRamSummary: String = "",
    val lastSeenAt: Long = 0L,
)
