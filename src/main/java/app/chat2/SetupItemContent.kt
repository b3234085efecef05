/*
 * Supplies composable content for three setup screens through one class, where kind picks the
 * body. Kind 0 forwards its captured values to ChatScreen, and kind 1 forwards them to ToggleRow.
 * Kind 2 builds a column inline, with a provider dropdown, the selected provider's name and a
 * token field. Each public constructor fixes the kind and stores its arguments into the same
 * untyped slots, and invoke casts them back, so the type in each slot depends on the kind. The
 * composer calls invoke with its changed bits during composition.
 */
package app.chat2

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import app.agent.AiProvider
import app.ui.AssistantViewModel
import app.ui.LabeledValueRow
import app.ui.ProviderMenuContent
import app.ui.StateUpdater
import app.ui.ToggleRow

/**
 * The primary constructor is private, so kind is set only by the secondary constructors below. It
 * therefore always matches the types that the casts in invoke expect.
 */
class SetupItemContent private constructor(
    private val kind: Int,
    private val items: Any?,
    private val state: Any?,
    private val onChange: Any?,
    private val owner: Any?,
    private val extra: Any?,
) : Function2<Composer, Int, Unit> {

    // flags is not used
    constructor(
        items: List<*>,
        state: () -> Unit,
        onChange: (String) -> Unit,
        owner: (String) -> Unit,
        extra: Modifier,
        flags: Int,
    ) : this(0, items, state, onChange, owner, extra)

    // flags is not used
    constructor(
        state: AssistantViewModel,
        owner: AiProvider,
        extra: String,
        items: List<*>,
        onChange: (String) -> Unit,
        flags: Int,
    ) : this(1, items, state, onChange, owner, extra)

    constructor(
        items: MutableState<Boolean>,
        state: MutableState<AiProvider>,
        onChange: ArrayList<*>,
        owner: Set<*>,
        extra: MutableState<String>,
    ) : this(2, items, state, onChange, owner, extra)

    /**
     * Dispatches on kind. The changed bits come from the caller, and only the inline branch reads
     * them to decide whether to skip.
     */
    override operator fun invoke(p1: Composer, changed: Int) {
        when (kind) {
            0 -> ChatScreen(
                items as List<*>,
                state as () -> Unit,
                onChange as (String) -> Unit,
                owner as (String) -> Unit,
                extra as Modifier,
                p1,
                r1.d_2.V(1),
            )
            1 -> ToggleRow(
                state as AssistantViewModel,
                owner as AiProvider,
                extra as String,
                items as List<*>,
                onChange as (String) -> Unit,
                p1,
                r1.d_2.V(9),
            )
            else -> {
                val expanded = items as MutableState<Boolean>
                val selectedProvider = state as MutableState<AiProvider>
                val lastSavedProviderId = onChange as ArrayList<*>
                val localModelDiagnostics = owner as Set<*>
                val tokenState = extra as MutableState<String>
                // When the low two bits of changed equal 2 and the composer reports skipping, the
                // whole column is skipped and the previous output stays.
                if (changed and 3 == 2 && p1.skipping) {
                    p1.skipToGroupEnd()
                } else {
                    // Column holding the provider dropdown, the provider name and the token field
                    val measurePolicy = z0.p_2.a(z0.i.c, d2.b_2.r, p1, 0)
                    val compositeKeyHash = p1.compoundKeyHash
                    val localMap = p1.currentCompositionLocalMap
                    val modifier = Modifier
                    val materialized = d2.a_2.c(modifier, p1)
                    val factory = a3.j_2.b
                    // On first insertion a fresh layout node is created, and on recomposition the
                    // existing one is reused. The endNode call at the end closes it, so the two
                    // calls must stay paired.
                    p1.startReusableNode()
                    if (p1.inserting) {
                        p1.createNode(factory)
                    } else {
                        p1.useNode()
                    }
                    r1.d_2.R(a3.j_2.f, measurePolicy, p1)
                    r1.d_2.R(a3.j_2.e, localMap, p1)
                    val setCompositeKeyHash = a3.j_2.g
                    if (p1.inserting || p1.rememberedValue() != compositeKeyHash) {
                        l.k_2.k(compositeKeyHash, p1, compositeKeyHash, setCompositeKeyHash)
                    }
                    r1.d_2.R(a3.j_2.d, materialized, p1)
                    val isExpanded = expanded.value
                    // The expand callback is created once and kept in the composer's slot table.
                    // Composer.Empty marks the first composition, so later passes reuse the same
                    // StateUpdater instead of allocating a new one. Remembered slots are read in
                    // call order, so this block must stay ahead of the token callback below.
                    var onExpandedChange = p1.rememberedValue()
                    if (onExpandedChange == Composer.Empty) {
                        onExpandedChange = StateUpdater(expanded, 10)
                        p1.updateRememberedValue(onExpandedChange)
                    }
                    o1.j2_2.a(
                        isExpanded,
                        onExpandedChange as (Boolean) -> Unit,
                        null,
                        z1.f_2.b(
                            974511036,
                            ProviderMenuContent(selectedProvider, expanded, lastSavedProviderId, localModelDiagnostics),
                            p1,
                        ),
                        p1,
                        3120,
                    )
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 12f), p1)
                    // Reading selectedProvider.value during composition ties this text to that
                    // state, so choosing another provider in the menu redraws the name.
                    val providerName = selectedProvider.value.name
                    val style = (p1.consume(o1.q7_2.a) as o1.p7_2).l
                    o1.k7_2.b(
                        providerName,
                        null,
                        (p1.consume(o1.e1_2.a) as o1.c1_2).s,
                        0L,
                        null,
                        null,
                        0L,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        style,
                        p1,
                        0,
                        0,
                        65530,
                    )
                    z0.b_2.a(androidx.compose.foundation.layout.c_2.c(modifier, 8f), p1)
                    val token = tokenState.value
                    // This follows the same remember pattern as the expand callback. On the first
                    // pass a StateUpdater over tokenState is stored, and that stored object is
                    // what LabeledValueRow receives as its change callback.
                    var onTokenChange = p1.rememberedValue()
                    if (onTokenChange == Composer.Empty) {
                        onTokenChange = StateUpdater(tokenState, 11)
                        p1.updateRememberedValue(onTokenChange)
                    }
                    LabeledValueRow(token, "Token", onTokenChange as (String) -> Unit, p1, 3504)
                    p1.endNode()
                }
            }
        }
    }

}
