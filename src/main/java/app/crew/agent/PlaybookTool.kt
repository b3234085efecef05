/*
 * Wraps a FlowMemoryManager as an agent tool. resolve reads the "action" argument, lowercases it
 * and sends it to one of three paths: listing or searching playbooks, saving one, or comparing two
 * screenshots. Each path returns a TelegramSuccess text or an ErrorResult. The name, description
 * and parameters describe that input to the caller. The class keeps no state beyond the injected
 * manager, so calls need no particular order.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.worker.FlowMemoryManager
import ai.daldedor.mobileclaw.worker.RecordedStep
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * Exposes Flow Memory playbooks to agents.
 *
 *  - search/list saved playbooks
 *  - save new playbooks
 *  - compare screenshots for visual regression checks
 */
class PlaybookTool(private val memoryManager: FlowMemoryManager) : ClaudeTool {

    override val name: String = "playbook"

    override val description: String = buildString {
        append("Access saved UI & task playbooks (Flow Memory) and compare screenshots for visual regressions. ")
        append("Actions: 'list', 'search', 'save', or 'diff_screenshots'.")
    }

    /**
     * The JSON Schema marks only "action" as required, so resolve itself enforces the fields each
     * action needs, such as name or baseline_path.
     */
    override val parameters: JsonObject = buildJsonObject {
        put("type", JsonPrimitive("object"))
        put("required", JsonArray(listOf(JsonPrimitive("action"))))
        put("properties", buildJsonObject {
            put("action", buildJsonObject {
                put("type", JsonPrimitive("string"))
                put("enum", buildJsonArray {
                    add(JsonPrimitive("list"))
                    add(JsonPrimitive("search"))
                    add(JsonPrimitive("save"))
                    add(JsonPrimitive("diff_screenshots"))
                })
                put("description", JsonPrimitive("Action: list, search, save, or diff_screenshots."))
            })
            put("query", buildJsonObject {
                put("type", JsonPrimitive("string"))
                put("description", JsonPrimitive("Search keywords for 'search'."))
            })
            put("name", buildJsonObject {
                put("type", JsonPrimitive("string"))
                put("description", JsonPrimitive("Short playbook name for 'save'."))
            })
            put("steps", buildJsonObject {
                put("type", JsonPrimitive("array"))
                put("items", buildJsonObject { put("type", JsonPrimitive("string")) })
                put("description", JsonPrimitive("Ordered list of step descriptions for 'save'."))
            })
            put("baseline_path", buildJsonObject {
                put("type", JsonPrimitive("string"))
                put("description", JsonPrimitive("Baseline screenshot path for 'save' or 'diff_screenshots'."))
            })
            put("current_path", buildJsonObject {
                put("type", JsonPrimitive("string"))
                put("description", JsonPrimitive("New screenshot path for 'diff_screenshots'."))
            })
        })
    }

    override suspend fun resolve(input: Map<String, JsonElement>): ToolResult {
        // Lowercasing lets "LIST" or "Save" match the branches below. An absent action returns an
        // ErrorResult before the manager is touched.
        val action = input["action"]?.jsonPrimitive?.content?.lowercase()
            ?: return ErrorResult("Missing required parameter: action")

        return when (action) {
            "list", "search" -> {
                // "list" and "search" share one branch and differ only in whether a query is sent.
                // A missing query is passed on as an empty string.
                val query = input["query"]?.jsonPrimitive?.content.orEmpty()
                val playbooks = memoryManager.findMatchingPlaybooks(query)
                if (playbooks.isEmpty()) {
                    TelegramSuccess("No saved playbooks found.")
                } else {
                    // Each playbook becomes a header plus at most its first six step descriptions.
                    // For example, a 9-step playbook shows "9 steps" but only six arrow lines.
                    TelegramSuccess(
                        playbooks.joinToString("\n\n") {
                            "• ${it.name} (v${it.runCount}) — ${it.steps.size} steps\n${it.steps.take(6).joinToString("\n") { step -> "   → ${step.argsSummary}" }}"
                        }
                    )
                }
            }
            "save" -> {
                // A blank name such as "  " is treated as missing.
                val name = input["name"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: return ErrorResult("Missing required parameter: name")
                // A steps value that is not an array gives an empty list. runCatching drops
                // elements that are not primitives, so ["Open app", {"x":1}, "Tap OK"] saves two
                // steps.
                val stepsArray = input["steps"] as? JsonArray
                val steps = stepsArray?.mapNotNull { element ->
                    runCatching { element.jsonPrimitive.content }.getOrNull()
                }.orEmpty()
                // Each description becomes a recorded step of type "step"
                val playbook = memoryManager.savePlaybook(
                    name,
                    "Crew",
                    name,
                    steps.map { RecordedStep("step", it) },
                    input["baseline_path"]?.jsonPrimitive?.content
                )
                // The count and id come from the playbook returned by the manager, not from the
                // input.
                TelegramSuccess("Saved playbook '${playbook.name}' (${playbook.steps.size} steps, id=${playbook.id}).")
            }
            "diff_screenshots" -> {
                // Both paths are required and checked in order, so when both are absent only
                // baseline_path is reported.
                val baseline = input["baseline_path"]?.jsonPrimitive?.content
                    ?: return ErrorResult("Missing required parameter: baseline_path")
                val current = input["current_path"]?.jsonPrimitive?.content
                    ?: return ErrorResult("Missing required parameter: current_path")
                val diff = memoryManager.compareScreenshots(baseline, current)
                // The reply carries only the comparison's summary text.
                TelegramSuccess(diff.summary)
            }
            else -> ErrorResult("Unknown playbook action '$action'.")
        }
    }
}
