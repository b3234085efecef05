/*
 * Runs one of many unrelated callbacks picked by an integer selector, using two values captured at
 * construction and one argument supplied at call time. The cases cover SQL reads and writes on a
 * SqlConnection, ktor header and request helpers, navigation options, Compose effects and
 * lazy-list content, attachment intake, link taps, and connector and MCP server toggling,
 * including an OAuth2 PKCE launch. Each case casts first, second and input to the types it
 * expects, so pairing a selector with the wrong captured values fails with ClassCastException only
 * when the function is invoked. Most cases return Unit; the SQL readers return lists, and case 22
 * returns a changed-row count.
 */
package app.dispatch

import ai.daldedor.mobileclaw.data.db.ChatMessageEntity
import ai.daldedor.mobileclaw.data.model.MessageRole
import ai.daldedor.mobileclaw.worker.McpServerConfig
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import androidx.lifecycle.LifecycleOwner
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getTotalChangedRows
import androidx.work.impl.model.WorkTypeConverters
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.Preference
import androidx.work.impl.model.SystemIdInfo
import androidx.work.impl.model.WorkName
import androidx.work.impl.model.WorkTag
import app.agent.WorkerActionLambda
import app.chat2.AttachmentState
import app.agent.ui.ChatViewModel
import app.agent.ui.Choice
import app.chat2.ConfirmationState
import app.agent.ui.SlashCommand
import app.chat2.TextBlockRenderer
import app.callbacks.EffectHandle
import app.content.NoOpDisposable
import app.callbacks.RowKeyLambda
import app.channels.SendCoroutine
import app.channels.SendScope
import androidx.collection.ArrayMap as CompactMap
import app.connector.AuthType
import app.connector.ConnectorConfig
import app.contenttypes.ContentTypeMapper
import app.effects.DisposeCallback
import app.effects.KeyMapper
import app.events.Emission
import app.handler.HandlerDispatcher
import app.helpers.Helpers
import app.keys.IndexedKeyMapper
import app.launcher.IntentLauncher
import app.links.LinkOpener
import app.lists.LazyItemsScope
import app.nav.Destination
import app.nav.DestinationGraph
import app.nav.OptionsBuilder
import app.nav.PopUpOptions
import app.nav.RouteController
import app.runtime.EffectScope
import app.runtime.MutableBooleanState
import app.runtime.WritableState
import app.schedule.ScheduleListContent
import app.schedule.ScheduleUiState
import app.schedule.ScheduleViewModel
import app.settings.ClientSession
import app.skills.SkillsUiState
import app.skills.SkillsViewModel
import app.slots.SlotContent
import androidx.sqlite.SQLiteConnection as SqlConnection
import app.strings.HashUtils
import app.support.SupportFunctions
import app.tasks.ResumeTask
import app.text.AnnotationRange
import app.text.Ranges
import app.text.StyledText
import app.ui.composables.BuildersKt2
import app.ui.composables.CancellableJob
import app.ui.composables.ToolMode
import app.work2.DependencyLookup
import app.work2.EntryKeyLambda
import app.work2.PreferenceLookup
import app.work2.SystemIdInfoLookup
import app.work2.WorkInfoPojo
import app.work2.WorkNameLookup
import app.work2.WorkSpecLookup
import app.work2.WorkTagLookup
import androidx.work.Constraints as WorkConstraints
import androidx.work.Data as WorkData
import androidx.work.WorkInfo.State as WorkState
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HeaderValueParam
import io.ktor.http.HeadersBuilder
import io.ktor.http.Parameters
import io.ktor.http.auth.HeaderValueEncoding
import io.ktor.http.auth.HttpAuthHeader
import io.ktor.server.http.content.StaticContentConfig
import io.ktor.server.response.ResponsePushBuilder
import java.nio.ByteBuffer
import java.nio.channels.ReadableByteChannel
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration

/**
 * Function object whose behaviour is chosen by [selector]; [first] and [second] are the captured values.
 */
