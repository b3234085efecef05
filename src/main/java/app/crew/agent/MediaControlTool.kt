/*
 * The "media" tool: play, pause, next and previous for whatever app is playing, and what is
 * playing now, read from the active media session (visible while ClawNotificationListener is
 * enabled). act holds the body that stood as branch 7 of androidx.lifecycle.q_2.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.tools.ClawNotificationListener
import android.content.ComponentName
import android.content.Context
import android.media.AudioManager
import android.media.session.MediaController
import android.media.session.MediaSessionManager
import android.view.KeyEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

class MediaControlTool(val context: Context) : Tool {
    override val name = "media"
    override val description = "Control media playback. Actions: 'play', 'pause', 'next', 'previous' or 'get_now_playing'."
    override val parameters = toolSchema(listOf("play", "pause", "next", "previous", "get_now_playing"))

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        return withContext(Dispatchers.IO) { act(action) }
    }

    fun act(action: String): ToolResult = run {
        val tool = this@MediaControlTool
        // Each transport action sends a single key code through the tool; only
        // get_now_playing reads state back.
        when (action) {
            "play" -> tool.sendMediaKey(126)
            "pause" -> tool.sendMediaKey(127)
            "next" -> tool.sendMediaKey(87)
            "previous" -> tool.sendMediaKey(88)
            "get_now_playing" -> {
                val controller = tool.findActiveController()
                // With no active controller the reply still succeeds, reporting playing as
                // false along with a message.
                if (controller == null) {
                    val result = buildJsonObject {
                        put("playing", JsonPrimitive(false))
                        put("message", JsonPrimitive("No active media session found."))
                    }
                    TelegramSuccess(result.toString())
                } else {
                    val metadata = controller.getMetadata()
                    val playbackState = controller.getPlaybackState()
                    val row = buildJsonObject {
                        // playing is true only when a playback state exists and its state
                        // code is 3; missing metadata or state falls back to empty
                        // strings, "unknown" or 0.
                        put("playing", JsonPrimitive(playbackState != null && playbackState.getState() == 3))
                        put("app", JsonPrimitive(controller.getPackageName() ?: "unknown"))
                        put("title", JsonPrimitive(metadata?.getString("android.media.metadata.TITLE") ?: ""))
                        put("artist", JsonPrimitive(metadata?.getString("android.media.metadata.ARTIST") ?: ""))
                        put("album", JsonPrimitive(metadata?.getString("android.media.metadata.ALBUM") ?: ""))
                        put("duration_ms", JsonPrimitive(metadata?.getLong("android.media.metadata.DURATION") ?: 0L))
                        put("position_ms", JsonPrimitive(playbackState?.getPosition() ?: 0L))
                    }
                    TelegramSuccess(row.toString())
                }
            }
            else -> ErrorResult("Unknown action: " + action + ".")
        }
    }

    /** Sends the key press (down, then up) to the app that holds the media focus. */
    fun sendMediaKey(keyCode: Int): ToolResult {
        val audio = context.getSystemService(AudioManager::class.java)
            ?: return ErrorResult("Audio service unavailable on this device.")
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
        audio.dispatchMediaKeyEvent(KeyEvent(KeyEvent.ACTION_UP, keyCode))
        return SuccessResult("Sent ${KeyEvent.keyCodeToString(keyCode).removePrefix("KEYCODE_").lowercase()}.")
    }

    /** The first active media session, or null when there is none or the listener is not enabled. */
    fun findActiveController(): MediaController? = try {
        context.getSystemService(MediaSessionManager::class.java)
            ?.getActiveSessions(ComponentName(context, ClawNotificationListener::class.java))?.firstOrNull()
    } catch (e: SecurityException) {
        null
    }
}
