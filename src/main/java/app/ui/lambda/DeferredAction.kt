/*
 * Packs many unrelated zero-argument callbacks into one class: an integer kind picks the branch,
 * and two untyped slots carry its inputs, which each branch casts back to the types it expects.
 * The branches cover JSON alternative names, HTTP/2 settings and stream listeners, navigation back
 * stacks, shared network callbacks, chat search and assistant view-model actions. Callers build an
 * instance with a matching kind and slot types, then invoke it later, so a mismatch surfaces only
 * as a ClassCastException at invocation.
 */
package app.ui.lambda

import ai.daldedor.mobileclaw.data.model.ChatMessage
import ai.daldedor.mobileclaw.worker.FlowPlaybook
import ai.daldedor.mobileclaw.worker.McpServerConfig
import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import ai.daldedor.mobileclaw.worker.WorkerProfile
import android.content.Context
import android.net.ConnectivityManager
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.lifecycle.viewModelScope
import app.agent.ToolMode
import app.channel.PairedSender
import app.skills.FallbackActions
import app.ui.AssistantViewModel
import app.chat2.FlowCollectCoroutine
import app.ui.ProviderEndpointState
import app.ui.ProviderTokenState
import app.ui.SettingsScreens
import io.ktor.client.engine.okhttp.OkHttpEngineKt
import io.ktor.http.CookieEncoding
import io.ktor.http.Url
import io.ktor.http.content.OutgoingContent
import io.ktor.server.request.RequestCookies
import io.ktor.websocket.WebSocketExtensionFactory
import io.ktor.websocket.WebSocketExtensionsConfig
import java.io.IOException
import kotlin.coroutines.CoroutineContext
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNames

/**
 * kind selects the branch in invoke; any value not listed there falls to the last branch, which
 * treats the slots as a view model and a WorkerProfile.
 */
