/*
 * Turns stored settings into live state that decides whether a tool may run without asking. The
 * approval mode and the allowed-tool set are read from the repository into StateFlows that start
 * at once, so isToolAllowed reads their latest values without suspending. Writes go back through
 * the repository on the controller's own scope. The flows then pick up the change, so a decision
 * only reflects a write after the repository emits.
 */
package app.agent

import app.flow.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

class ToolAccessController(
    val userPreferences: SettingsRepository
) {
    private val scope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    /**
     * A stored name that matches no enum entry, or a missing value, falls back to DEFAULT.
     */
    private val _mode = userPreferences.approvalMode
        .map { value -> ToolApprovalMode.entries.firstOrNull { it.name == value } ?: ToolApprovalMode.DEFAULT }
        .stateIn(
            scope = scope,
            started = SharingStarted.Eagerly,
            initialValue = ToolApprovalMode.DEFAULT
        )
    val mode: StateFlow<ToolApprovalMode>
        get() = _mode

    private val _allowedTools = userPreferences.allowedToolNames.stateIn(
        scope = scope,
        started = SharingStarted.Eagerly,
        initialValue = emptySet()
    )
    val allowedTools: StateFlow<Set<String>>
        get() = _allowedTools

    private val _defaultTools = MutableStateFlow<Set<String>>(emptySet())

    /**
     * ALLOWLIST accepts user-allowed or default tools, ASK accepts only default tools, and
     * BYPASS_ALL accepts every name.
     */
    fun isToolAllowed(toolName: String): Boolean {
        if (toolName in sessionTools) return true
        return when (mode.value) {
            ToolApprovalMode.ALLOWLIST ->
                toolName in allowedTools.value || toolName in _defaultTools.value
            ToolApprovalMode.ASK ->
                toolName in _defaultTools.value
            ToolApprovalMode.BYPASS_ALL ->
                true
        }
    }

    /** Tools the user approved for this session: they run unasked until the process ends. */
    private val sessionTools: MutableSet<String> = java.util.concurrent.ConcurrentHashMap.newKeySet()

    fun allowForSession(toolName: String) {
        sessionTools += toolName
    }

    fun recordToolUse(toolName: String) {
        // This is fire-and-forget, so isToolAllowed may still return false until the stored set
        // flows back into allowedTools.
        scope.launch {
            userPreferences.addAllowedToolName(toolName)
        }
    }

    fun setMode(newMode: ToolApprovalMode) {
        scope.launch {
            userPreferences.setApprovalMode(newMode)
        }
    }
}
