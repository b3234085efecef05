/*
 * The "schedule" tool: lets the agent create, list and delete recurring tasks through the
 * ScheduleEngine that the schedule screen uses. Input is judged as the screen judges it: a blank
 * name or prompt is refused, an interval that is missing or not a number becomes 60 minutes, and
 * the engine raises one under 15 minutes to 15.
 */
package app.crew.agent

import android.content.Context
import app.agent.ScheduleEngine
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class ScheduleTool(
    val context: Context,
    private val scheduleEngine: ScheduleEngine,
) : Tool {

    override val name = "schedule"

    override val description = "Manage recurring tasks: each schedule runs its prompt through the agent every " +
        "interval_minutes (at least 15). Actions: 'create' (or replace one with the same name), 'list', 'delete'."

    override val parameters = buildJsonObject {
        put("type", "object")
        putJsonArray("required") { add("action") }
        putJsonObject("properties") {
            putJsonObject("action") {
                put("type", "string")
                putJsonArray("enum") {
                    add("create")
                    add("list")
                    add("delete")
                }
            }
            putJsonObject("name") {
                put("type", "string")
                put("description", "Schedule name, unique (create, delete).")
            }
            putJsonObject("prompt") {
                put("type", "string")
                put("description", "What the agent is asked at each run (create).")
            }
            putJsonObject("interval_minutes") {
                put("type", "integer")
                put("description", "Minutes between runs, at least 15 (create; default 60).")
            }
        }
    }

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        fun text(key: String) = params[key]?.jsonPrimitive?.contentOrNull?.trim().orEmpty()
        val name = text("name")
        return when (text("action").lowercase()) {
            "list" -> scheduleEngine.schedules().let { all ->
                SuccessResult(
                    if (all.isEmpty()) "No schedules."
                    else all.joinToString("\n") { "- ${it.name}: every ${it.intervalMinutes} min: ${it.skillAction}" }
                )
            }
            "create" -> {
                val prompt = text("prompt")
                if (name.isBlank() || prompt.isBlank()) return ErrorResult("A schedule needs a name and a prompt.")
                scheduleEngine.schedule(text("interval_minutes").toLongOrNull() ?: 60L, name, prompt)
                val saved = scheduleEngine.schedules().first { it.name == name }
                SuccessResult("Scheduled '$name' every ${saved.intervalMinutes} min.")
            }
            "delete" -> {
                if (scheduleEngine.schedules().none { it.name == name }) return ErrorResult("No schedule named '$name'.")
                scheduleEngine.remove(name)
                SuccessResult("Deleted schedule '$name'.")
            }
            else -> ErrorResult("Unknown action: use create, list or delete.")
        }
    }
}
