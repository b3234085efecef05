/*
 * Emits one of two Compose layouts, chosen by kind. Kind 0 builds an edit card for a
 * MemoryVaultFolder: a title row with the name, id and optional description, plus a ClickAction
 * button for folders other than "shared" and "personal". Below that come three text fields bound
 * to nameState, descriptionState and the label state, and a save button gated on name and
 * description. Kind 1 shows a read-only field inside a dropdown scope. Its open flag lives in
 * titleState, and the menu content is built from an item list. Every callback is cached in the
 * composer and rebuilt only when its keys report a change.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.MemoryVaultFolder
import android.content.Context
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.text.font.FontWeight
import app.chat2.SaveFolderAction
import app.ui.compose.h2_2
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.u4
import r1.t0_2

/**
 * Each constructor fills the shared slots differently: content is a MemoryVaultFolder or a String,
 * contextOrItems a Context or an ArrayList, and label a state holder or a String, so invoke casts
 * them by kind and a mismatched kind throws ClassCastException.
 */
class MemoryVaultFolderCard private constructor(
    private val kind: Int,
    private val controller: AssistantViewModel,
    private val content: Any?,
    private val contextOrItems: Any?,
    private val titleState: t0_2,
    private val nameState: t0_2,
    private val descriptionState: t0_2,
    private val label: Any?,
) : (Any?, Any?, Any?) -> Unit {

    /**
     * Builds the kind 1 dropdown variant; here titleState holds the Boolean menu-open flag rather
     * than text, and label is the plain String handed to the menu content.
     */
    constructor(
        content: String,
        titleState: t0_2,
        items: ArrayList<*>,
        controller: AssistantViewModel,
        label: String,
        nameState: t0_2,
        descriptionState: t0_2,
    ) : this(1, controller, content, items, titleState, nameState, descriptionState, label)

    /**
     * Builds the kind 0 folder card; labelState travels in the label slot and is cast back to a
     * state holder in invoke.
     */
    constructor(
        controller: AssistantViewModel,
        folder: MemoryVaultFolder,
        context: Context,
        titleState: t0_2,
        nameState: t0_2,
        descriptionState: t0_2,
        labelState: t0_2,
    ) : this(0, controller, folder, context, titleState, nameState, descriptionState, labelState)

    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?) {
        // Compared by identity with what composer.G() returns; the code treats a match as "nothing
        // stored yet", builds the callback and stores it with a0 so later passes reuse the same
        // instance.
        val empty = r1.l_2.a
        when (kind) {
            0 -> {
                val folder = content as MemoryVaultFolder
                val context = contextOrItems as Context
                val labelState = label as t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // The whole body is skipped only when bits 0x11 of changed equal exactly 16 and
                // composer.x() is true; for example changed = 16 skips, while changed = 17 always
                // rebuilds.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // Outer column: title row, then the editable fields and the save button
                    val padded = androidx.compose.foundation.layout.b_2.h(d2.n_2.a, 16)
                    val arrangement = z0.f_2(8)
                    val start = d2.b_2.r
                    val columnPolicy = z0.p_2.a(arrangement, start, composer, 6)
                    val columnHash = composer.P
                    val columnLocals = composer.m()
                    val columnModifier = d2.a_2.c(padded, composer)
                    val constructor = a3.j_2.b
                    // Every layout node below repeats the same sequence: U(), then l(constructor)
                    // when composer.O is true or d0() otherwise, then measure policy, locals, key
                    // hash and modifier applied in that order; the three nodes differ only in
                    // policy, locals and modifier.
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    // The key hash is written only for a new node or when the value read back
                    // differs, so an unchanged node skips this write.
                    if (composer.O || composer.G() != columnHash) {
                        l.k_2.k(columnHash, composer, columnHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnModifier, composer)

                    // Title row
                    val fillWidth = androidx.compose.foundation.layout.c_2.a
                    val rowPolicy = z0.y0_2.b(z0.i.f, d2.b_2.p, composer, 54)
                    val rowHash = composer.P
                    val rowLocals = composer.m()
                    val rowModifier = d2.a_2.c(fillWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowHash) {
                        l.k_2.k(rowHash, composer, rowHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }

                    // Weighted column holding the name and description texts
                    val weighted = LayoutWeightElement(1.0f, true)
                    val innerPolicy = z0.p_2.a(z0.i.c, start, composer, 0)
                    val innerHash = composer.P
                    val innerLocals = composer.m()
                    val innerModifier = d2.a_2.c(weighted, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(constructor)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, innerPolicy, composer)
                    r1.d_2.R(setLocals, innerLocals, composer)
                    if (composer.O || composer.G() != innerHash) {
                        l.k_2.k(innerHash, composer, innerHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, innerModifier, composer)
                    // For example displayName "Work" and id "w1" produce the title "Work (w1)".
                    val title = folder.displayName + " (" + folder.id + ")"
                    val typography = q7_2.a
                    val titleStyle = (composer.k(typography) as p7_2).i
                    k7_2.b(title, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    // Both branches call Q with their own key and then p(false), so the composer
                    // sees a balanced sequence whether or not the description is shown.
                    if (!folder.description.isBlank()) {
                        composer.Q(1015190952)
                        val description = folder.description
                        val descriptionStyle = (composer.k(typography) as p7_2).l
                        k7_2.b(
                            description, null, (composer.k(o1.e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false,
                            0, 0, descriptionStyle, composer, 0, 0, 65530
                        )
                        composer.p(false)
                    } else {
                        composer.Q(1015336032)
                        composer.p(false)
                    }
                    composer.p(true)

                    // The built-in folders cannot be removed
                    val isShared = folder.id == "shared"
                    if (!isShared && folder.id != "personal") {
                        composer.Q(565132656)
                        // Using or instead of || evaluates both h calls on every pass, so the
                        // composer receives the same calls regardless of the first result.
                        val invalid = composer.h(controller) or composer.h(folder)
                        var onClick = composer.G()
                        if (invalid || onClick === empty) {
                            onClick = app.work.update.ClickAction(controller, folder, titleState, 13)
                            composer.a0(onClick)
                        }
                        h5_2.h(onClick as () -> Unit, null, false, null, SettingsScreenKt.buttonStyle, composer, 196608, 30)
                        composer.p(false)
                    } else {
                        composer.Q(565557418)
                        composer.p(false)
                    }
                    composer.p(true)

                    val nameValue = nameState.value as String
                    var onNameChange = composer.G()
                    if (onNameChange === empty) {
                        // Kind 1 falls into the plain-string branch of TextInputCallback, so typed
                        // text is stored in nameState unchanged.
                        onNameChange = TextInputCallback(nameState, 1)
                        composer.a0(onNameChange)
                    }
                    u4.a(
                        nameValue, onNameChange as (String) -> Unit, fillWidth, false, false, null,
                        SettingsScreenKt.nameFieldLabel, null, null, null, null, null, true, 0,
                        0, null, null, composer, 1573296, 12582912, 8257464
                    )
                    val descriptionValue = descriptionState.value as String
                    var onDescriptionChange = composer.G()
                    if (onDescriptionChange === empty) {
                        onDescriptionChange = app.chat2.StateUpdater(descriptionState, 27)
                        composer.a0(onDescriptionChange)
                    }
                    u4.a(
                        descriptionValue, onDescriptionChange as (String) -> Unit, fillWidth, false, false, null,
                        SettingsScreenKt.descriptionFieldLabel, null, null, null, null, null, false, 0,
                        0, null, null, composer, 1573296, 0, 8388536
                    )
                    // In the kind 0 card the label slot holds a state holder, so the third field
                    // edits that state just as the first two edit name and description.
                    val labelValue = labelState.value as String
                    var onLabelChange = composer.G()
                    if (onLabelChange === empty) {
                        onLabelChange = app.chat2.StateUpdater(labelState, 28)
                        composer.a0(onLabelChange)
                    }
                    u4.a(
                        labelValue, onLabelChange as (String) -> Unit, fillWidth, false, false, null,
                        SettingsScreenKt.labelFieldLabel, null, null, null, null, null, true, 0,
                        0, null, null, composer, 1573296, 12582912, 8257464
                    )
                    // Both values are read fresh on each pass, so the save button follows the text
                    // fields; an empty name or description can block saving only through
                    // isBlank.
                    val canSave = !(nameState.value as String).isBlank() && !(descriptionState.value as String).isBlank()
                    // The save callback is rebuilt when controller, folder or context changes, and
                    // the three state holders are captured directly rather than as keys.
                    val saveInvalid = composer.h(controller) or composer.h(folder) or composer.h(context)
                    var onSave = composer.G()
                    if (saveInvalid || onSave === empty) {
                        onSave = SaveFolderAction(controller, folder, context, nameState, descriptionState, labelState)
                        composer.a0(onSave)
                    }
                    // canSave goes in as the third argument, and fillWidth stretches the button
                    // across the column.
                    h5_2.b(
                        onSave as () -> Unit, fillWidth, canSave, null, null, null, null, null,
                        SettingsScreenKt.saveButtonContent, composer, 805306416, 504
                    )
                    composer.p(true)
                }
            }
            else -> {
                val s = content as String
                val list = contextOrItems as ArrayList<*>
                val s1 = label as String
                val menuScope = scope as h2_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // If bits 6 of changed are unset, dirty gains 4 when the check on menuScope
                // returns true, or 2 otherwise; bit 8 chooses f or h for that check. For example
                // changed = 0 with a true result gives dirty = 4.
                val dirty = if ((changed and 6) == 0) {
                    changed or (if (if ((changed and 8) == 0) composer.f(menuScope) else composer.h(menuScope)) 4 else 2)
                } else {
                    changed
                }
                // With dirty = 4 the masked value is 0, so the body runs; with changed = 0x12
                // dirty stays 0x12, which masks to 18 and allows the skip.
                if ((dirty and 0x13) == 18 && composer.x()) {
                    composer.L()
                } else {
                    // Read-only field anchored to the dropdown menu
                    val anchored = h2_2.b(menuScope, androidx.compose.foundation.layout.c_2.a)
                    var onValueChange = composer.G()
                    if (onValueChange === empty) {
                        onValueChange = app.work2.InputCallback(7)
                        composer.a0(onValueChange)
                    }
                    val expandedState = titleState
                    // The field shows the current String s, and its trailing slot is a composable
                    // built from StateContent over the same expanded state the menu uses.
                    u4.a(
                        s, onValueChange as (String) -> Unit, anchored, false, true, null, SettingsScreenKt.dropdownLabel, null,
                        z1.f_2.b(1400289065, app.chat2.StateContent(expandedState, 15), composer), null, null, null, false, 0, 0, null,
                        null, composer, 806903856, 0, 8388008
                    )
                    // In this variant titleState carries the Boolean open flag, so reading it here
                    // and passing it to the menu keeps the field and menu in step.
                    val expanded = expandedState.value as Boolean
                    var onDismiss = composer.G()
                    if (onDismiss === empty) {
                        onDismiss = app.chat2.StateAction(expandedState, 28)
                        composer.a0(onDismiss)
                    }
                    // The final flag value moves dirty's menuScope bits up three places into the
                    // next parameter slot; for dirty = 4 that is 32, giving 6 or 32 = 38.
                    menuScope.a(
                        expanded, onDismiss as () -> Unit, null, null, false, null, 0L, 0.0f, 0.0f,
                        z1.f_2.b(
                            -2124299920,
                            app.chat2.DropdownMenuContent(list, controller, s1, expandedState, nameState, descriptionState),
                            composer
                        ),
                        composer, 48,
                        6 or ((dirty shl 3) and 0x70)
                    )
                }
            }
        }
    }
}
