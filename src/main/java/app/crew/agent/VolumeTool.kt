/*
 * The "volume" tool: reads the media, ring, alarm and notification volumes as percentages and
 * sets one of them. DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import android.media.AudioManager
import kotlinx.serialization.json.JsonElement

class VolumeTool(val context: Context) : Tool {
    override val name = "volume"
    override val description = "Sound volume. Actions: 'get' or 'set' (stream and level 0-100)."
    override val parameters = toolSchema(
        listOf("get", "set"),
        "stream" to "string: media, ring, alarm or notification, for set.",
        "level" to "integer: Volume percent 0-100, for set.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)

    companion object {
        /** The stream's volume as a percent of its maximum. */
        fun getVolumePercent(audioManager: AudioManager, stream: Int): Int {
            val max = audioManager.getStreamMaxVolume(stream)
            return if (max <= 0) 0 else audioManager.getStreamVolume(stream) * 100 / max
        }
    }
}
