/*
 * Builds the bodies of three settings cards as one function object, and the secondary constructor
 * that is called, picked by its parameter order, fixes the kind. Each kind opens a padded column
 * and shows a title and text fields bound to modelState and searchState. Each card ends with a
 * button whose click action is built once and then reused until its tracked inputs change. The
 * provider card saves through CardButtonAction kind 1, the folder card creates through
 * CardButtonAction kind 2, and the pull card starts ViewModelAction kind 11 and can also show a
 * status line. Every group opened with composer.U() or composer.Q() is closed by a matching
 * composer.p() before invoke returns, whichever branch runs.
 */
package app.ui

import android.content.Context
import androidx.compose.foundation.layout.FillElement
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.ui.text.font.FontWeight
import app.agent.AiProvider
import app.ui.actions.ViewModelAction
import app.ui.content.SaveButtonContent
import app.ui.lambda.ProviderTextContent
import app.chat2.PullButtonContent
import app.chat2.StateSetterLambda
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.u4
import r1.c2_2
import r1.d2_2

// Card bodies: kind 0 is the provider settings card, 1 the memory folder card, 2 the Hugging Face pull card.
class CardContentLambda private constructor(
    val kind: Int,
    val viewModel: ClientSession,
    val context: Any,
    val modelState: r1.t0_2,
    val searchState: r1.t0_2,
    val enabledState: c2_2
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Folder card, kind 1: the Context comes second and the three states follow it.
     */
    constructor(
        viewModel: ClientSession,
        context: Context,
        modelState: r1.t0_2,
        searchState: r1.t0_2,
        enabledState: r1.t0_2
    ) : this(1, viewModel, context, modelState, searchState, enabledState)

    /**
     * Pull card, kind 2: the last argument is stored in context, and invoke reads it back as the
     * nullable status text, not as a Context.
     */
    constructor(
        viewModel: ClientSession,
        modelState: r1.t0_2,
        searchState: r1.t0_2,
        enabledState: r1.t0_2,
        context: r1.t0_2
    ) : this(2, viewModel, context, modelState, searchState, enabledState)

    /**
     * Provider card, kind 0: here enabledState carries the selected AiProvider rather than a flag,
     * and invoke casts it that way.
     */
    constructor(
        modelState: r1.t0_2,
        searchState: r1.t0_2,
        viewModel: ClientSession,
        context: Context,
        enabledState: r1.t0_2
    ) : this(0, viewModel, context, modelState, searchState, enabledState)

    /**
     * The first argument is never read. composerArg must be an r1.o_2 and changedArg an Int, or
     * the casts throw ClassCastException. Every branch returns Unit.
     */
    override fun invoke(scope: Any?, composerArg: Any?, changedArg: Any?): Any? {
        // This value is compared with composer.G() below. When the two match, no handler is stored
        // yet, so a new one is built and passed to composer.a0.
        val empty = r1.l_2.a
        val modifier = d2.n_2.a
        when (kind) {
            0 -> {
                val ctx = context as Context
                val providerState = enabledState as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                // When the changed bits masked with 0x11 equal 16 and composer.x() is true, only
                // composer.L() runs and nothing below is emitted. For example, changed = 16 passes
                // the mask test and changed = 17 does not.
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    // The column is padded by 16f with 10f between children, and the same opening
                    // steps start each card.
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val columnPolicy = z0.p_2.a(z0.f_2(10f), d2.b_2.r, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val factory = a3.j_2.b
                    // composer.U() starts the group that composer.p(true) closes at the end of
                    // this branch. composer.l(factory) runs only when composer.O is true;
                    // otherwise composer.d0() runs.
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, columnPolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    // The key hash is written only when composer.O is true or the value from
                    // composer.G() differs, so an unchanged hash is not written again.
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, materialized, composer)
                    // The title is the provider's name cast from providerState, so a value of any
                    // other type there throws.
                    val title = (providerState.value as AiProvider).name
                    val titleStyle = (composer.k(q7_2.a) as p7_2).i
                    k7_2.b(title, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
                    // The model field appears only when showsModelField is true. Both branches
                    // call composer.Q with their own constant and then composer.p(false), so the
                    // open and close calls stay matched either way.
                    val showsModelField = (providerState.value as AiProvider).showsModelField
                    if (showsModelField) {
                        composer.Q(-1696177659)
                        val value = modelState.value as String
                        val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                        // The setter is rebuilt when composer.f(modelState) returns true or
                        // nothing is stored, so typing always writes into the current modelState.
                        val stateChanged = composer.f(modelState)
                        var onValueChange = composer.G()
                        if (stateChanged || onValueChange === empty) {
                            onValueChange = StateSetterLambda(modelState, 24)
                            composer.a0(onValueChange)
                        }
                        u4.a(value, onValueChange as (String) -> Unit, fillWidth, false, false, null, CardComposables.providerModelLabel,
                            null, null, null, null, null, true, 0, 0, null, null, composer, 1573248, 12582912, 8257464)
                        composer.p(false)
                    } else {
                        composer.Q(-1695830180)
                        composer.p(false)
                    }
                    val searchValue = searchState.value as String
                    val textOptions = p3.r_2()
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val searchChanged = composer.f(searchState)
                    var onSearchChange = composer.G()
                    if (searchChanged || onSearchChange === empty) {
                        onSearchChange = StateSetterLambda(searchState, 25)
                        composer.a0(onSearchChange)
                    }
                    // The two ProviderTextContent lambdas sit in the same argument slots where the
                    // pull card passes its label and placeholder, so their text follows the
                    // selected provider.
                    u4.a(searchValue, onSearchChange as (String) -> Unit, fillWidth, false, false, null,
                        z1.f_2.b(542407340, ProviderTextContent(providerState, 4), composer),
                        z1.f_2.b(-1204610451, ProviderTextContent(providerState, 5), composer),
                        null, textOptions, null, null, true, 0, 0, null, null, composer, 14156160, 12582912, 8240952)
                    // Because or does not short-circuit, all four checks run on every pass. If any
                    // of them returns true, the save action is rebuilt with the current viewModel,
                    // ctx and states.
                    val inputsChanged = composer.h(viewModel) or composer.f(modelState) or composer.f(searchState) or composer.h(ctx)
                    var onClick = composer.G()
                    if (inputsChanged || onClick === empty) {
                        val action = CardButtonAction(viewModel, ctx, providerState, modelState, searchState, 1)
                        composer.a0(action)
                        onClick = action
                    }
                    // The button content comes from SaveButtonContent over providerState, and the
                    // button takes the same full-width modifier as the fields.
                    h5_2.b(onClick as () -> Unit, fillWidth, false, null, null, null, null, null,
                        z1.f_2.b(1961102230, SaveButtonContent(providerState, 1), composer), composer, 805306416, 508)
                    // Closes the column opened by composer.U() at the top of this branch.
                    composer.p(true)
                }
                return Unit
            }
            1 -> {
                val ctx = context as Context
                // In this kind, enabledState is never shown; it is only passed on to the create
                // action.
                val otherState = enabledState as r1.t0_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    // This is the same column setup as the provider card, but with 8f between
                    // children.
                    val columnPolicy = z0.p_2.a(z0.f_2(8f), d2.b_2.r, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val factory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(a3.j_2.f, columnPolicy, composer)
                    r1.d_2.R(a3.j_2.e, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, materialized, composer)
                    val titleStyle = (composer.k(q7_2.a) as p7_2).i
                    k7_2.b("Create Memory Folder (Client / Project)", null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0,
                        false, 0, 0, titleStyle, composer, 196614, 0, 65502)
                    val value = modelState.value as String
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    // This setter is built only when nothing is stored, with no check on
                    // modelState, so it keeps the modelState captured on that first pass.
                    var onValueChange = composer.G()
                    if (onValueChange === empty) {
                        onValueChange = StateSetterLambda(modelState, 29)
                        composer.a0(onValueChange)
                    }
                    u4.a(value, onValueChange as (String) -> Unit, fillWidth, false, false, null, CardComposables.folderFirstLabel,
                        null, null, null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464)
                    val secondValue = searchState.value as String
                    var onSecondChange = composer.G()
                    if (onSecondChange === empty) {
                        // The second field uses TextStateSetter kind 0 over searchState instead of
                        // StateSetterLambda.
                        onSecondChange = TextStateSetter(searchState, 0)
                        composer.a0(onSecondChange)
                    }
                    u4.a(secondValue, onSecondChange as (String) -> Unit, fillWidth, false, false, null, CardComposables.folderSecondLabel,
                        null, null, null, null, null, true, 0, 0, null, null, composer, 1573296, 12582912, 8257464)
                    // The create button is only enabled once the first field has text
                    val canCreate = !(modelState.value as String).isBlank()
                    // Only viewModel and ctx are checked, so a change to modelState, searchState
                    // or otherState alone does not rebuild the action.
                    val inputsChanged = composer.h(viewModel) or composer.h(ctx)
                    var onClick = composer.G()
                    if (inputsChanged || onClick === empty) {
                        val action = CardButtonAction(viewModel, ctx, modelState, searchState, otherState, 2)
                        composer.a0(action)
                        onClick = action
                    }
                    // canCreate goes in the third argument slot. For example, a first field
                    // holding "  " is blank, which makes canCreate false.
                    h5_2.b(onClick as () -> Unit, fillWidth, canCreate, null, null, null, null, null,
                        CardComposables.createFolderContent, composer, 805306416, 504)
                    composer.p(true)
                }
                return Unit
            }
            else -> {
                // Here context holds the status state passed as the last constructor argument, so
                // a Context would fail this cast.
                val statusState = context as c2_2
                val composer = composerArg as r1.o_2
                val changed = changedArg as Int
                if ((changed and 0x11) == 16 && composer.x()) {
                    composer.L()
                } else {
                    val paddedModifier = androidx.compose.foundation.layout.b_2.h(modifier, 16f)
                    val columnPolicy = z0.p_2.a(z0.f_2(10f), d2.b_2.r, composer, 6)
                    val keyHash = composer.P
                    val localMap = composer.m()
                    val materialized = d2.a_2.c(paddedModifier, composer)
                    val factory = a3.j_2.b
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    // The four setters are kept in locals because the nested row below applies
                    // them again with its own policy, local map and modifier.
                    val setMeasurePolicy = a3.j_2.f
                    r1.d_2.R(setMeasurePolicy, columnPolicy, composer)
                    val setLocalMap = a3.j_2.e
                    r1.d_2.R(setLocalMap, localMap, composer)
                    val setKeyHash = a3.j_2.g
                    if (composer.O || composer.G() != keyHash) {
                        l.k_2.k(keyHash, composer, keyHash, setKeyHash)
                    }
                    val setModifier = a3.j_2.d
                    r1.d_2.R(setModifier, materialized, composer)
                    val typographyLocal: d2_2 = q7_2.a
                    val titleStyle = (composer.k(typographyLocal) as p7_2).i
                    k7_2.b("Pull From Hugging Face (litert-community)", null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0,
                        false, 0, 0, titleStyle, composer, 196614, 0, 65502)
                    // The hint uses typography style l and colour s from colorsLocal, while the
                    // title above uses style i.
                    val hintStyle = (composer.k(typographyLocal) as p7_2).l
                    val colorsLocal: d2_2 = o1.e1_2.a
                    k7_2.b("Search live .litertlm models (e.g., gemma, qwen, phi, qat) or enter any org/repo. Automatically scored for your phone's RAM.",
                        null, (composer.k(colorsLocal) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, hintStyle, composer, 6, 0,
                        65530)
                    val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
                    val verticalAlignment = d2.b_2.p
                    // A full-width row nested inside the column holds the query field, a gap and
                    // the pull button. It opens with composer.U() and closes at composer.p(true)
                    // after the button.
                    val rowPolicy = z0.y0_2.b(z0.i.a, verticalAlignment, composer, 48)
                    val rowKeyHash = composer.P
                    val rowLocalMap = composer.m()
                    val rowModifier = d2.a_2.c(fillWidth, composer)
                    composer.U()
                    if (composer.O) {
                        composer.l(factory)
                    } else {
                        composer.d0()
                    }
                    r1.d_2.R(setMeasurePolicy, rowPolicy, composer)
                    r1.d_2.R(setLocalMap, rowLocalMap, composer)
                    if (composer.O || composer.G() != rowKeyHash) {
                        l.k_2.k(rowKeyHash, composer, rowKeyHash, setKeyHash)
                    }
                    r1.d_2.R(setModifier, rowModifier, composer)
                    val queryValue = modelState.value as String
                    // Since 1.0f is positive, this never throws. The weight with fill set to true
                    // gives the query field the row width that the gap and the button leave.
                    if (!(1.0f > 0.0)) {
                        throw IllegalArgumentException("invalid weight 1.0; must be greater than zero")
                    }
                    val weightModifier = LayoutWeightElement(1.0f, true)
                    // Like the folder card's setters, this is built only once, with no check on
                    // modelState.
                    var onQueryChange = composer.G()
                    if (onQueryChange === empty) {
                        onQueryChange = StateSetterLambda(modelState, 23)
                        composer.a0(onQueryChange)
                    }
                    u4.a(queryValue, onQueryChange as (String) -> Unit, weightModifier, false, false, null,
                        CardComposables.pullQueryLabel, CardComposables.pullQueryPlaceholder, null, null, null, null,
                        true, 0, 0, null, null, composer, 14155824, 12582912, 8257336)
                    // z0.b_2.a takes a modifier made by c_2.m with 8f and sits between the query
                    // field and the pull button.
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.m(modifier, 8f), composer)
                    val viewModelChanged = composer.h(viewModel)
                    var onPull = composer.G()
                    if (viewModelChanged || onPull === empty) {
                        // Rebuilt only when composer.h(viewModel) returns true or nothing is
                        // stored; the action captures both modelState and searchState.
                        onPull = ViewModelAction(viewModel, modelState, searchState, 11)
                        composer.a0(onPull)
                    }
                    // The button is disabled while the loading flag is set
                    h5_2.b(onPull as () -> Unit, null, !(enabledState.value as Boolean), null, null, null, null, null,
                        z1.f_2.b(1117014204, PullButtonContent(enabledState, 1), composer), composer, 805306368, 506)
                    // Closes the row, so the next field and the status line go straight into the
                    // column.
                    composer.p(true)
                    val secondValue = searchState.value as String
                    val textOptions = p3.r_2()
                    val viewModelChangedAgain = composer.h(viewModel)
                    var onSecondChange = composer.G()
                    if (viewModelChangedAgain || onSecondChange === empty) {
                        // InputHandlerLambda kind 0 stores the raw text in searchState and a
                        // trimmed copy in viewModel.pullConfig.fieldValue.
                        onSecondChange = InputHandlerLambda(viewModel, searchState, 0)
                        composer.a0(onSecondChange)
                    }
                    u4.a(secondValue, onSecondChange as (String) -> Unit, fillWidth, false, false, null, CardComposables.pullSecondLabel,
                        null, null, textOptions, null, null, true, 0, 0, null, null, composer, 1573248, 12582912, 8241080)
                    // A null status draws nothing; otherwise the text is shown in style l with
                    // colour a. Each branch calls composer.Q with its own key.
                    val status = statusState.value as String?
                    if (status == null) {
                        composer.Q(-1149020194)
                        composer.p(false)
                    } else {
                        composer.Q(-1149020193)
                        val statusStyle = (composer.k(typographyLocal) as p7_2).l
                        k7_2.b(status, null, (composer.k(colorsLocal) as o1.c1_2).a, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                            statusStyle, composer, 0, 0, 65530)
                        composer.p(false)
                    }
                    // Closes the outer column opened at the start of this branch.
                    composer.p(true)
                }
                return Unit
            }
        }
    }
}
