/*
 * Builds three kinds of UI content from one lambda class: a model entry card, an agent settings
 * form and a submit button. Each constructor packs its inputs into the same eight slots and either
 * fixes an id or takes one from its caller, and invoke casts the slots back according to that id.
 * The form branch lays out a column of fields, a switch row and a chip row, caching one
 * StateSetterLambda per field so each edit is written into its state holder. The button branches
 * cache a SubmitFormAction that carries every form state holder.
 */
package app.chat2

import androidx.compose.foundation.layout.FillElement
import app.agent.ui.ChipRowContent
import app.agent.ui.StyleTokens
import app.agent.ui.SubmitFormAction

/**
 * Composable content for the model entry card (id 0), the agent settings form (id 2)
 * and the submit buttons (id 1 and any other id).
 */
public class ModelSettingsContent : Function2<Any?, Any?, Unit> {
    /**
     * Chooses the invoke branch: the first constructor fixes 0, the third fixes 2, and the second
     * takes its caller's id, where 1 and any other value give two different submit buttons.
     */
    public val id: Int
    /**
     * Every slot changes meaning with id: entry is the ModelEntry for 0, the submit callback for 1
     * and the default branch, and the description state for 2. A slot filled for the wrong id
     * fails its cast with ClassCastException.
     */
    public val entry: Any?
    public val title: Any?
    public val subtitle: Any?
    public val nameState: r1.t0_2<Any?>
    /**
     * Holds an r1.w0_2 for id 0, the on-device state for the submit branches and the tools list
     * for id 2.
     */
    public val extra: Any?
    public val roleState: r1.t0_2<Any?>
    /**
     * Holds a Function0 only for id 0; every other id keeps the selected-tools state here and the
     * prompt state in onValueChange.
     */
    public val onDismiss: Any?
    public val onValueChange: Any?

    public constructor(
        entry: ModelEntry,
        title: String,
        subtitle: String,
        nameState: r1.t0_2<Any?>,
        extra: r1.w0_2,
        roleState: r1.t0_2<Any?>,
        onDismiss: Function0<*>,
        onValueChange: Function1<*, *>,
    ) {
        // Only this constructor stores each value in the slot of the same name.
        id = 0
        this.entry = entry
        this.title = title
        this.subtitle = subtitle
        this.nameState = nameState
        this.extra = extra
        this.roleState = roleState
        this.onDismiss = onDismiss
        this.onValueChange = onValueChange
    }

    /**
     * Collects everything a submit button needs. The caller's id must not be 0 or 2, because those
     * values send invoke to branches that cast the slots as card or form inputs.
     */
    public constructor(
        onSubmit: Function<*>,
        nameState: r1.t0_2<Any?>,
        roleState: r1.t0_2<Any?>,
        descriptionState: r1.t0_2<Any?>,
        shortValueState: r1.t0_2<Any?>,
        onDeviceState: r1.t0_2<Any?>,
        selectedToolsState: r1.t0_2<Any?>,
        promptState: r1.t0_2<Any?>,
        id: Int,
    ) {
        this.id = id
        entry = onSubmit
        this.nameState = nameState
        this.roleState = roleState
        // From here the slot names stop matching: title, subtitle, extra, onDismiss and
        // onValueChange take the description, short-value, on-device, selected-tools and prompt
        // states, the order in which the submit branches read them back.
        title = descriptionState
        subtitle = shortValueState
        extra = onDeviceState
        onDismiss = selectedToolsState
        onValueChange = promptState
    }

    public constructor(
        nameState: r1.t0_2<Any?>,
        roleState: r1.t0_2<Any?>,
        descriptionState: r1.t0_2<Any?>,
        shortValueState: r1.t0_2<Any?>,
        onDeviceState: r1.t0_2<Any?>,
        tools: List<*>,
        selectedToolsState: r1.t0_2<Any?>,
        promptState: r1.t0_2<Any?>,
    ) {
        id = 2
        this.nameState = nameState
        this.roleState = roleState
        // Compared with the submit constructor, description, short value and on-device each sit
        // one slot earlier, starting at entry, which leaves extra free for the tools list.
        entry = descriptionState
        title = shortValueState
        subtitle = onDeviceState
        extra = tools
        onDismiss = selectedToolsState
        onValueChange = promptState
    }

