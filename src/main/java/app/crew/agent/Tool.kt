/*
 * The one tool interface the agent calls: a name, a description and a JSON-Schema parameters
 * object for the model, and resolve, which runs one call with the parsed arguments. The crew
 * tools spell it ParameterSpec, ClaudeTool and ClawTool; those names stand for this interface.
 */
package app.crew.agent

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject

interface Tool {
    val name: String
    val description: String
    val parameters: JsonObject

    suspend fun resolve(params: Map<String, JsonElement>): ToolResult
}

typealias ParameterSpec = Tool

/** Not the request model `ai.daldedor.mobileclaw.data.model.ClaudeTool`. */
typealias ClaudeTool = Tool

typealias ClawTool = Tool
