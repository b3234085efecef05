/*
 * Implements a no-argument click callback that carries one of four form actions, picked by an
 * integer kind fixed at construction. Each constructor stores its arguments in the same six
 * untyped slots, and invoke casts them back to the types its kind expects, so a slot's meaning
 * depends wholly on kind. Kind 0 toggles speech input, 1 adds a node, 2 saves a memory and any
 * other value submits an item.
 */
package app.chat2

import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import android.content.Context
import android.speech.SpeechRecognizer
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.connector.PermissionHelper
import app.data.FormItem
import app.ui.AssistantViewModel

/** Click action shared by several forms; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class FormActions : () -> Unit {
    /**
     * 0 is the speech toggle, 2 is the memory form, 1 is the node form and other values submit an
     * item; only the general constructor can set 1 or other values.
     */
    private val kind: Int
    private val target: Any?
    private val subject: Any?
    private val extra: Any?
    private val firstState: MutableState<Any?>
    private val secondState: MutableState<Any?>
    private val last: Any?

    override fun invoke() {
        when (kind) {
            0 -> {
                // Toggle speech input
                val permissionHelper = target as PermissionHelper
                val speechRecognizer = subject as SpeechRecognizer?
                val onResult = extra as (String) -> Unit
                val onError = last as (String) -> Unit
                // Order matters: if already listening, stop; otherwise, without permission,
                // request RECORD_AUDIO instead of starting; listening begins only once permission
                // is held.
                if (firstState.value as Boolean) {
                    // A null recognizer is skipped, but the listening flag is still cleared.
                    speechRecognizer?.stopListening()
                    firstState.value = false
                } else if (!(secondState.value as Boolean)) {
                    permissionHelper.launch("android.permission.RECORD_AUDIO")
                } else {
                    startListening(
                        speechRecognizer,
                        firstState as MutableState<Boolean>,
                        onResult,
                        onError
                    )
                }
            }
            1 -> {
                // Add a node from the name, role, url and token fields
                val viewModel = target as AssistantViewModel
                val context = subject as Context
                val role = extra as State<*>
                val token = last as MutableState<Any?>
                // Both the first and second fields must be non-blank; otherwise nothing happens
                // and all fields keep their text.
                if ((firstState.value as String).isNotBlank()) {
                    if ((secondState.value as String).isNotBlank()) {
                        viewModel.nodeRegistry.addNode(
                            firstState.value as String,
                            role.value as String,
                            secondState.value as String,
                            token.value as String
                        )
                        // The role state is read but never cleared, so it carries over to the next
                        // node.
                        firstState.value = ""
                        secondState.value = ""
                        token.value = ""
                        Toast.makeText(context, "Tailscale node added to fleet", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            2 -> {
                // Save a memory from the topic, content and change note fields
                val viewModel = target as AssistantViewModel
                val folder = subject as MemoryVaultFolder
                val context = extra as Context
                val changeNote = last as MutableState<Any?>
                // Topic and content must both be non-blank; otherwise nothing is saved and the
                // fields are left as they are.
                if ((firstState.value as String).isNotBlank()) {
                    if ((secondState.value as String).isNotBlank()) {
                        val note = changeNote.value as String
                        viewModel.memoryVault.upsertMemory(
                            folder.id,
                            firstState.value as String,
                            secondState.value as String,
                            if (note.isBlank()) null else note,
                            null
                        )
                        firstState.value = ""
                        secondState.value = ""
                        changeNote.value = ""
                        Toast.makeText(context, "Memory saved/updated", Toast.LENGTH_SHORT).show()
                    }
                }
            }
            else -> {
                // Submits with no blank check, then clears the first three states to empty strings
                // and sets the fourth to false.
                val viewModel = target as AssistantViewModel
                val item = subject as FormItem
                viewModel.submitItem(item.id)
                firstState.value = ""
                secondState.value = ""
                (extra as MutableState<Any?>).value = ""
                (last as MutableState<Any?>).value = false
            }
        }
    }

    /**
     * Memory-form constructor: fixes kind to 2 and stores the context in extra and the change note
     * in last, matching the casts in branch 2.
     */
    constructor(
        viewModel: AssistantViewModel,
        folder: MemoryVaultFolder,
        context: Context,
        topic: MutableState<String>,
        content: MutableState<String>,
        changeNote: MutableState<String>
    ) {
        this.kind = 2
        this.target = viewModel
        this.subject = folder
        this.extra = context
        this.firstState = topic as MutableState<Any?>
        this.secondState = content as MutableState<Any?>
        this.last = changeNote
    }

    /**
     * General constructor: the caller supplies kind, so slot types must match the branch it
     * selects; for kind 1, subject is a Context, thirdState the role and fourthState the token.
     */
    constructor(
        viewModel: AssistantViewModel,
        subject: Any?,
        firstState: MutableState<*>,
        secondState: MutableState<*>,
        thirdState: MutableState<*>,
        fourthState: MutableState<*>,
        kind: Int
    ) {
        this.kind = kind
        this.target = viewModel
        this.subject = subject
        this.firstState = firstState as MutableState<Any?>
        this.secondState = secondState as MutableState<Any?>
        this.extra = thirdState
        this.last = fourthState
    }

    /**
     * Speech constructor: fixes kind to 0 and stores the result and error callbacks in extra and
     * last.
     */
    constructor(
        permissionHelper: PermissionHelper,
        isListeningState: MutableState<Boolean>,
        speechRecognizer: SpeechRecognizer?,
        hasPermission: MutableState<Boolean>,
        onResult: (String) -> Unit,
        onError: (String) -> Unit
    ) {
        this.kind = 0
        this.target = permissionHelper
        this.firstState = isListeningState as MutableState<Any?>
        this.subject = speechRecognizer
        this.secondState = hasPermission as MutableState<Any?>
        this.extra = onResult
        this.last = onError
    }
}
