/*
 * Packs eleven unrelated bodies into one three-argument function object, chosen by an integer kind
 * fixed at construction together with one captured value. Most kinds are composable content slots.
 * They take a layout scope, the Composer and an int of flags, may skip themselves, and otherwise
 * emit rows, columns, boxes, texts, icons and buttons for an attachment card, a tool activity, a
 * swipe background, a device capability card, a download button, a clear-history card and skill
 * chips. Kinds 0, 6 and 7 are completion callbacks that receive a Throwable and then cancel a
 * handler, unlock a mutex or release a semaphore. Kind 4 adds one navigation argument to a route
 * builder, as a path segment or as a query parameter. Callers must pass arguments whose runtime
 * types match the chosen kind.
 */
package app.ui.composables

import ai.daldedor.mobileclaw.data.model.MessageAction
import ai.daldedor.mobileclaw.data.model.ToolActivity
import androidx.compose.foundation.BackgroundKt
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import animation.AnimatedVisibilityScope
import animation.ColorAnimationKt
import app.chat2.AttachmentState
import chips.ChipLabel
import components.Components
import composable.ComposableLambdas
import coroutines.CancelHandler
import deleteicon.DeleteIcon
import downloadicon.DownloadIcon
import fileicon.FileIcon
import font.FontFamily
import font.FontWeight
import graphics.AndroidImageBitmap
import graphics.Color
import kotlinx.serialization.KSerializer
import layout.Arrangement
import layout.BoxKt
import layout.ButtonScope
import layout.CardScope
import layout.ColumnKt
import layout.FlowRowScope
import layout.RowKt
import layout.SpacerKt
import material.ButtonDefaults
import material.ButtonKt
import material.ChipKt
import material.ColorScheme
import material.ColorSchemeKt
import material.IconKt
import material.SwipeToDismissBoxState
import material.SwipeToDismissBoxValue
import material.TextKt
import material.Typography
import material.TypographyKt
import memoryicon.MemoryIcon
import app.agent.ui.LabelComposable
import navtype.CollectionNavType
import navtype.NavType
import node.NodeCallbacks
import node.StringConcat
import routes.ParamType
import runtime.Composer
import runtime.ComposerCompanion
import runtime.Updater
import app.agent.DeviceCapability
import app.agent.LocalModelInfo
import shape.RoundedCorners
import shared.SharedStrings
import shared.SharedUi
import scan.Skill
import storageicon.StorageIcon
import sync.LockWaiter
import sync.MutexImpl
import sync.SemaphoreImpl
import text.TextStyle
import ui.Alignment
import ui.ComposedModifiers
import ui.ModifierCompanion
import util.Helpers
import widgets.Widgets

/**
 * One function object for several bodies: [kind] selects the body to run and
 * [captured] is the value that body works on.
 */
