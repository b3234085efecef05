/*
 * Invoking it resolves the stored params through the holder's source and returns that result.
 */
package app.agent

import app.tools.ToolComponentHolder

class ModelFetchLambda(
    private val holder: ToolComponentHolder,
    private val params: Map<String, Any?>,
) {
    suspend operator fun invoke() =
        holder.source.resolve(params)
}
