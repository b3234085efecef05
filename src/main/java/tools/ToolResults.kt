/*
 * The result names WorkerHttpServer imports from `tools`: they are app.crew.agent.ToolResult's
 * cases. Its exhaustive `when` has one branch per case, ToolSuccess being the confirmation
 * request (whose output is the preview).
 */
package tools

typealias ErrorResult = app.crew.agent.ToolResult.ErrorResult
typealias ToolSuccess = app.crew.agent.ToolResult.ConfirmationResult
