/*
 * Packs three untyped values and an integer kind into a no-argument function. Its invoke casts the
 * values back according to kind and runs one of twenty unrelated actions. The actions include
 * updating named periodic work, submitting flow items, sending chat text, handling message
 * actions, unregistering a network callback, choosing AI providers and models, editing memory
 * vault entries and loading a skills URL. The secondary constructors fix the kind and reorder
 * their arguments into the slots, so each slot must match the cast its branch applies. A
 * mismatched pairing fails with ClassCastException only when invoke runs.
 */
package app.work.update

import ai.daldedor.mobileclaw.data.model.ActionType
import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.data.model.MessageAction
import ai.daldedor.mobileclaw.worker.MemoryEntry
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.lifecycle.r0_2
import androidx.lifecycle.viewModelScope
import androidx.work.impl.model.WorkSpec
import app.ui.AssistantViewModel
import app.ui.ModelSelectionCoroutine
import app.ui.NodeRequestCoroutine
import app.chat2.ChatScreen
import chat.ChatViewModel
import app.chat2.FlowCollectCoroutine
import chatui.ChatFlow
import app.connector.ConnectorConfig
import flows.FlowHost
import flows.FlowRequest
import flows.FlowState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import loaders.SkillsLoader
import app.channel.NetworkCallbackHandler
import permissions.PermissionHelper
import app.agent.AiProvider
import r1.x0_2
import app.skills.LoadingState
import app.skills.SkillsViewModel
import workapi.ExistingWorkMode
import workapi.WorkLogger
import workapi.WorkRequestEntry
import workapi.WorkState
import workconstraints.NetworkRequestConstraints
import workutil.EnqueueHelper
import kotlin.jvm.internal.Ref

