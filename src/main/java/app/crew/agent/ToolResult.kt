/*
 * What one tool call returns: success text, error text, or a confirmation request whose output is
 * the preview shown to the user and whose checkpointId identifies the pending action. Every case
 * carries output, the text handed back to the model. The other names callers use (top-level
 * SuccessResult, ErrorResult, ConfirmationResult, TelegramSuccess; ToolResult.Success/.Error) stand
 * for these cases.
 */
package app.crew.agent

sealed class ToolResult {
    abstract val output: String

    data class SuccessResult(override val output: String) : ToolResult()

    data class ErrorResult(override val output: String) : ToolResult()

    data class ConfirmationResult(override val output: String, val checkpointId: String) : ToolResult()

    typealias Success = SuccessResult
    typealias Error = ErrorResult
}

typealias SuccessResult = ToolResult.SuccessResult
typealias TelegramSuccess = ToolResult.SuccessResult
typealias ErrorResult = ToolResult.ErrorResult
typealias ConfirmationResult = ToolResult.ConfirmationResult
