/*
 * Room row for a paired device. All fields have defaults, allowing a no-argument constructor.
 */
package ai.daldedor.mobileclaw.data.db

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "paired_devices")
data class PairedDeviceEntity(
    @PrimaryKey val id: String = "",
    val name: String = "",
    val publicKey: String = "",
    val lastSeen: Long = 0L,
    val isOnline: Boolean = false,
)
