/*
 * The "flashlight" tool: turns the camera torch on, off, or to the opposite of its last state.
 * act holds the body that stood as branch 6 of androidx.lifecycle.q_2.
 */
package app.crew.agent

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.hardware.camera2.CameraManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement

class FlashlightTool(val context: Context) : Tool {
    override val name = "flashlight"
    override val description = "The flashlight (camera torch). Actions: 'on', 'off' or 'toggle'."
    override val parameters = toolSchema(listOf("on", "off", "toggle"))

    /** The torch state this tool last set. */
    var enabled = false

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        return withContext(Dispatchers.IO) { act(action) }
    }

    fun act(action: String): ToolResult = run {
        val tool = this@FlashlightTool
        // Actions are matched case-sensitively; toggle reads the tool's current enabled
        // flag and switches to its opposite.
        when (action) {
            "on" -> tool.switchTorch(true)
            "off" -> tool.switchTorch(false)
            "toggle" -> tool.switchTorch(!tool.enabled)
            else -> ErrorResult("Unknown action: " + action + ". Must be 'on', 'off', or 'toggle'.")
        }
    }

    /** Switches the torch of the first camera that has a flash unit. */
    fun switchTorch(on: Boolean): ToolResult {
        val manager = context.getSystemService(CameraManager::class.java)
            ?: return ErrorResult("Camera service unavailable on this device.")
        return try {
            val camera = manager.cameraIdList.firstOrNull {
                manager.getCameraCharacteristics(it).get(CameraCharacteristics.FLASH_INFO_AVAILABLE) == true
            } ?: return ErrorResult("This device has no flashlight.")
            manager.setTorchMode(camera, on)
            enabled = on
            SuccessResult("Flashlight turned ${if (on) "on" else "off"}.")
        } catch (e: Exception) {
            ErrorResult("Failed to switch the flashlight: ${e.message}")
        }
    }
}
