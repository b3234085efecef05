/*
 * Invoking it resolves the stored params through the holder's source and returns that result.
 */
package app.agent

import app.tools.ToolComponentHolder
import kotlinx.serialization.json.JsonElement

class ModelFetchLambda(
    private val holder: ToolComponentHolder,
    private val params: Map<String, JsonElement>,
) {
    suspend operator fun invoke() =
        holder.source.resolve(params)
}