class ComposableLambda(@JvmField val captured: Any?, @JvmField val kind: Int) :
    Function3<Any?, Any?, Any?, Unit> {

    /**
     * Builds a kind 6 callback whose captured value is the mutex. The waiter argument only selects
     * this constructor and is not stored, so invoking the result unlocks that mutex no matter
     * which waiter created it.
     */
    constructor(mutex: MutexImpl, waiter: LockWaiter) : this(mutex, 6)

    /**
     * Dispatches on kind and casts captured and each argument to the types that kind expects. A
     * mismatch throws ClassCastException at the cast, before any side effect of that branch. The
     * result is always Unit, and the callback kinds 0, 6 and 7 ignore p2 and p3.
     */
    override fun invoke(p1: Any?, p2: Any?, p3: Any?) {
        // Every modifier chain below starts from this empty modifier, so each padding, size or
        // width call is built fresh rather than extending one handed in by the caller.
        val emptyModifier = ModifierCompanion.INSTANCE
        when (kind) {
            0 -> {
                // Kind 0 forwards the failure cause unchanged to the captured handler and touches
                // no other state.
                val handler = captured as CancelHandler
                handler.invoke(p1 as Throwable)
            }
            1 -> {
                val attachment = captured as AttachmentState
                // The thumbnail is read once, so both thumbnail checks below see the same value
                // even if the attachment changes during this pass.
                val thumbnail = attachment.thumbnail
                val scope = p1 as CardScope
                val composer = p2 as Composer
                val flags = p3 as Int
                // Skip test shared by every composable kind. When bit 0x1 of flags is clear, bit
                // 0x10 is set and the composer reports skipping, nothing is emitted and the group
                // is jumped over. Example: flags 0x10 skip when composer.skipping is true, while
                // 0x11 or 0x00 always run the body.
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val spacing = 8f
                    // Padding of 8 on all sides around the row. The same 8 is reused below as the
                    // thumbnail corner radius and as the gap spacer width.
                    val rowModifier = PaddingKt.padding(emptyModifier, spacing)
                    // Children are laid out from the start edge and centred vertically, so a 48
                    // thumbnail and a 24 icon both line up with the single-line name.
                    val measurePolicy =
                        RowKt.rowMeasurePolicy(Arrangement.Start, Alignment.CenterVertically, composer, 48)
                    // Emit the layout node for the row
                    val keyHash = composer.compoundKeyHash
                    // The key hash and the composition locals are read before the node starts, so
                    // they belong to this row's position in the composition rather than to a
                    // child's.
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(rowModifier, composer)
                    val factory = NodeCallbacks.nodeConstructor
                    // Node emission follows a fixed order. startReusableNode opens the node, and a
                    // new node is created while inserting or the existing one is reused on
                    // recomposition. The setters that follow apply the measure policy, locals, key
                    // hash and modifier to that node. Children emitted afterwards attach to it
                    // until end(true) closes it.
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeCallbacks.setMeasurePolicy, measurePolicy, composer)
                    Updater.set(NodeCallbacks.setResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = NodeCallbacks.setCompositeKeyHash
                    // The key hash is written only on first insertion or when the remembered value
                    // differs, so an unchanged hash costs no update on recomposition.
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Helpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(NodeCallbacks.setModifier, materialized, composer)
                    // Each branch of both thumbnail checks opens its own replace group, even when
                    // empty. The slot table therefore keeps a group here whichever way the
                    // condition goes, and a thumbnail appearing or disappearing replaces only that
                    // group.
                    if (thumbnail == null) {
                        composer.startReplaceGroup(-1604180765)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1604180764)
                        // With a thumbnail, a 48 square bitmap is clipped to corners of radius 8
                        // and followed by an 8 gap before the file name.
                        Widgets.Image(
                            AndroidImageBitmap(thumbnail), "Preview",
                            SharedUi.clip(SizeKt.size(emptyModifier, 48f), RoundedCorners.rounded(spacing)),
                            composer, 24624, 232
                        )
                        SpacerKt.Spacer(SizeKt.width(emptyModifier, spacing), composer)
                        composer.end(false)
                    }
                    if (thumbnail == null) {
                        composer.startReplaceGroup(-1603599049)
                        // Without a thumbnail, a 24 file icon with no tint override is drawn,
                        // followed by the same 8 gap, so the name starts after either leading
                        // element.
                        IconKt.Icon(FileIcon.vector(), null, SizeKt.size(emptyModifier, 24f), 0L, composer, 432, 8)
                        SpacerKt.Spacer(SizeKt.width(emptyModifier, spacing), composer)
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1603258855)
                        composer.end(false)
                    }
                    val fileName = attachment.fileName
                    // The name uses bodySmall from the typography local current at this point in
                    // the tree.
                    val style = (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    // The file name carries a fill weight of 1, so it takes all the width left in
                    // the row after the leading image or icon.
                    TextKt.Text(
                        fileName, LayoutWeightElement(1.0f, true), 0L, 0L, null, null, 0L, 0L, 2, false, 1, 0,
                        style, composer, 0, 3120, 55292
                    )
                    // end(true) closes the row node opened by startReusableNode.
                    composer.end(true)
                }
            }
            2 -> {
                // Kind 2 is a button content slot that shows the action's label in the labelSmall
                // style from the current typography.
                val msg = captured as MessageAction
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    TextKt.Text(
                        msg.label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                        (composer.consume(TypographyKt.LocalTypography) as Typography).labelSmall,
                        composer, 0, 0, 65534
                    )
                }
            }
            3 -> {
                val activity = captured as ToolActivity
                // Kind 3 is content shown inside an animated visibility scope. The scope is only
                // cast; the captured activity alone decides what is drawn.
                val expanded = p1 as AnimatedVisibilityScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val horizontal = 16f
                    val top = 4f
                    // The column is padded using the horizontal value 16 and the top value 4
                    // declared just above.
                    val columnModifier = PaddingKt.padding(emptyModifier, horizontal, top, 0.0f, 0.0f, 12)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // Emit the layout node for the column
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(columnModifier, composer)
                    val factory = NodeCallbacks.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeCallbacks.setMeasurePolicy, measurePolicy, composer)
                    Updater.set(NodeCallbacks.setResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = NodeCallbacks.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Helpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(NodeCallbacks.setModifier, materialized, composer)
                    // The input is drawn only when SharedStrings.isBlank reports false. Otherwise
                    // an empty replace group is emitted and no text appears.
                    val inputBlank = SharedStrings.isBlank(activity.input)
                    val monospace = FontFamily.Monospace
                    if (!inputBlank) {
                        composer.startReplaceGroup(-1014476450)
                        // The input is limited through SharedStrings.take with 200, drawn in
                        // monospace at 11 sp on top of bodySmall, and tinted onSurfaceVariant at
                        // 70 percent alpha.
                        val text = SharedStrings.take(200, activity.input)
                        val style = TextStyle.copy(
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall,
                            0L, Widgets.sp(11), null, monospace, 0L, 0L, null, 16777181
                        )
                        TextKt.Text(
                            text, null,
                            Color.withAlpha(
                                0.7f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            ),
                            0L, null, null, 0L, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1014085726)
                        composer.end(false)
                    }
                    // A null result emits only an empty group. A present result gets a 2 gap above
                    // it so it sits just below the input line.
                    if (activity.result != null) {
                        composer.startReplaceGroup(-1014016379)
                        SpacerKt.Spacer(SizeKt.height(emptyModifier, 2f), composer)
                        // Error results get the prefix "Error: " in front of the shortened result,
                        // so the prefix itself is never cut by the 200 limit. Example: isError
                        // true with result "timeout" gives "Error: timeout".
                        val text = (if (activity.isError) "Error: " else "") +
                            SharedStrings.take(200, activity.result)
                        val style = TextStyle.copy(
                            (composer.consume(TypographyKt.LocalTypography) as Typography).bodySmall,
                            0L, Widgets.sp(11), null, monospace, 0L, 0L, null, 16777181
                        )
                        val color: Long
                        // The colour choice sits in its own replace groups because each branch
                        // reads the color scheme local. Errors use the error colour at 80 percent
                        // alpha; other results use the same muted 70 percent onSurfaceVariant tone
                        // as the input.
                        if (activity.isError) {
                            composer.startReplaceGroup(-1013545768)
                            color = Color.withAlpha(
                                0.8f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).error
                            )
                            composer.end(false)
                        } else {
                            composer.startReplaceGroup(-1013434323)
                            color = Color.withAlpha(
                                0.7f,
                                (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onSurfaceVariant
                            )
                            composer.end(false)
                        }
                        TextKt.Text(
                            text, null, color, 0L, null, null, 0L, 0L, 0, false, 0, 0, style, composer, 0, 0, 65530
                        )
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(-1013281214)
                        composer.end(false)
                    }
                    // Closes the column node for the activity details.
                    composer.end(true)
                }
            }
            4 -> {
                // Kind 4 is not composable. p1 is the argument index, p2 its name and p3 its nav
                // type, and the branch extends the captured builder's route.
                val builder = captured as LabelComposable
                val priority = p1 as Int
                val argName = p2 as String
                val defaultValue = p3 as NavType
                // An argument becomes a path segment only when its type is not a CollectionNavType
                // and the serializer descriptor marks the element at that index as not optional.
                // Collections and optional elements go to the query. Example: a required argument
                // "id" at index 0 goes to the path; an optional one, or a collection type, goes to
                // the query.
                val paramType = if (defaultValue !is CollectionNavType &&
                    !(builder.serializer as KSerializer<*>).descriptor.isElementOptional(priority)
                ) ParamType.PATH else ParamType.QUERY
                when (paramType) {
                    ParamType.PATH -> {
                        // Path arguments are appended after a slash in call order, so the order of
                        // invocations fixes the segment order in builder.path.
                        val placeholder = StringConcat.wrap('}', "{", argName)
                        builder.path = (builder.path as String) + "/" + placeholder
                    }
                    // Query arguments use the name wrapped in braces as the value. For example,
                    // "id" adds the pair id and "{id}".
                    ParamType.QUERY -> builder.addQuery(argName, "{" + argName + "}")
                }
            }
            5 -> {
                // Kind 5 draws the background behind a swipe-to-dismiss item.
                val state = captured as SwipeToDismissBoxState
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val background: Long
                    // The target value is read, not the current one, so the colour switches as
                    // soon as the swipe heads toward EndToStart. The background is errorContainer
                    // in that case and surface otherwise.
                    if (state.draggableState.targetValue.value as SwipeToDismissBoxValue ==
                        SwipeToDismissBoxValue.EndToStart
                    ) {
                        composer.startReplaceGroup(654704864)
                        background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).errorContainer
                        composer.end(false)
                    } else {
                        composer.startReplaceGroup(654789959)
                        background = (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).surface
                        composer.end(false)
                    }
                    // The chosen colour is animated under the label "swipe_bg", so crossing the
                    // threshold fades rather than jumps. The animated value, not background
                    // itself, colours the box.
                    val animatedColor =
                        ColorAnimationKt.animateColorAsState(background, null, "swipe_bg", composer, 384, 10)
                    // The box fills all available space, has rounded corners of 12 and padding of
                    // 20. Its CenterEnd alignment puts the delete icon at the end edge.
                    val boxModifier = PaddingKt.padding(
                        BackgroundKt.background(
                            SizeKt.FillWholeMaxSize,
                            (animatedColor.value as Color).value, RoundedCorners.rounded(12f)
                        ),
                        20f, 0.0f, 2
                    )
                    val measurePolicy = BoxKt.maybeCachedBoxMeasurePolicy(Alignment.CenterEnd, false)
                    // Emit the layout node for the box
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(boxModifier, composer)
                    val factory = NodeCallbacks.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeCallbacks.setMeasurePolicy, measurePolicy, composer)
                    Updater.set(NodeCallbacks.setResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = NodeCallbacks.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Helpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(NodeCallbacks.setModifier, materialized, composer)
                    // The delete icon is tinted onErrorContainer and uses "Delete" as its content
                    // description.
                    IconKt.Icon(
                        DeleteIcon.vector(), "Delete", null,
                        (composer.consume(ColorSchemeKt.LocalColorScheme) as ColorScheme).onErrorContainer,
                        composer, 48, 4
                    )
                    // Closes the box node for the swipe background.
                    composer.end(true)
                }
            }
            6 -> {
                // Kind 6 unlocks the captured mutex whenever the callback fires. The cause is cast
                // but not inspected.
                val mutex = captured as MutexImpl
                val it = p1 as Throwable
                // The owner is reset through the shared owner field before unlock, so the unlock
                // call passes null while no owner is recorded.
                MutexImpl.owner.set(mutex, null)
                mutex.unlock(null)
            }
            7 -> {
                // Kind 7 returns one permit to the captured semaphore, whatever the cause.
                val semaphore = captured as SemaphoreImpl
                val cause = p1 as Throwable
                semaphore.release()
            }
            8 -> {
                val capability = captured as DeviceCapability
                val scope = p1 as CardScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val columnModifier = PaddingKt.padding(emptyModifier, 16f)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // Emit the layout node for the column
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(columnModifier, composer)
                    val factory = NodeCallbacks.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeCallbacks.setMeasurePolicy, measurePolicy, composer)
                    Updater.set(NodeCallbacks.setResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = NodeCallbacks.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Helpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(NodeCallbacks.setModifier, materialized, composer)
                    // Both sizes are in megabytes, and every tier cut-off below compares these raw
                    // values.
                    val totalRam = capability.totalRamMb
                    val freeStorage = capability.availableStorageMb
                    // This comparison with 11500 is reused by both tier choices. Example: 8000
                    // gives a negative result and then passes the 7500 check, so the heading shows
                    // the high-RAM phone tier and the RAM row shows the second recommendation.
                    val ramCompare = totalRam.compareTo(11500L)
                    val rec = when {
                        ramCompare >= 0 -> "Flagship / Tablet / Laptop (12 GB+)"
                        totalRam >= 7500L -> "High-RAM Phone (8–12 GB)"
                        totalRam >= 5000L -> "Mid-Range Phone (6 GB)"
                        else -> "Compact / Older Phone (≤4 GB)"
                    }
                    // The heading joins a fixed prefix with the tier text chosen above.
                    val heading = "Your Device · $rec"
                    val headingStyle = (composer.consume(TypographyKt.LocalTypography) as Typography).titleSmall
                    TextKt.Text(
                        heading, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, headingStyle,
                        composer, 196608, 0, 65502
                    )
                    SpacerKt.Spacer(SizeKt.height(emptyModifier, 8f), composer)
                    // The first row shows the API level with its prefix and is always marked
                    // supported, with the text "Supported".
                    Components.CapabilityRow(
                        SharedUi.androidIcon(), Helpers.withPrefix(capability.apiLevel, "Android API "), true,
                        "Supported", composer, 0
                    )
                    val memoryIcon = MemoryIcon.vector()
                    // Whole sizes divide by 1000 with integer division, so totalRam 7900 shows as
                    // 7 GB total. Free RAM divides by 1000.0 and is formatted to one decimal, so
                    // 3456 available shows 3.5 in a locale that uses a dot.
                    val mbPerGb = 1000L
                    Components.CapabilityRow(
                        memoryIcon,
                        "RAM: " + totalRam / mbPerGb + " GB total (" +
                            String.format("%.1f", capability.availableRamMb / 1000.0) + " GB free)",
                        totalRam >= 3500L,
                        when {
                            // The recommendation cut-offs are 11500, 7500 and 4800, while the
                            // heading's lowest step is 5000. For example, 4900 MB shows the
                            // compact heading but the third recommendation.
                            ramCompare >= 0 -> "Large / QAT / 16K"
                            totalRam >= 7500L -> "E4B / Phi-4 / E2B"
                            totalRam >= 4800L -> "E2B / SmolLM3 / 1.5B"
                            else -> "1.5B Local or OpenRouter"
                        },
                        composer, 0
                    )
                    // Storage example: freeStorage 4500 shows 4 through integer division, passes
                    // the 2000 check and gets "OK for 1–2 models". 6000 or more gives "Plentiful",
                    // and under 2000 gives "Low space" with the flag unmet.
                    Components.CapabilityRow(
                        StorageIcon.vector(), StringConcat.surround(freeStorage / mbPerGb, "Storage: ", " GB free"),
                        freeStorage >= 2000L,
                        when {
                            freeStorage >= 6000L -> "Plentiful"
                            freeStorage >= 2000L -> "OK for 1–2 models"
                            else -> "Low space"
                        },
                        composer, 0
                    )
                    // Closes the capability column node.
                    composer.end(true)
                }
            }
            9 -> {
                // Kind 9 fills a download button with an 18 icon, an 8 gap and a label that
                // depends on isGated. The text passes no style of its own.
                val m = captured as LocalModelInfo
                val scope = p1 as ButtonScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    IconKt.Icon(DownloadIcon.vector(), null, SizeKt.size(emptyModifier, 18f), 0L, composer, 432, 8)
                    SpacerKt.Spacer(SizeKt.width(emptyModifier, 8f), composer)
                    TextKt.Text(
                        if (m.isGated) "Download from HF (Token may be needed)" else "Download from Hugging Face",
                        null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            10 -> {
                // Kind 10 draws a card whose button calls the captured function when pressed.
                // Nothing else in this body calls it.
                val onClear = captured as () -> Unit
                val claw = p1 as CardScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    val columnModifier = PaddingKt.padding(emptyModifier, 16f)
                    val measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.Top, Alignment.Start, composer, 0)
                    // Emit the layout node for the column
                    val keyHash = composer.compoundKeyHash
                    val localMap = composer.currentCompositionLocalMap
                    val materialized = ComposedModifiers.materialize(columnModifier, composer)
                    val factory = NodeCallbacks.nodeConstructor
                    composer.startReusableNode()
                    if (composer.inserting) {
                        composer.createNode(factory)
                    } else {
                        composer.useNode()
                    }
                    Updater.set(NodeCallbacks.setMeasurePolicy, measurePolicy, composer)
                    Updater.set(NodeCallbacks.setResolvedCompositionLocals, localMap, composer)
                    val setKeyHash = NodeCallbacks.setCompositeKeyHash
                    if (composer.inserting || composer.rememberedValue() != keyHash) {
                        Helpers.updateCompositeKeyHash(keyHash, composer, keyHash, setKeyHash)
                    }
                    Updater.set(NodeCallbacks.setModifier, materialized, composer)
                    val typographyLocal = TypographyKt.LocalTypography
                    // The typography and colour locals are held in locals and consumed at each
                    // use, with bodyMedium for the title and bodySmall for the description.
                    val titleStyle = (composer.consume(typographyLocal) as Typography).bodyMedium
                    TextKt.Text(
                        "Conversation History", null, 0L, 0L, FontWeight.SemiBold, null, 0L, 0L, 0, false, 0, 0,
                        titleStyle, composer, 196614, 0, 65502
                    )
                    SpacerKt.Spacer(SizeKt.height(emptyModifier, 4f), composer)
                    val bodyStyle = (composer.consume(typographyLocal) as Typography).bodySmall
                    val colorLocal = ColorSchemeKt.LocalColorScheme
                    TextKt.Text(
                        "Remove all saved conversations and messages.", null,
                        (composer.consume(colorLocal) as ColorScheme).onSurfaceVariant, 0L, null, null, 0L, 0L, 0,
                        false, 0, 0, bodyStyle, composer, 6, 0, 65530
                    )
                    SpacerKt.Spacer(SizeKt.height(emptyModifier, 12f), composer)
                    val fillWidth = SizeKt.FillWholeMaxWidth
                    val contentPadding = ButtonDefaults.ContentPadding
                    // The full-width button is coloured errorContainer with onErrorContainer
                    // content. It takes onClear as its click and Components.clearButtonContent as
                    // its content.
                    ButtonKt.Button(
                        onClear, fillWidth, false, null,
                        ButtonDefaults.buttonColors(
                            (composer.consume(colorLocal) as ColorScheme).errorContainer,
                            (composer.consume(colorLocal) as ColorScheme).onErrorContainer,
                            composer, 12
                        ),
                        null, null, null, Components.clearButtonContent, composer, 805306416, 492
                    )
                    // Closes the column node of the clear-history card.
                    composer.end(true)
                }
            }
            else -> {
                // Every kind not matched above, including negative values, lands here and expects
                // a Skill with a FlowRowScope.
                val skill = captured as Skill
                val scope = p1 as FlowRowScope
                val composer = p2 as Composer
                val flags = p3 as Int
                if ((flags and 0x11) == 0x10 && composer.skipping) {
                    composer.skipToGroupEnd()
                } else {
                    // One chip is emitted per tag of the skill, in list order. An empty list emits nothing,
                    // and a non-String element fails the cast.
                    for (tool in skill.tags as List<*>) {
                        val label = tool as String
                        // The click handler is kept in the composition. On the first pass the slot
                        // holds Empty, so a no-op lambda is stored, and later passes read it back.
                        // Because the read sits inside the loop, each tag takes its own slot in
                        // turn.
                        var onClick = composer.rememberedValue()
                        if (onClick === ComposerCompanion.Empty) {
                            onClick = {}
                            composer.updateRememberedValue(onClick)
                        }
                        // The chip label content is remembered through ComposableLambdas around a
                        // ChipLabel built from this tag's text.
                        ChipKt.Chip(
                            onClick as () -> Unit,
                            ComposableLambdas.remember(1505811754, ChipLabel(label, 18), composer),
                            null, false, null, null, null, null, composer, 54
                        )
                    }
                }
            }
        }
    }
}
