/*
 * The "alarm" tool: sets an alarm (an exact alarm clock that AlarmReceiver turns into a
 * notification), starts a timer in the clock app, or opens its alarm list. DeviceToolHandler runs
 * the actions.
 */
package app.crew.agent

import android.app.AlarmManager
import android.content.Context
import kotlinx.serialization.json.JsonElement

class AlarmTimerTool(val context: Context) : Tool {
    override val name = "alarm"
    override val description = "Alarms and timers. Actions: 'set_alarm' (hour, minute, label), 'set_timer' (seconds, label) or 'show_alarms'."
    override val parameters = toolSchema(
        listOf("set_alarm", "set_timer", "show_alarms"),
        "hour" to "integer: Hour 0-23, for set_alarm.",
        "minute" to "integer: Minute 0-59, for set_alarm.",
        "seconds" to "integer: Timer length in seconds, for set_timer.",
        "label" to "string: Optional label.",
    )

    fun alarmManagerProvider(): AlarmManager? = context.getSystemService(AlarmManager::class.java)

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
