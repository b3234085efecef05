/*
 * The "phone" tool: opens the dialer with a number, or places the call once the user has
 * confirmed it (the same "__confirmed" round as an SMS).
 */
package app.crew.agent

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import java.util.UUID
import kotlinx.serialization.json.JsonElement

class PhoneCallTool(val context: Context) : Tool {
    override val name = "phone"
    override val description = "Phone calls. Actions: 'dial' (open the dialer with the number) or 'call' (place the call; asks the user to confirm)."
    override val parameters = toolSchema(listOf("dial", "call"), "number" to "string: The phone number.")

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        if (action != "dial" && action != "call") return ErrorResult("Unknown action: $action. Must be 'dial' or 'call'.")
        val number = params.text("number")?.takeIf { it.isNotBlank() }
            ?: return ErrorResult("Missing required parameter: number")
        val uri = Uri.fromParts("tel", number, null)
        if (action == "dial") return start(Intent(Intent.ACTION_DIAL, uri), "Dialer opened with $number.")
        if (params.text("__confirmed")?.toBooleanStrictOrNull() != true) {
            return ConfirmationResult("Call $number?", "phone_call_${UUID.randomUUID()}")
        }
        if (context.checkSelfPermission(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return ErrorResult("The phone permission is not granted; use 'dial' to let the user place the call.")
        }
        return start(Intent(Intent.ACTION_CALL, uri), "Calling $number.")
    }

    private fun start(intent: Intent, done: String): ToolResult = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        SuccessResult(done)
    } catch (e: Exception) {
        ErrorResult("Failed to start the call: ${e.message}")
    }
}
