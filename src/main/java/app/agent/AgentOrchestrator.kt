/*
 * The agent loop. It sends the conversation to the provider through the router, streaming the reply as events,
 * runs the tools the model asks for from the tool map (each one first passes the tool approval policy; a tool it holds
 * back, and a tool that asks to confirm its action, waits for the user's answer when the chat asks the user, and is
 * refused otherwise), feeds the results back, and goes on until the model stops asking for tools or the step limit of the settings is reached.
 * Each step is checkpointed in the task harness, and each run ends with a run report there. The system prompt carries
 * the memory vaults that the active agent may read, and the run uses that agent's model.
 */
package app.agent

import ai.daldedor.mobileclaw.data.model.AgentEvent
import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ClaudeTool
import ai.daldedor.mobileclaw.data.model.ContentBlock
import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import ai.daldedor.mobileclaw.worker.TaskCheckpoint
import ai.daldedor.mobileclaw.worker.TaskHarnessManager
import ai.daldedor.mobileclaw.worker.TaskRunReport
import app.crew.agent.Tool
import app.crew.agent.ToolResult
import app.flow.SettingsRepository
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

class AgentOrchestrator(
    val apiClient: ClaudeApiClient,
    private val tools: Map<String, Tool>,
    private val settingsRepository: SettingsRepository,
    private val toolAccessController: ToolAccessController,
    val specialistAgentManager: SpecialistAgentManager?,
    private val taskHarnessManager: TaskHarnessManager,
    private val scopedMemoryManager: ScopedMemoryManager,
) {
    fun run(input: String, history: List<ClaudeMessage>, systemPrompt: String, content: ClaudeContent = ClaudeContent.Text(input), askUser: Boolean = false): Flow<AgentEvent> = flow {
        val health = taskHarnessManager.checkDeviceHealth()
        if (!health.okToRun) {
            emit(AgentEvent.Error(health.warning ?: "Device is not fit to run a task."))
            return@flow
        }
        val started = System.currentTimeMillis()
        val agent = specialistAgentManager?.activeAgent
        val agentName = agent?.name ?: "Agent"
        // The active specialist's model, as the agent tool's dispatch picks it: its own, else its provider's first
        // when that is not the settings provider, else the settings model.
        val model = agent?.modelId?.takeIf { it.isNotBlank() } ?: agent?.providerId?.takeIf { it != settingsRepository.serverFlow.first() }
            ?.let { AiProvider.findById(it).models.firstOrNull()?.id } ?: settingsRepository.model.first()
        val maxSteps = settingsRepository.maxTaskSteps.first()
        val toolDefs = tools.values.map { ClaudeTool(it.name, it.description, it.parameters) }
        // The memory vaults the agent may read go into the system prompt, as their block tells the model.
        val system = listOf(systemPrompt, scopedMemoryManager.buildScopedPromptContext(agent))
            .filter { it.isNotBlank() }.joinToString("\n\n")
        val messages = history.toMutableList()
        messages += ClaudeMessage("user", content)
        val taskId = UUID.randomUUID().toString().take(8)
        val toolCalls = mutableListOf<String>()
        var steps = 0
        var summary = ""
        var error: String? = null
        try {
            while (true) {
                val request = ClaudeRequest(model, messages.toList(), system.ifBlank { null }, toolDefs.ifEmpty { null }, MAX_TOKENS)
                val response = coroutineScope {
                    AgentEventCollector(Channel(Channel.UNLIMITED), this@flow, this@AgentOrchestrator, request).collect(this)
                }
                steps++
                emit(AgentEvent.Usage(response.inputTokens, response.outputTokens, response.model))
                response.reasoningContent?.takeIf { it.isNotBlank() }?.let { emit(AgentEvent.Thinking(it)) }
                val assistant = ClaudeMessage("assistant", ClaudeContent.ContentList(response.content))
                messages += assistant
                emit(AgentEvent.RawAssistantTurn(assistant))
                val text = response.content.filterIsInstance<ContentBlock.TextBlock>().joinToString("") { it.text }
                if (text.isNotBlank()) {
                    summary = text
                    emit(AgentEvent.Text(text))
                }
                val uses = response.content.filterIsInstance<ContentBlock.ToolUseBlock>()
                if (uses.isEmpty()) break
                if (steps >= maxSteps) {
                    error = "Stopped after $maxSteps steps without a final answer."
                    emit(AgentEvent.Error(error))
                    break
                }
                val results = uses.map { use ->
                    toolCalls += use.name
                    emit(AgentEvent.ToolCalling(use.name, use.input))
                    val held = use.name in tools && !toolAccessController.isToolAllowed(use.name)
                    val refused = ToolResult.ErrorResult(if (askUser) "The user refused the tool ${use.name}, so it was not run." else "The user has not approved the tool ${use.name}, so it was not run.")
                    var result = if (held && !confirm(use.name, use.input.toString(), use.id, askUser)) refused else runTool(use)
                    // A tool that asks to confirm its action is called again with "__confirmed" once the user approves.
                    if (result is ToolResult.ConfirmationResult) {
                        result = if (confirm(use.name, result.output, result.checkpointId, askUser)) runTool(use.copy(input = JsonObject(use.input + ("__confirmed" to JsonPrimitive(true))))) else refused
                    }
                    emit(AgentEvent.ToolResultEvent(use.name, result))
                    ContentBlock.ToolResultBlock(use.id, result.output)
                }
                val toolTurn = ClaudeMessage("user", ClaudeContent.ContentList(results))
                messages += toolTurn
                emit(AgentEvent.RawToolResultTurn(toolTurn))
                taskHarnessManager.saveCheckpoint(
                    TaskCheckpoint(taskId, agentName, input, steps, uses.last().name, summary)
                )
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            error = e.message ?: e.toString()
            emit(AgentEvent.Error(error))
        } finally {
            taskHarnessManager.clearCheckpoint()
            taskHarnessManager.recordReport(
                TaskRunReport(
                    agentName = agentName, modelUsed = model, prompt = input, passed = error == null,
                    elapsedMs = System.currentTimeMillis() - started, steps = steps, toolCalls = toolCalls,
                    summary = summary, error = error,
                )
            )
        }
    }

    /** Answers a held tool call or a tool's confirmation by its request id: true runs it, false tells the model it was refused. */
    fun answer(requestId: String, approved: Boolean) {
        approvals.remove(requestId)?.complete(approved)
    }

    private val approvals = ConcurrentHashMap<String, CompletableDeferred<Boolean>>()

    /** Asks the user about a tool call; with someone to ask it waits for the answer (answer), else it is not approved. */
    private suspend fun FlowCollector<AgentEvent>.confirm(name: String, preview: String, requestId: String, askUser: Boolean): Boolean {
        val answer = CompletableDeferred<Boolean>().also { if (askUser) approvals[requestId] = it }
        emit(AgentEvent.NeedsConfirmation(name, preview, requestId))
        return askUser && answer.await()
    }

    /** Runs one tool call; an unknown or failing tool becomes an error result that the model is sent. */
    private suspend fun runTool(use: ContentBlock.ToolUseBlock): ToolResult {
        val tool = tools[use.name] ?: return ToolResult.ErrorResult("Unknown tool: ${use.name}")
        return try {
            tool.resolve(use.input)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            ToolResult.ErrorResult("Tool ${use.name} failed: ${e.message}")
        }
    }

    companion object {
        const val MAX_TOKENS = 4096
    }
}
