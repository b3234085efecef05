/*
 * The settings pages' kinds of DeferredAction (17 to 19), built with the same arguments: a paired
 * sender handed to a two-argument callback as its channel and sender id, a string handed to a
 * one-argument callback, and removing an MCP server.
 */
package app.ui.lambda

import ai.daldedor.mobileclaw.worker.McpServerConfig
import app.channel.PairedSender
import app.ui.AssistantViewModel

@Suppress("UNCHECKED_CAST")
class ViewModelDeferredAction(
  val kind: Int,
  val receiver: Any?,
  val argument: Any?,
) : () -> Unit {

  override fun invoke() {
    when (kind) {
      17 -> {
        val vvm = receiver as Function2<Any?, Any?, Any?>
        val args = argument as PairedSender
        // Unpacks the paired sender into its channel and senderId arguments.
        vvm(args.channelId, args.id)
        Unit
      }
      18 -> {
        (receiver as Function1<String, Unit>).invoke(argument as String)
        Unit
      }
      else -> {
        val vm = receiver as AssistantViewModel
        vm.mcpServerRepository.removeServer((argument as McpServerConfig).id)
        Unit
      }
    }
  }
}