class DispatchFunction(
    val selector: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {

    /**
     * Reorders its arguments so a string can come first. For example, DispatchFunction("w1", 22,
     * state) builds the same object as DispatchFunction(22, "w1", state), with first = "w1".
     */
    constructor(first: String, selector: Int, second: Any?) : this(selector, first, second)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(input: Any?): Any? {
        // Every branch returns a value. The else branch takes any selector outside 0 to 28, so an
        // unknown selector runs the skills-list case instead of failing here.
        when (selector) {
            0 -> {
                // Reads every message of one conversation, oldest first, and maps each row to a
                // ChatMessageEntity.
                val conversationId = first as String
                val database = second as ChatDatabase
                // The statement is created outside the try, but from here on the finally block
                // closes it even if binding, lookup or mapping throws.
                val statement = (input as SqlConnection).prepare(
                    "SELECT * FROM chat_messages WHERE conversationId = ? ORDER BY timestamp ASC",
                )
                val destination: ArrayList<ChatMessageEntity>
                try {
                    statement.bindText(1, conversationId)
                    // Column positions are resolved by name once, before the loop, so each row is
                    // read by index. This works for any column order that SELECT * yields.
                    val idIndex = getColumnIndexOrThrow(statement, "id")
                    val roleIndex = getColumnIndexOrThrow(statement, "role")
                    val contentIndex = getColumnIndexOrThrow(statement, "content")
                    val toolNameIndex = getColumnIndexOrThrow(statement, "toolName")
                    val toolInputIndex = getColumnIndexOrThrow(statement, "toolInput")
                    val timestampIndex = getColumnIndexOrThrow(statement, "timestamp")
                    val conversationIdIndex = getColumnIndexOrThrow(statement, "conversationId")
                    val claudeIndex = getColumnIndexOrThrow(statement, "claude_message_json")
                    // The list is created only after all columns resolve. An id with no rows
                    // returns an empty list.
                    destination = ArrayList()
                    while (statement.step()) {
                        val id = statement.getText(idIndex)
                        // The stored role text must exactly match an enum constant name; any other
                        // text makes valueOf throw IllegalArgumentException and ends the whole
                        // read.
                        val role = MessageRole.valueOf(statement.getText(roleIndex))
                        val content = statement.getText(contentIndex)
                        // Only toolName, toolInput and claude_message_json are checked with
                        // isNull; the other columns are read directly.
                        val toolName = if (statement.isNull(toolNameIndex)) null else statement.getText(toolNameIndex)
                        val toolInput = if (statement.isNull(toolInputIndex)) null else statement.getText(toolInputIndex)
                        destination.add(
                            ChatMessageEntity(
                                id,
                                role,
                                content,
                                toolName,
                                toolInput,
                                statement.getLong(timestampIndex),
                                statement.getText(conversationIdIndex),
                                if (statement.isNull(claudeIndex)) null else statement.getText(claudeIndex),
                            ),
                        )
                    }
                } finally {
                    statement.close()
                }
                return destination
            }
            1 -> {
                // Removes the pending ResumeTask from the handler. The Throwable argument is not
                // consulted, so the runnable is removed on normal completion and on failure alike.
                val timer = first as HandlerDispatcher
                val runnable = second as ResumeTask
                val failure = input as Throwable?
                timer.handler.removeCallbacks(runnable)
                return Unit
            }
            // Cases 2 to 5 and 7 pass both captured values and the argument straight to a library
            // helper and return whatever it returns.
            2 -> return io.ktor.client.plugins.websocket.r(
                first as Int?,
                second as (HttpRequestBuilder) -> Unit,
                input as HttpRequestBuilder,
            )
            3 -> return io.ktor.network.sockets.a(
                first as kotlin.jvm.internal.a0_2,
                second as ReadableByteChannel,
                input as ByteBuffer,
            )
            4 -> return io.ktor.server.http.a(
                first as String,
                second as Parameters,
                input as ResponsePushBuilder,
            )
            5 -> return StaticContentConfig.d(
                first as (Any?) -> Any?,
                second as StaticContentConfig<*>,
                input,
            )
            6 -> {
                // Configures navigation options for a move to destination, using the controller's
                // current back stack to decide how far to pop.
                val destination = first as Destination
                val core = (second as RouteController).core
                val options = input as OptionsBuilder
                val builder = options.builder
                // Both animations are set to 0 for every destination, graph or not.
                builder.enterAnim = 0
                builder.exitAnim = 0
                // Only graph destinations get pop-up settings; a plain destination returns with
                // just the animation reset.
                if (destination is DestinationGraph) {
                    // Pops up to the start destination unless the target graph already holds the current destination.
                    for (entry in SupportFunctions.hierarchy(destination)) {
                        // If any graph in the target's hierarchy is the parent of the current
                        // destination, the user is already inside that graph, and the method
                        // returns before any popUpTo is set.
                        val current = core.currentDestination()
                        if (entry == current?.parent) {
                            return Unit
                        }
                    }
                    // Otherwise the stack pops back to the root graph's start destination and
                    // keeps it (inclusive false). saveState is copied from a PopUpOptions whose
                    // saveState was just set to true, so it always ends up true.
                    options.popUpToId = Helpers.findStartDestination(core.graph()).impl.id
                    options.inclusive = false
                    val popUp = PopUpOptions()
                    popUp.saveState = true
                    options.inclusive = false
                    options.saveState = popUp.saveState
                }
                return Unit
            }
            7 -> return HttpAuthHeader.Parameterized.a(
                first as HttpAuthHeader.Parameterized,
                second as HeaderValueEncoding,
                input as HeaderValueParam,
            )
            8 -> {
                // Fills request headers from an optional JSON object, then adds a content-type
                // pair only if that exact name is not already in the object.
                val headers = first as JsonObject?
                val contentType = second as Pair<String, String>?
                val builder = input as HeadersBuilder
                if (headers != null) {
                    for ((headerName, headerValue) in headers) {
                        // Each value must be a JSON primitive; jsonPrimitive throws
                        // IllegalArgumentException for an object or array value. content gives the
                        // string without JSON quotes.
                        builder.append(headerName, headerValue.jsonPrimitive.content)
                    }
                }
                if (contentType != null) {
                    val contentTypeName = contentType.first
                    // The check is an exact-key lookup in the JSON object. For example,
                    // {"Accept":"x"} with ("Content-Type","application/json") appends two headers,
                    // while {"Content-Type":"text/plain"} with the same pair appends only the JSON
                    // value.
                    if (headers == null || !headers.containsKey(contentTypeName)) {
                        builder.append(contentTypeName, contentType.second)
                    }
                }
                return Unit
            }
            9 -> {
                // Returns a DisposeCallback built from the captured state and handle; the
                // EffectScope argument is not used.
                val scope = first as MutableBooleanState
                val provider = second as EffectHandle
                val effectScope = input as EffectScope
                return DisposeCallback(6, scope, provider)
            }
            10 -> {
                // Moves the controller's lifecycle observer to lifecycleOwner when the owner
                // changes; with the same owner it does nothing.
                val viewModel = first as RouteController
                val lifecycleOwner = second as LifecycleOwner
                val invoke = input as EffectScope
                val core = viewModel.core
                val observer = core.lifecycleObserver
                if (lifecycleOwner != core.lifecycleOwner) {
                    // The observer is removed from the old owner before it is added to the new
                    // one, so it is registered on one lifecycle at a time. On the first call the
                    // old owner is null and the removal is skipped.
                    core.lifecycleOwner?.lifecycle?.removeObserver(observer)
                    core.lifecycleOwner = lifecycleOwner
                    lifecycleOwner.lifecycle.addObserver(observer)
                }
                // The returned disposable does nothing, so leaving the effect does not unregister
                // the observer.
                return NoOpDisposable()
            }
            11 -> {
                val context = first as Context
                val result = second as WritableState
                // A null Uri leaves the state untouched; nothing is written when no file comes
                // back.
                val uri = input as Uri?
                if (uri != null) {
                    // Resolves the picked file's type, display name and, for images, a small preview.
                    var type = context.contentResolver.getType(uri)
                    // A resolver with no type for the Uri falls back to application/octet-stream,
                    // which also keeps the image check below false.
                    if (type == null) {
                        type = "application/octet-stream"
                    }
                    val cursor = context.contentResolver.query(uri, null, null, null, null)
                    // Keeps "attachment" as the name when the query returns null, has no
                    // _display_name column, or has no first row. use closes the cursor on every
                    // path.
                    var displayName = "attachment"
                    cursor?.use {
                        val columnIndex = it.getColumnIndex("_display_name")
                        if (columnIndex >= 0 && it.moveToFirst()) {
                            displayName = it.getString(columnIndex)
                        }
                    }
                    var preview: Bitmap? = null
                    // Only image types get a preview. Any exception while opening or decoding is
                    // swallowed, preview stays null, and the attachment is still stored.
                    if (type.startsWith("image/")) {
                        try {
                            val stream = context.contentResolver.openInputStream(uri)
                            val decoded = BitmapFactory.decodeStream(stream)
                            stream?.close()
                            if (decoded != null) {
                                // Scales so the longer side becomes 80 px. For example, a
                                // 1600x1200 image gives scale 0.05 and a 80x60 preview; a 40x20
                                // image is enlarged to 80x40.
                                val scale = 80.0f / maxOf(decoded.width, decoded.height)
                                preview = Bitmap.createScaledBitmap(
                                    decoded,
                                    (decoded.width * scale).toInt(),
                                    (decoded.height * scale).toInt(),
                                    true,
                                )
                            }
                        } catch (ignored: Exception) {
                        }
                    }
                    // Replaces any earlier attachment with the new one, preview or not.
                    result.value = AttachmentState(uri, type, displayName, preview)
                }
                return Unit
            }
            12 -> {
                val viewModel = first as ChatViewModel
                val controller = second as WritableState
                val command = input as SlashCommand
                // Runs the picked slash command by its name, then clears the text field through
                // the captured state.
                viewModel.runCommand(command.name)
                controller.value = ""
                return Unit
            }
            13 -> {
                val viewModel = first as ChatViewModel
                val state = second as ConfirmationState
                val action = input as Choice
                // Passes true, the chosen option and the confirmation's id, so the answer is tied
                // to the prompt that produced it.
                viewModel.answer(
                    true,
                    action,
                    state.id,
                )
                return Unit
            }
            14 -> {
                // Handles a tap at a character offset: it finds URL annotations whose range meets
                // that offset and opens the first one found.
                val context = first as StyledText
                val content = second as LinkOpener
                val offset = input as Int
                val annotations = context.annotations
                val matches: List<*>
                // Text without annotations gives an empty match list, so the tap does nothing.
                if (annotations != null) {
                    val filtered = ArrayList<Any?>(annotations.size)
                    matches = filtered
                    val size = annotations.size
                    for (index in 0 until size) {
                        val annotation = annotations[index] as AnnotationRange
                        // An annotation matches only if its tag is exactly "URL", its item is a
                        // String, and Ranges.intersects reports that its start and end meet the
                        // zero-length range at the tapped offset.
                        if (annotation.item is String && "URL" == annotation.tag &&
                            Ranges.intersects(offset, offset, annotation.start, annotation.end)
                        ) {
                            filtered.add(annotation)
                        }
                    }
                } else {
                    matches = emptyList<Any?>()
                }
                // Only the first match in list order is opened, even when ranges overlap.
                val trigger = matches.firstOrNull() as AnnotationRange?
                if (trigger != null) {
                    try {
                        // Any exception from the opener is swallowed, so a link that cannot be
                        // opened leaves the screen as it was.
                        content.open(trigger.item as String)
                    } catch (ignored: Exception) {
                    }
                }
                return Unit
            }
            15 -> {
                val reference = first as WritableState
                val fallback = second as WritableState
                val handler2 = input as Boolean
                // Always stores the new flag in reference. fallback is only ever set to true here,
                // so once true it stays true through this path even when reference later becomes
                // false.
                reference.value = handler2
                if (handler2) {
                    fallback.value = true
                }
                return Unit
            }
            16 -> {
                val job: CancellableJob = first as ToolMode
                val channel = second as SendScope
                val value = input as Emission
                // The job is cancelled before the emission is forwarded to the channel, and the
                // result of trySend is not checked.
                job.cancel(null)
                (channel as SendCoroutine).trySend(value)
                return Unit
            }
            17 -> {
                val rootState = first as MutableBooleanState
                val state = second as ScheduleViewModel
                val section = input as LazyItemsScope
                // Reads the schedule items from the state at the moment of invocation, so the list
                // reflects the latest value each time the lazy content is rebuilt.
                val messages = (rootState.value as ScheduleUiState).items
                val keyLambda = RowKeyLambda(19)
                val size = messages.size
                // Keys and content types are built from the same list whose size is passed as the
                // item count, so every index from 0 to size-1 has a key, a type and content.
                val keys = KeyMapper(23, keyLambda, messages)
                val types = ContentTypeMapper(5, messages)
                val content = ScheduleListContent(messages, state, 0)
                section.items(size, keys, types, SlotContent(true, -632812321, content))
                return Unit
            }
            18 -> {
                val lookup = first as DependencyLookup
                val dependency = second as Dependency
                // Cases 18 to 21 and 25 each insert one work row through the lookup's insert
                // adapter on the connection passed in, and return Unit.
                lookup.insertAdapter.insert(
                    input as SqlConnection,
                    dependency,
                )
                return Unit
            }
            19 -> {
                val lookup = first as PreferenceLookup
                val preference = second as Preference
                lookup.insertAdapter.insert(
                    input as SqlConnection,
                    preference,
                )
                return Unit
            }
            20 -> {
                val lookup = first as SystemIdInfoLookup
                val idInfo = second as SystemIdInfo
                lookup.insertAdapter.insert(
                    input as SqlConnection,
                    idInfo,
                )
                return Unit
            }
            21 -> {
                val lookup = first as WorkNameLookup
                val workName = second as WorkName
                lookup.insertAdapter.insert(
                    input as SqlConnection,
                    workName,
                )
                return Unit
            }
            22 -> {
                // Updates one work spec's state and returns how many rows the update changed, for
                // example 1 for an existing id and 0 for an unknown one.
                val state = second as WorkState
                val id = first as String
                val connection = input as SqlConnection
                val statement = connection.prepare("UPDATE workspec SET state=? WHERE id=?")
                val changes: Int
                try {
                    // The enum is stored as an integer through WorkTypeConverters.stateToInt, the
                    // same mapping whose counterpart intToState is used when case 24 reads it
                    // back.
                    statement.bindInt(1, WorkTypeConverters.stateToInt(state))
                    statement.bindText(2, id)
                    statement.step()
                    // The count is taken inside the try, right after the step and before the
                    // statement is closed.
                    changes = getTotalChangedRows(connection)
                } finally {
                    statement.close()
                }
                return changes
            }
            23 -> {
                // Serializes the output data to bytes and stores it as a blob on the matching work
                // spec. No changed-row count is returned.
                val output = second as WorkData
                val id = first as String
                val statement = (input as SqlConnection).prepare("UPDATE workspec SET output=? WHERE id=?")
                try {
                    statement.bindBlob(1, WorkData.toByteArrayInternalV1(output))
                    statement.bindText(2, id)
                    statement.step()
                } finally {
                    statement.close()
                }
                return Unit
            }
            24 -> {
                // Returns info for every work spec enqueued under a unique name, with its tags and
                // progress attached.
                val workName = first as String
                val listConsumer = second as WorkSpecLookup
                val connection = input as SqlConnection
                val statement = connection.prepare(
                    "SELECT id, state, output, run_attempt_count, generation, required_network_type, " +
                        "required_network_request, requires_charging, requires_device_idle, " +
                        "requires_battery_not_low, requires_storage_not_low, trigger_content_update_delay, " +
                        "trigger_max_content_delay, content_uri_triggers, initial_delay, interval_duration, " +
                        "flex_duration, backoff_policy, backoff_delay_duration, last_enqueue_time, " +
                        "period_count, next_schedule_time_override, stop_reason FROM workspec WHERE id IN " +
                        "(SELECT work_spec_id FROM workname WHERE name=?)",
                )
                val destination: ArrayList<WorkInfoPojo>
                try {
                    statement.bindText(1, workName)
                    // Collects the ids first so that tags and progress can be loaded for all rows at once.
                    val tagMap = CompactMap<String, ArrayList<String>>(0)
                    val progressMap = CompactMap<String, ArrayList<WorkData>>(0)
                    while (statement.step()) {
                        val id = statement.getText(0)
                        if (!tagMap.containsKey(id)) {
                            tagMap.put(id, ArrayList())
                        }
                        val id2 = statement.getText(0)
                        if (!progressMap.containsKey(id2)) {
                            progressMap.put(id2, ArrayList())
                        }
                    }
                    // reset rewinds the statement so the same bound query can be stepped a second
                    // time.
                    statement.reset()
                    listConsumer.loadTags(connection, tagMap)
                    listConsumer.loadProgress(connection, progressMap)
                    destination = ArrayList()
                    // Second pass: it visits the same ids that the first pass collected, so the
                    // getValue lookups below always find an entry.
                    while (statement.step()) {
                        val id3 = statement.getText(0)
                        // Indices follow the SELECT column order, for example 1 is state, 14
                        // initial_delay, 22 stop_reason, and 5 to 13 are the constraint columns.
                        val state = WorkTypeConverters.intToState(statement.getLong(1).toInt())
                        val output = WorkData.fromByteArray(statement.getBlob(2))
                        val runAttemptCount = statement.getLong(3).toInt()
                        val generation = statement.getLong(4).toInt()
                        val initialDelay = statement.getLong(14)
                        val intervalDuration = statement.getLong(15)
                        val flexDuration = statement.getLong(16)
                        val backoffPolicy = WorkTypeConverters.intToBackoffPolicy(statement.getLong(17).toInt())
                        val backoffDelayDuration = statement.getLong(18)
                        val lastEnqueueTime = statement.getLong(19)
                        val periodCount = statement.getLong(20).toInt()
                        val nextScheduleTimeOverride = statement.getLong(21)
                        val stopReason = statement.getLong(22).toInt()
                        val networkType = WorkTypeConverters.intToNetworkType(statement.getLong(5).toInt())
                        val networkRequest = SupportFunctions.bytesToNetworkRequest(statement.getBlob(6))
                        // The stored integers become booleans by nonzero test: 0 means false and
                        // any other value means true.
                        val requiresCharging = statement.getLong(7).toInt() != 0
                        val requiresDeviceIdle = statement.getLong(8).toInt() != 0
                        val requiresBatteryNotLow = statement.getLong(9).toInt() != 0
                        val requiresStorageNotLow = statement.getLong(10).toInt() != 0
                        val triggerContentUpdateDelay = statement.getLong(11)
                        val triggerMaxContentDelay = statement.getLong(12)
                        val contentUriTriggers = WorkTypeConverters.byteArrayToSetOfTriggers(statement.getBlob(13))
                        val constraints = WorkConstraints(
                            networkRequest,
                            networkType,
                            requiresCharging,
                            requiresDeviceIdle,
                            requiresBatteryNotLow,
                            requiresStorageNotLow,
                            triggerContentUpdateDelay,
                            triggerMaxContentDelay,
                            contentUriTriggers,
                        )
                        // Each row gets the list for its own id, filled by loadTags or
                        // loadProgress. An id with no tags or progress keeps an empty list.
                        val tags: List<String> = tagMap.getValue(statement.getText(0))
                        val progress: List<WorkData> = progressMap.getValue(statement.getText(0))
                        destination.add(
                            WorkInfoPojo(
                                id3,
                                state,
                                output,
                                initialDelay,
                                intervalDuration,
                                flexDuration,
                                constraints,
                                runAttemptCount,
                                backoffPolicy,
                                backoffDelayDuration,
                                lastEnqueueTime,
                                periodCount,
                                generation,
                                nextScheduleTimeOverride,
                                stopReason,
                                tags,
                                progress,
                            ),
                        )
                    }
                } finally {
                    statement.close()
                }
                return destination
            }
            25 -> {
                val lookup = first as WorkTagLookup
                val workTag = second as WorkTag
                lookup.insertAdapter.insert(
                    input as SqlConnection,
                    workTag,
                )
                return Unit
            }
            // Toggling an MCP server and the OAuth launch of a connector, moved to ConfigToggle
            26, 27 -> {
                ConfigToggle(selector, first, second).invoke(input)
                return Unit
            }
            28 -> {
                val scope = second as ClientSession
                val serverName = first as String
                val enabled = input as Boolean
                val manager = scope.connectionManager
                // Enabling calls the manager at once, while disabling runs a WorkerActionLambda
                // for this server as a coroutine in the manager's scope, so this call does not
                // wait for it.
                if (enabled) {
                    manager.enable(serverName)
                } else {
                    BuildersKt2.launch(
                        manager.scope,
                        null,
                        null,
                        WorkerActionLambda(
                            manager,
                            serverName,
                            null,
                            1,
                        ),
                        3,
                    )
                }
                return Unit
            }
            else -> {
                // Emits the grouped skills list: for each group, a header item and then that
                // group's rows, in the order the groups are iterated.
                val state = first as MutableBooleanState
                val viewModel = second as SkillsViewModel
                val section = input as LazyItemsScope
                val groups = (state.value as SkillsUiState).groups
                for ((groupKey, destination) in groups) {
                    val key = groupKey as String
                    val rows = destination as List<*>
                    // Header keys get a "header_" prefix through HashUtils.prefixed, which keeps
                    // them apart from the row keys built below.
                    val headerKey = HashUtils.prefixed("header_", key)
                    val header = TextBlockRenderer(key, 3)
                    LazyItemsScope.item(section, headerKey, SlotContent(true, -969438034, header), 2)
                    val keyLambda = EntryKeyLambda(8)
                    val size = rows.size
                    // Each group gets its own key and type mappers over that group's rows, so item
                    // counts and indices are per group, not over the whole list.
                    val keys = IndexedKeyMapper(9, keyLambda, rows)
                    val types = ContentTypeMapper(6, rows)
                    val content = ScheduleListContent(rows, viewModel, 1)
                    section.items(size, keys, types, SlotContent(true, -632812321, content))
                }
                return Unit
            }
        }
    }
}
