/*
 * Performs one of two actions on a message text, chosen by kind. Kind 0 copies the text to the
 * system clipboard and shows a short toast. Any other kind opens the system share chooser with the
 * text as plain text. Both paths end by calling setMenuState with false on the given state.
 */
package app.chat2

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.compose.runtime.MutableState

internal class CopyOrShareAction(
    private val context: Context,
    private val text: String,
    private val menuState: MutableState<*>,
    private val kind: Int,
) : () -> Unit {

    override fun invoke() {
        when (kind) {
            0 -> {
                val clipboard = context.getSystemService(
                    Context.CLIPBOARD_SERVICE,
                ) as ClipboardManager
                clipboard.setPrimaryClip(
                    ClipData.newPlainText("MobileClaw", text),
                )
                Toast.makeText(context, "Copied to clipboard", Toast.LENGTH_SHORT).show()
                setMenuState(menuState, false)
            }

            else -> {
                val shareIntent = Intent(Intent.ACTION_SEND).apply {
                    type = "text/plain"
                    putExtra(Intent.EXTRA_TEXT, text)
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                val chooser = Intent.createChooser(shareIntent, "Share message")
                // The chooser is the intent actually started, so it needs FLAG_ACTIVITY_NEW_TASK
                // too; starting an activity from a non-Activity context without it throws.
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(chooser)
                setMenuState(menuState, false)
            }
        }
    }
}
