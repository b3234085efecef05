/*
 * Single-argument callback that routes a value to ChatViewModel by kind: kind 0 unpacks a
 * MessageAction, kind 1 sends a string message and other kinds select by id.
 */
package app.chat2

import ai.daldedor.mobileclaw.data.model.MessageAction

class MessageActionHandler(
    private val viewModel: ChatViewModel,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val action = p1 as MessageAction
                // Branches on the enum ordinal: the first constant sends the value, the second
                // switches model, and the rest are ignored.
                when (action.type.ordinal) {
                    0 -> viewModel.sendMessage(action.value)
                    1 -> viewModel.switchModel(action.value)
                    else -> {}
                }
            }
            1 -> viewModel.sendMessage(p1 as String)
            else -> viewModel.selectById(p1 as String)
        }
    }
}