class DeferredAction(
  val kind: Int,
  val receiver: Any?,
  val argument: Any?,
) : () -> Any? {

  /**
   * Shortcut for kind 6, which trims the back stack held in state so that it ends before entry.
   */
  constructor(state: j5.l_2, entry: j5.i, saveState: Boolean) : this(6, state, entry)

  // Merges the peer's new settings, acknowledges them and widens the stream windows by the difference.
  private fun applySettings(): Any? {
    val reader = receiver as h9.b_2
    val settings = argument as mc.b0_2
    // Kept in a Ref so that the kind 15 action scheduled below shares the same settings object
    // that is assigned here.
    val newPeerSettings = Ref.ObjectRef<mc.b0_2>()
    val connection = reader.h as mc.p_2
    val delta: Long
    var index = 0
    val streamsToNotify: Array<mc.x_2>?
    synchronized(connection.B) {
      synchronized(connection) {
        val previousPeerSettings = connection.w
        val merged = mc.b0_2()
        // Order matters: the previous settings go in first and the incoming ones second.
        merged.b(previousPeerSettings)
        merged.b(settings)
        newPeerSettings.element = merged
        // Difference of a() between the new and the old settings; for example, 65535 before and
        // 131072 after gives 65537, and a smaller new value gives a negative delta.
        delta = merged.a().toLong() - previousPeerSettings.a()
        // Streams are copied only for a nonzero change with at least one stream, so they can be
        // updated after the connection locks are released.
        streamsToNotify =
          if (delta != 0L && !connection.g.isEmpty()) connection.g.values.toTypedArray() else null
        connection.w = newPeerSettings.element
        // Schedules a kind 15 action with the connection and the shared settings reference.
        ic.c_2.c(connection.o, "${connection.h} onSettings", 0L, DeferredAction(15, connection, newPeerSettings), 6)
      }
      try {
        connection.B.e(newPeerSettings.element)
      } catch (e: IOException) {
        val errorCode = mc.b_2.PROTOCOL_ERROR
        connection.e(errorCode, errorCode, e)
      }
    }
    if (streamsToNotify != null) {
      val count = streamsToNotify.size
      while (index < count) {
        val stream = streamsToNotify[index]
        // Each stream is locked on its own, and only after the connection locks have been
        // released.
        synchronized(stream) {
          stream.j += delta
          // Only growth wakes threads waiting on the stream; a negative delta just lowers j.
          if (delta > 0L) {
            (stream as java.lang.Object).notifyAll()
          }
          index++
        }
      }
    }
    return Unit
  }

  override operator fun invoke(): Any? =
    when (kind) {
      0 -> (receiver as bb.o_2).a(argument as CharSequence)
      // Maps every alternative name from a JsonNames annotation to its element index; a name
      // claimed by two elements throws, and an empty result returns emptyMap().
      1 -> {
        val sd: SerialDescriptor = receiver as SerialDescriptor
        val json: Json = argument as Json
        val result = LinkedHashMap<String, Int>()
        bc.y_2.p(json, sd)
        for (i in 0 until sd.elementsCount) {
          val jsonNames = sd.getElementAnnotations(i).filterIsInstance<JsonNames>().singleOrNull()
          for (name in jsonNames?.names ?: continue) {
            val entityName = if (sd.kind == xb.i.c) "enum value" else "property"
            if (name in result) {
              // For example, two properties that both list "id" throw on the second one.
              throw bc.v_2("The suggested name '$name' for $entityName ${sd.getElementName(i)} is already one of the names for $entityName ${sd.getElementName(result[name]!!)} in $sd")
            }
            result[name] = i
          }
        }
        if (result.isEmpty()) emptyMap() else result
      }
      2 -> OkHttpEngineKt.a(receiver as CoroutineContext, argument as OutgoingContent)
      3 -> Url.b(receiver as List<String?>, argument as Url)
      4 -> RequestCookies.a(receiver as String, argument as CookieEncoding)
      5 -> WebSocketExtensionsConfig.b(receiver as WebSocketExtensionFactory, argument as Function1<Any?, Unit>)
      6 -> {
        val state = receiver as j5.l_2
        val entry = argument as j5.i
        // Keeps only the entries that come before the given one.
        synchronized(state.a) {
          val backStack = state.b
          // takeWhile stops at the first equal entry, so for [a, b, c] and b the stack becomes
          // [a]; if entry is absent, the stack is unchanged.
          backStack.value = backStack.value.takeWhile { it != entry }
        }
        Unit
      }
      7 -> {
        (receiver as k5.p_2).e(argument as j5.i, false)
        Unit
      }
      8 -> {
        val navigator = receiver as j5.y_2
        val value = (argument as l.a_2).b
        navigator.a(l.g_2(navigator, 0), value)
        Unit
      }
      9 -> {
        val scope = receiver as CoroutineScope
        val actions = argument as FallbackActions
        // Runs the actions in a new coroutine, so invoke returns before they finish.
        scope.launch { actions.run() }
        Unit
      }
      10 -> {
        val text = (receiver as MutableState<String>).value
        val hidden = (argument as State<Boolean>).value
        // Yields true only when bb.y_2.l0 accepts the text with "/" and hidden is false.
        if (!bb.y_2.l0(text, "/", false) || hidden) false else true
      }
      11 -> {
        val events = receiver as List<ChatMessage>
        val query = argument as MutableState<String>
        // A query that D0 accepts gives an empty list; otherwise the result holds the positions of
        // the messages whose content passes q0 with the query, such as [0, 3] for a five-message
        // list.
        if (query.value.isBlank())
          emptyList()
        else
          events.mapIndexedNotNull { index, message ->
            if (message.content.contains(query.value, true)) index else null
          }
      }
      12 -> {
        val callback = receiver as g.g_2
        val connectivityManager = argument as ConnectivityManager
        // Under the shared lock, drops this callback and, once none remain, unregisters the shared
        // network callback and clears the shared fields, so a later registration starts over.
        synchronized(m6.f_2.b) {
          val callbacks = m6.f_2.c
          callbacks.remove(callback)
          if (callbacks.isEmpty()) {
            i6.w_2.d().a(m6.h_2.a, "NetworkRequestConstraintController unregister shared callback")
            connectivityManager.unregisterNetworkCallback(m6.f_2.a)
            m6.f_2.f = null
            m6.f_2.d = null
            m6.f_2.e = false
          }
        }
        Unit
      }
      13 -> {
        val connection = receiver as mc.p_2
        val stream = argument as mc.x_2
        // A listener failure is logged, then passed to stream.d with PROTOCOL_ERROR; a further
        // IOException from that call is ignored.
        try {
          connection.f.b(stream)
        } catch (e: IOException) {
          pc.c_2.a.c("Http2Connection.Listener failure for ${connection.h}", 4, e)
          try {
            stream.d(mc.b_2.PROTOCOL_ERROR, e)
          } catch (_: IOException) {
          }
        }
        Unit
      }
      14 -> applySettings()
      15 -> {
        val connection = receiver as mc.p_2
        val settings = argument as Ref.ObjectRef<mc.b0_2>
        // Reads settings.element only when run, so it sees the value assigned before scheduling.
        connection.f.a(connection, settings.element)
        Unit
      }
      16 -> {
        val vm = receiver as n6.b_2
        val r = argument as n6.a_2
        val tracker = vm.a
        synchronized(tracker.c) {
          // Unregisters the receiver only when r was present and was the last one; removing an
          // unknown r does nothing.
          if (tracker.d.remove(r) && tracker.d.isEmpty()) {
            i6.w_2.d().a(o6.d_2.a, tracker.javaClass.simpleName + ": unregistering receiver")
            tracker.b.unregisterReceiver(tracker.f)
          }
        }
        Unit
      }
      // The settings pages' kinds, moved to ViewModelDeferredAction.
      17, 18, 19 -> ViewModelDeferredAction(kind, receiver, argument).invoke()
      20 -> {
        val vm = receiver as AssistantViewModel
        val provider = (argument as ProviderTokenState).provider
        // Runs in viewModelScope, so the check is cancelled along with the view model and invoke
        // does not wait for it.
        vm.viewModelScope.launch { vm.checkOllamaServer(provider) }
        Unit
      }
      21 -> {
        val vm = receiver as AssistantViewModel
        val pkg = argument as String
        vm.viewModelScope.launch { vm.connectOllama(pkg) }
        Unit
      }
      22 -> {
        val vm = receiver as AssistantViewModel
        val provider = (argument as ProviderEndpointState).provider
        vm.viewModelScope.launch { vm.checkLlamaCppServer(provider) }
        Unit
      }
      23 -> {
        val vm = receiver as AssistantViewModel
        vm.playbookRepository.deletePlaybook((argument as FlowPlaybook).id)
        Unit
      }
      24 -> {
        val folder = receiver as MemoryVaultFolder
        (argument as MutableState<String>).value = folder.id
        Unit
      }
      25 -> {
        val item = receiver as FlowCollectCoroutine
        (argument as MutableState<Any?>).value = item.value
        Unit
      }
      26 -> {
        (receiver as AssistantViewModel).toolModeStore.setMode(argument as ToolMode)
        Unit
      }
      27 -> {
        // Copies the token's current value at the time of the call; 0 is Toast.LENGTH_SHORT.
        SettingsScreens.copyToClipboard(receiver as Context, "Worker Token", (argument as State<String>).value)
        Toast.makeText(receiver as Context, "Bearer token copied", 0).show()
        Unit
      }
      28 -> {
        val vm = receiver as AssistantViewModel
        // The toast appears at once, before the launched regeneration has finished.
        vm.viewModelScope.launch { vm.regenerateWorkerToken() }
        Toast.makeText(argument as Context, "New bearer token generated", 0).show()
        Unit
      }
      else -> {
        val vm = receiver as AssistantViewModel
        // The id is read before launching, so the coroutine captures only the id.
        val id = (argument as WorkerProfile).id
        vm.viewModelScope.launch { vm.deleteProfile(id) }
        Unit
      }
    }
}