class MultiCaseAction(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : () -> Any? {

    /**
     * Kind 5 puts the callback first, the text second and the message third, which is the order
     * branch 5 casts them.
     */
    constructor(onAction: Function2<*, *, *>, message: ChatMessage, text: String) :
        this(onAction, text, message, 5)

    /**
     * Kind 8 puts providerState first and providerId second, matching branch 8's casts.
     */
    constructor(providerId: String, providerState: MutableState<*>, modelState: MutableState<*>) :
        this(providerState, providerId, modelState, 8)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (kind) {
        // This applies an update to unique work named by second. With no existing work it enqueues
        // the request, with cancelled work it deletes the row and enqueues the request, and
        // otherwise it updates the stored spec in place.
        0 -> {
            val g2 = first as WorkRuntime
            val h = second as String
            val i2 = third as WorkRequestEntry
            val n = g2.workDatabase.w()
            val list = n.idsAndStatesForName(h)
            // More than one id for a name means a chain. For example, three rows under one name
            // throw here before anything changes.
            if (list.size > 1)
                throw UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")

            val firstIdAndState = list.firstOrNull()
            if (firstIdAndState == null) {
                val enqueueList = listOf(i2)
                // With no prior work under the name, the single request is enqueued with KEEP.
                EnqueueHelper.enqueue(NamedWorkContinuation(g2, h, ExistingWorkMode.KEEP, enqueueList, 0))
            } else {
                val id = firstIdAndState.id
                val spec = n.getWorkSpec(id)
                    ?: throw IllegalStateException("WorkSpec with $id, that matches a name \"$h\", wasn't found")
                // This checks only the stored spec, so a stored one-time spec stops the update
                // here whatever the new request is.
                if (!spec.isPeriodic()) {
                    throw UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")
                }

                // A cancelled entry is not updated: its row is deleted first, and then the request
                // is enqueued as new work.
                if (firstIdAndState.state == WorkState.CANCELLED) {
                    n.delete(id)
                    val enqueueList = listOf(i2)
                    EnqueueHelper.enqueue(NamedWorkContinuation(g2, h, ExistingWorkMode.KEEP, enqueueList, 0))
                } else {
                    // The existing id is passed so that workSpecId below names the row already
                    // stored.
                    val updated = WorkSpec.b(
                        i2.workSpec, firstIdAndState.id,
                        null, null, null,
                        0, 0L, 0, 0, 0L, 0, 33554430
                    )
                    val processor = g2.processor
                    val db = g2.workDatabase
                    val config = g2.configuration
                    val schedulers = g2.schedulers
                    val tagSet = i2.tags
                    val workSpecId = updated.id
                    // The spec is read again by id, and the branch throws if the row vanished
                    // since the name lookup.
                    val oldSpec = db.w().getWorkSpec(workSpecId)
                        ?: throw IllegalArgumentException("Worker with $workSpecId doesn't exist")
                    // A stored spec whose state is finished ends the branch silently, with no
                    // update and no error.
                    if (!oldSpec.b.isFinished()) {
                        // xor is true when exactly one side is periodic, so periodic to one-time
                        // and one-time to periodic both throw.
                        if (oldSpec.isPeriodic() xor updated.isPeriodic()) {
                            val errOld = if (oldSpec.isPeriodic()) "Periodic" else "OneTime"
                            val errNew = if (updated.isPeriodic()) "Periodic" else "OneTime"
                            throw UnsupportedOperationException("Can't update $errOld Worker to $errNew Worker. Update operation must preserve worker's type.")
                        }
                        val isEnqueued: Boolean
                        // The processor lock is held only for the worker lookup.
                        synchronized(processor.lock) {
                            isEnqueued = processor.findWorker(workSpecId) != null
                        }
                        // Work with no live worker is cancelled in every scheduler before its spec
                        // changes.
                        if (!isEnqueued) {
                            for (scheduler in schedulers) {
                                scheduler.cancel(workSpecId)
                            }
                        }
                        val runnable: Runnable = WorkUpdateRunnable(db, oldSpec, updated, schedulers, workSpecId, tagSet, isEnqueued)
                        // All database writes happen inside WorkUpdateRunnable, which is handed to
                        // db.o.
                        db.o(r0_2(runnable, 27))
                        // Rescheduling follows the update only when no worker was live. A running
                        // worker is neither cancelled nor rescheduled.
                        if (!isEnqueued) {
                            SchedulingHelper.schedule(config, db, schedulers)
                        }
                    }
                }
            }
            Unit
        }
        1 -> {
            val g2 = first as FlowHost
            val h = second as FlowState
            val i2 = third as FlowRequest
            // This throws NullPointerException when the host has no client.
            val b1 = g2.client!!
            val list = h.items()
            b1.submit(i2.target.key, list)
        }
        2 -> {
            val g2 = first as PermissionHelper
            val h = second as Uri?
            val i2 = third as MutableState<Any?>
            // The state is cleared before the URI is handled, so it stays false even when the null
            // URI makes h!! throw.
            i2.value = false
            g2.handleUri(h!!)
            Unit
        }
        3 -> {
            val g2 = first as ChatViewModel
            val h = second as CoroutineScope
            val i2 = third as ChatFlow
            // prepare runs before the collect coroutine is launched in the given scope.
            g2.prepare()
            h.launch(block = FlowCollectCoroutine(i2, null, 0))
            Unit
        }
        4 -> {
            val g2 = first as ChatViewModel
            val h = second as MutableState<Any?>
            val i2 = third as x0_2
            // This throws ClassCastException if the state holds anything but a String. On success
            // it clears the text and then refreshes item -1.
            g2.sendMessage(h.value as String)
            h.value = ""
            ChatScreen.refreshItem(-1, i2)
            Unit
        }
        5 -> {
            val g2 = first as (Any?, Any?) -> Any?
            val i2 = third as ChatMessage
            val h = second as String
            // The callback receives the message id and the stored text.
            g2.invoke(i2.id, h)
            Unit
        }
        6 -> {
            val g2 = first as MessageAction
            val h = second as Context
            val i2 = third as ((MessageAction) -> Any?)?
            when (g2.type) {
                ActionType.OPEN_URL -> {
                    h.startActivity(Intent("android.intent.action.VIEW", Uri.parse(g2.value)))
                }
                ActionType.COPY -> {
                    val systemService = h.getSystemService("clipboard")
                    val clipboardManager = systemService as ClipboardManager
                    val clipData = ClipData.newPlainText("MobileClaw", g2.value)
                    clipboardManager.setPrimaryClip(clipData)
                }
                else -> { i2?.invoke(g2) }
            }
            Unit
        }
        7 -> {
            val g2 = first as Ref.BooleanRef
            val h = second as ConnectivityManager
            val i2 = third as NetworkCallbackHandler
            // The callback is unregistered only when the flag is set.
            if (g2.element) {
                WorkLogger.get().debug(NetworkRequestConstraints.TAG, "NetworkRequestConstraintController unregister callback")
                h.unregisterNetworkCallback(i2)
            }
            Unit
        }
        8 -> {
            val h = second as String
            val g2 = first as MutableState<Any?>
            val i2 = third as MutableState<Any?>
            g2.value = h
            // A provider with an empty model list sets the model state to "".
            val defaultModel = AiProvider.findById(h).models.firstOrNull()
            i2.value = if (defaultModel != null) defaultModel.id else ""
            Unit
        }
        9 -> {
            val g2 = first as (Any?) -> Any?
            val h = second
            val i2 = third as MutableState<Any?>
            // Kinds 9 and 10 differ only in the cast of second. Both run the callback before
            // setting the state to false.
            g2.invoke(h)
            i2.value = false
            Unit
        }
        10 -> {
            val g2 = first as (Any?) -> Any?
            val h = second as AiProvider
            val i2 = third as MutableState<Any?>
            g2.invoke(h)
            i2.value = false
            Unit
        }
        11 -> {
            val g2 = first as AssistantViewModel
            val h = second as MutableState<*>
            val i2 = third as MutableState<*>
            // Both states must hold Strings. Only the token is trimmed, and m goes to the
            // coroutine as read.
            val m = h.value as String
            val m2 = i2.value as String
            val f2 = g2.tokenConfig
            val trimmed = m2.trim()
            f2.token = trimmed
            g2.viewModelScope.launch(block = NodeRequestCoroutine(g2, m, null, 1))
            Unit
        }
        12 -> {
            val g2 = first as AssistantViewModel
            val h = second as MemoryVaultFolder
            val i2 = third as MemoryEntry
            // The entry is archived under its folder's id.
            val folderId = h.id
            val entryId = i2.id
            g2.memoryManager.archiveEntry(folderId, entryId)
            Unit
        }
        13 -> {
            val g2 = first as AssistantViewModel
            val h = second as MemoryVaultFolder
            val i2 = third as MutableState<Any?>
            val folderId = h.id
            g2.memoryManager.deleteFolder(folderId)
            // After the folder is deleted, the state is set to "shared".
            i2.value = "shared"
            Unit
        }
        14 -> {
            val g2 = first as (Any?, Any?) -> Any?
            val h = second as ConnectorConfig
            val i2 = third as MutableState<Any?>
            // The callback gets the connector id and the typed text, and then the text is cleared.
            g2.invoke(h.id, i2.value as String)
            i2.value = ""
            Unit
        }
        15 -> {
            val g2 = first as AiProvider
            val h = second as MutableState<Any?>
            val i2 = third as MutableState<Any?>
            // The provider is stored in one state and the other state is set to false.
            h.value = g2
            i2.value = false
            Unit
        }
        16 -> {
            val g2 = first as AssistantViewModel
            val h = second as AiProvider
            val i2 = third as MutableState<Any?>
            val f2 = h.id
            // The launch does not wait, so the state becomes null before the selection coroutine
            // finishes.
            g2.viewModelScope.launch(block = ModelSelectionCoroutine(g2, f2, null, 1))
            i2.value = null
            Unit
        }
        17 -> {
            val g2 = first as (Any?, Any?) -> Any?
            val h = second as MutableState<*>
            val i2 = third as MutableState<*>
            // This throws if the provider state is null or holds anything else.
            g2.invoke((h.value as AiProvider).id, i2.value as String)
            Unit
        }
        18 -> {
            val g2 = first as AssistantViewModel
            val h = second as String
            val i2 = third as MutableState<Any?>
            // Two coroutines are launched in order: kind 9 with the provider id, then kind 8 with
            // the first model's id or "". Launch order does not fix completion order.
            g2.viewModelScope.launch(block = NodeRequestCoroutine(g2, h, null, 9))
            val defaultModel = AiProvider.findById(h).models.firstOrNull()
            val newKey = if (defaultModel != null) defaultModel.id else ""
            i2.value = newKey
            g2.viewModelScope.launch(block = NodeRequestCoroutine(g2, newKey, null, 8))
            Unit
        }
        else -> {
            val g2 = first as SkillsViewModel
            val h = second as MutableState<Any?>
            val i2 = third as MutableState<Any?>
            // Blank input, such as "   ", changes nothing. Otherwise the trimmed URL is stored,
            // the state is set to loading, the loader is launched, and both states are reset.
            if (!(h.value as String).isBlank()) {
                val f = (h.value as String).trim()
                g2.url = f
                val f2_2 = g2.state
                f2_2.value = LoadingState
                g2.viewModelScope.launch(block = SkillsLoader(g2, f, null))
                i2.value = false
                h.value = ""
            }
            Unit
        }
    }
    }
}