    /**
     * Receives the composer and an Int of change flags; each branch first recasts its slots, then
     * either takes the skip path or emits its content.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(composerValue: Any?, changedValue: Any?) {
        // Values read back through composer.G() are compared by identity with this one to tell
        // whether a callback was ever stored.
        val empty = r1.l_2.a
        when (id) {
            0 -> {
                val modelEntry = entry as ModelEntry
                val titleText = title as String
                val subtitleText = subtitle as String
                val extraState = extra as r1.w0_2
                val dismiss = onDismiss as Function0<*>
                val change = onValueChange as Function1<*, *>
                val composer = composerValue as r1.o_2
                // Every branch uses this skip test. For changedValue 6, 6 and 3 = 2, and if
                // composer.x() then returns true only composer.L() runs; low bits of 0, 1 or 3
                // always build the content.
                if (((changedValue as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // The card body is a ModelEntryCardContent holding all eight card inputs,
                    // wrapped by z1.f_2.b under a fixed key and passed to o1.h5_2.d together with
                    // 20 and a value read through composer.k.
                    o1.h5_2.d(
                        null,
                        e1.e_2.a(20),
                        o1.h5_2.l((composer.k(o1.e1_2.a) as o1.c1_2).p, composer),
                        o1.h5_2.m(62, 8),
                        z1.f_2.b(
                            208100819,
                            ModelEntryCardContent(
                                modelEntry, titleText, subtitleText, nameState, extraState, roleState, dismiss, change,
                            ),
                            composer,
                        ),
                        composer,
                        196608,
                        17,
                    )
                }
            }
            1 -> {
                val onSubmit = entry as Function<*>
                val descriptionState = title as r1.t0_2<Any?>
                val shortValueState = subtitle as r1.t0_2<Any?>
                val onDeviceState = extra as r1.t0_2<Any?>
                val selectedToolsState = onDismiss as r1.t0_2<Any?>
                val promptState = onValueChange as r1.t0_2<Any?>
                val composer = composerValue as r1.o_2
                if (((changedValue as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // A new SubmitFormAction is built when composer.f(onSubmit) returns true or
                    // nothing is stored yet; otherwise the action stored earlier and read back
                    // through composer.G() is reused.
                    val submitChanged = composer.f(onSubmit)
                    var onClick = composer.G()
                    val nameState = this.nameState
                    if (submitChanged || onClick === empty) {
                        // The action receives state holders, not their current values, so typing
                        // never forces a rebuild. The trailing 1 differs from the 0 that the
                        // default branch passes.
                        val action = SubmitFormAction(
                            onSubmit, nameState, roleState, descriptionState, shortValueState, onDeviceState,
                            selectedToolsState, promptState, 1,
                        )
                        composer.a0(action)
                        onClick = action
                    }
                    // Enabled only once a name has been typed.
                    o1.h5_2.b(
                        onClick as Function0<*>, null, !(nameState.value as String).isBlank(), null, null, null, null,
                        null, StyleTokens.saveButtonContent, composer, 805306368, 506,
                    )
                }
            }
            // Emits a column holding the name, role, description and short-value fields, then a
            // row with the on-device switch, then a tools heading with a chip row, and finally the
            // prompt field, in that order.
            2 -> {
                val descriptionState = entry as r1.t0_2<Any?>
                val shortValueState = title as r1.t0_2<Any?>
                val onDeviceState = subtitle as r1.t0_2<Any?>
                val tools = extra as List<*>
                val selectedToolsState = onDismiss as r1.t0_2<Any?>
                val promptState = onValueChange as r1.t0_2<Any?>
                val composer = composerValue as r1.o_2
                if (((changedValue as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Column layout node
                    val columnModifier = ad.j_2.Z(d2.n_2.a, ad.j_2.O(composer))
                    val columnPolicy = z0.p_2.a(z0.f_2(8), d2.b_2.r, composer, 6)
                    // Builds the column node in this order: composer.U, then
                    // composer.l(nodeFactory) when composer.O is true or composer.d0 otherwise,
                    // then the policy, locals, key hash and modifier written through r1.d_2.R. The
                    // key hash is written only when composer.O is true or the stored hash differs.
                    val columnKeyHash = composer.P
                    val columnLocals = composer.m()
                    val columnMaterialized = d2.a_2.c(columnModifier, composer)
                    val nodeFactory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocals = a3.j_2.e
                    r1.d_2.R(setLocals, columnLocals, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != columnKeyHash) {
                        l.k_2.k(columnKeyHash, composer, columnKeyHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, columnMaterialized, composer)

                    val nameState = this.nameState
                    val name = nameState.value as String
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    // Each field follows one pattern: read the current value, fetch the stored
                    // setter or build and store a StateSetterLambda for its holder, then pass both
                    // to o1.u4.a with fillWidth. A setter is built only when nothing is stored, so
                    // it keeps the holder it was first built with.
                    var onNameChange = composer.G()
                    if (onNameChange === empty) {
                        // StateSetterLambda does not list id 3, so its default branch stores the
                        // text cast to String; ids 4 and 5 below take the same path.
                        onNameChange = StateSetterLambda(nameState, 3)
                        composer.a0(onNameChange)
                    }
                    o1.u4.a(
                        name, onNameChange as Function1<*, *>, fillWidth, false, false, null, StyleTokens.nameFieldLabel,
                        null, null, null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464,
                    )

                    val roleState = this.roleState
                    val role = roleState.value as String
                    var onRoleChange = composer.G()
                    if (onRoleChange === empty) {
                        onRoleChange = StateSetterLambda(roleState, 4)
                        composer.a0(onRoleChange)
                    }
                    o1.u4.a(
                        role, onRoleChange as Function1<*, *>, fillWidth, false, false, null, StyleTokens.roleFieldLabel,
                        null, null, null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464,
                    )

                    val description = descriptionState.value as String
                    var onDescriptionChange = composer.G()
                    if (onDescriptionChange === empty) {
                        onDescriptionChange = StateSetterLambda(descriptionState, 5)
                        composer.a0(onDescriptionChange)
                    }
                    // The description and prompt fields pass false as the thirteenth argument and
                    // use different trailing flag values, where the name, role and short-value
                    // fields pass true.
                    o1.u4.a(
                        description, onDescriptionChange as Function1<*, *>, fillWidth, false, false, null,
                        StyleTokens.descriptionFieldLabel, null, null, null, null, null, false, 0, 0, null, null,
                        composer, 1573296, 0, 8388536,
                    )

                    val shortValue = shortValueState.value as String
                    var onShortValueChange = composer.G()
                    if (onShortValueChange === empty) {
                        // Id 6 is the only text setter that runs the input through take with
                        // 4 before storing it.
                        onShortValueChange = StateSetterLambda(shortValueState, 6)
                        composer.a0(onShortValueChange)
                    }
                    o1.u4.a(
                        shortValue, onShortValueChange as Function1<*, *>, fillWidth, false, false, null,
                        StyleTokens.shortFieldLabel, null, null, null, null, null, true, 0, 0, null, null, composer,
                        1573296, 12582912, 8257464,
                    )

                    // Row layout node with the on-device switch
                    val rowPolicy = z0.y0_2.b(z0.i.f, d2.b_2.p, composer, 54)
                    // The row repeats the column's node steps with its own policy and key hash,
                    // reusing nodeFactory and the same four setter values; its modifier is
                    // fillWidth alone.
                    val rowKeyHash = composer.P
                    val rowLocals = composer.m()
                    val rowMaterialized = d2.a_2.c(fillWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(nodeFactory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocals, rowLocals, composer)
                    if (composer.O || composer.G() != rowKeyHash) {
                        l.k_2.k(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowMaterialized, composer)
                    val typography = o1.q7_2.a
                    o1.k7_2.b(
                        "Run On-Device (Local Model)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                        (composer.k(typography) as o1.p7_2).k, composer, 6, 0, 65534,
                    )
                    val onDevice = onDeviceState.value as Boolean
                    var onDeviceChange = composer.G()
                    if (onDeviceChange === empty) {
                        // Id 7 stores the switch value cast to Boolean, so onDeviceState holds a
                        // Boolean after every toggle.
                        onDeviceChange = StateSetterLambda(onDeviceState, 7)
                        composer.a0(onDeviceChange)
                    }
                    androidx.compose.material3.a_2.a(
                        onDevice, onDeviceChange as Function1<*, *>, null, false, null, composer, 48,
                    )
                    // This call is kept paired with the row's composer.U, so only the label and
                    // the switch fall inside the row; the final composer.p(true) likewise matches
                    // the column's composer.U.
                    composer.p(true)

                    o1.k7_2.b(
                        "Assigned Tools (fewer = faster on phone)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                        (composer.k(typography) as o1.p7_2).n, composer, 6, 0, 65534,
                    )
                    // ChipRowContent receives the full tools list and selectedToolsState with id
                    // 0, and is wrapped by z1.f_2.b under a fixed key, like the card body.
                    z0.c0_2.a(
                        null, z0.f_2(6), null, 0, 0, null,
                        z1.f_2.b(-494526202, ChipRowContent(tools, selectedToolsState, 0), composer),
                        composer, 1572912, 61,
                    )

                    val prompt = promptState.value as String
                    var onPromptChange = composer.G()
                    if (onPromptChange === empty) {
                        // Like the name, role and description setters, id 8 falls to the plain
                        // String cast.
                        onPromptChange = StateSetterLambda(promptState, 8)
                        composer.a0(onPromptChange)
                    }
                    o1.u4.a(
                        prompt, onPromptChange as Function1<*, *>, fillWidth, false, false, null,
                        StyleTokens.promptFieldLabel, null, null, null, null, null, false, 0, 0, null, null, composer,
                        1573296, 0, 8388536,
                    )
                    composer.p(true)
                }
            }
            else -> {
                val onSubmit = entry as Function<*>
                val descriptionState = title as r1.t0_2<Any?>
                val shortValueState = subtitle as r1.t0_2<Any?>
                val onDeviceState = extra as r1.t0_2<Any?>
                val selectedToolsState = onDismiss as r1.t0_2<Any?>
                val promptState = onValueChange as r1.t0_2<Any?>
                val composer = composerValue as r1.o_2
                if (((changedValue as Int) and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Uses the same caching as branch 1, but the action carries id 0 and takes
                    // nameState straight from the field without reading its value.
                    val submitChanged = composer.f(onSubmit)
                    var onClick = composer.G()
                    if (submitChanged || onClick === empty) {
                        val action = SubmitFormAction(
                            onSubmit, nameState, roleState, descriptionState, shortValueState, onDeviceState,
                            selectedToolsState, promptState, 0,
                        )
                        composer.a0(action)
                        onClick = action
                    }
                    // The third argument is a constant false here, where branch 1 passes the
                    // negated isBlank of the current name; the label content and the 510 also
                    // differ from branch 1.
                    o1.h5_2.b(
                        onClick as Function0<*>, null, false, null, null, null, null, null,
                        StyleTokens.createButtonContent, composer, 805306368, 510,
                    )
                }
            }
        }
    }
}
