/*
 * Builds Compose UI for several settings-style views: a task report list with optional takeover
 * and checkpoint cards, a provider settings screen, an about header, a provider picker dialog, a
 * labeled text field with a visibility toggle, and a selectable row. Every function follows one
 * pattern. It combines its `changed` bits with per-argument checks into a dirty value, then either
 * calls `composer.L()` or emits its layout. Afterwards it stores an object holding its own
 * arguments in the scope's `d`. The three lateinit content holders are shared state that three of
 * these functions read while building their layout.
 */
package app.ui

import ai.daldedor.mobileclaw.worker.HumanTakeoverRequest
import ai.daldedor.mobileclaw.worker.TaskCheckpoint
import ai.daldedor.mobileclaw.worker.TaskRunReport
import androidx.compose.foundation.layout.FillElement
import app.actions.SelectCallback
import app.agent.AiProvider
import app.cards.CardContent
import app.content.ActionButtonContent
import app.content.LabelContent
import app.fields.VisibilityToggleContent
import app.screens.ItemRestartScope
import app.screens.ProviderPickerContent
import app.screens.ProviderSectionContent
import app.screens.RowRestartScope
import app.state.StateFactory
import app.ui.compose.f5_2
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.p7_2
import app.ui.compose.q7_2
import app.ui.compose.u4
import app.ui.compose.w2_2
import r1.c2_2
import r1.d2_2
import r1.h1_2
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Content passed as the picker dialog title in `showTaskPicker`. It must be assigned before that
 * function runs, or Kotlin throws `UninitializedPropertyAccessException` on first read; the same
 * holds for the two fields below.
 */
lateinit var pickerTitleContent: z1.a_2
lateinit var aboutCardContent: z1.a_2
lateinit var reportsActionContent: z1.a_2

/**
 * Renders one report as a card whose content gets the report and a formatted time. The time is
 * rebuilt only when needed, so a long list does not reformat every timestamp on each pass.
 */
fun showTaskReportItem(report: TaskRunReport, composer: r1.o_2, changed: Int) {
    composer.S(354454325)
    // When `(changed and 6)` is 0, the report is tested with `f` if bit 8 is clear, else with `h`.
    // A true result adds 4 and a false one adds 2. Example: `changed` 0 with a false test gives
    // dirty 2, so the body is skipped whenever `composer.x()` also holds.
    val dirty = if ((changed and 6) == 0) {
        (if (if ((changed and 8) == 0) composer.f(report) else composer.h(report)) 4 else 2) or changed
    } else {
        changed
    }
    if ((dirty and 3) == 2 && composer.x()) {
        composer.L()
    } else {
        // The formatted time is cached until the timestamp changes
        val timestampChanged = composer.e(report.timestamp)
        // The pattern is only rebuilt with `Locale.getDefault()` on recomputation. A locale change
        // alone, with the same timestamp and a filled slot, keeps the old string.
        var cached = composer.G()
        if (timestampChanged || cached === r1.l_2.a) {
            cached = SimpleDateFormat("MMM d, HH:mm", Locale.getDefault()).format(Date(report.timestamp))
            composer.a0(cached)
        }
        val formattedTime = cached as String
        h5_2.d(androidx.compose.foundation.layout.c_2.a, null, null, null,
                z1.f_2.b(1703494567, CardContent(21, report, formattedTime), composer), composer, 196614, 30)
    }
    // When `composer.r()` returns a scope, its `d` gets an `ItemRestartScope` capturing the
    // original `changed`, the tag 3 and the same report.
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = ItemRestartScope(changed, 3, report)
    }
}

/**
 * Lays out a padded vertical column with 14f spacing. It holds an optional takeover card, an
 * optional checkpoint card, a header row, then either an empty-state text or one item per report,
 * and finally a 16f spacer.
 */
fun showTaskReports(viewModel: AssistantViewModel, composer: r1.o_2, changed: Int) {
    composer.S(-224280118)
    // Only the view model feeds the dirty bits: 4 when `composer.h(viewModel)` is true, otherwise
    // 2.
    val dirty = changed or (if (composer.h(viewModel)) 4 else 2)
    if ((dirty and 3) == 2 && composer.x()) {
        composer.L()
    } else {
        // The three view model streams are read through `qc.g_2.q` on every pass. Their `.value`
        // decides which cards and rows appear below.
        val reportsState: c2_2 = qc.g_2.q(viewModel.taskReports, composer)
        val checkpointState: c2_2 = qc.g_2.q(viewModel.taskCheckpoint, composer)
        val takeoverState: c2_2 = qc.g_2.q(viewModel.humanTakeoverRequest, composer)
        val scrollModifier: d2.q_2 = ad.j_2.Z(androidx.compose.foundation.layout.c_2.c, ad.j_2.O(composer))
        val padding = 16f
        val paddedModifier: d2.q_2 = androidx.compose.foundation.layout.b_2.h(scrollModifier, padding)
        val columnPolicy: z0.q_2 = z0.p_2.a(z0.f_2(14f), d2.b_2.r, composer, 6)
        // `composer.O` chooses between creating a node from `nodeFactory` and calling `d0()`. Then
        // the policy, locals and modifier setters are applied through `r1.d_2.R`. The matching
        // `composer.p(true)` near the end closes this column.
        val columnKey = composer.P
        val columnLocals: r1.d1_2 = composer.m()
        val columnModifier: d2.q_2 = d2.a_2.c(paddedModifier, composer)
        val nodeFactory: a3.i = a3.j_2.b
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        val setPolicy: a3.h_2 = a3.j_2.f
        r1.d_2.R(setPolicy, columnPolicy, composer)
        val setLocals: a3.h_2 = a3.j_2.e
        r1.d_2.R(setLocals, columnLocals, composer)
        val setKey: a3.h_2 = a3.j_2.g
        // The key setter runs only when `composer.O` holds or the slot value differs from
        // `columnKey`, so an unchanged key is not written again.
        if (composer.O || composer.G() != columnKey) {
            l.k_2.k(columnKey, composer, columnKey, setKey)
        }
        val setModifier: a3.h_2 = a3.j_2.d
        r1.d_2.R(setModifier, columnModifier, composer)
        // A null request yields no card. Each branch opens its own key with `Q` and closes with
        // `p(false)`, so either path leaves the same nesting.
        val takeover = takeoverState.value as HumanTakeoverRequest?
        if (takeover == null) {
            composer.Q(-1909938010)
            composer.p(false)
        } else {
            composer.Q(-1909938009)
            h5_2.d(androidx.compose.foundation.layout.c_2.a, null, h5_2.l((composer.k(o1.e1_2.a) as o1.c1_2).l_3, composer),
                    null, z1.f_2.b(-121119090, CardContent(19, takeover, viewModel), composer), composer, 196614, 26)
            composer.p(false)
        }
        // Same pattern as the takeover card, but the card uses the `h` colour from `o1.c1_2`
        // instead of `l_3`.
        val checkpoint = checkpointState.value as TaskCheckpoint?
        if (checkpoint == null) {
            composer.Q(-1908315160)
            composer.p(false)
        } else {
            composer.Q(-1908315159)
            h5_2.d(androidx.compose.foundation.layout.c_2.a, null, h5_2.l((composer.k(o1.e1_2.a) as o1.c1_2).h, composer), null,
                    z1.f_2.b(1787045009, CardContent(20, checkpoint, viewModel), composer), composer, 196614, 26)
            composer.p(false)
        }
        // The header row spans the full width. `composer.p(true)` after the optional button closes
        // it before the list starts.
        val headerWidth: FillElement = androidx.compose.foundation.layout.c_2.a
        val rowPolicy: z0.z0_2 = z0.y0_2.b(z0.i.f, d2.b_2.p, composer, 54)
        val rowKey = composer.P
        val rowLocals: r1.d1_2 = composer.m()
        val rowModifier: d2.q_2 = d2.a_2.c(headerWidth, composer)
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        r1.d_2.R(setPolicy, rowPolicy, composer)
        r1.d_2.R(setLocals, rowLocals, composer)
        if (composer.O || composer.G() != rowKey) {
            l.k_2.k(rowKey, composer, rowKey, setKey)
        }
        r1.d_2.R(setModifier, rowModifier, composer)
        // The title is built from the current list size and the two text pieces around it.
        // Recomposition driven by `reportsState` refreshes the count.
        val title = a3.e0_2.k((reportsState.value as List<*>).size, "Task Reports (", ")")
        val typography: d2_2 = q7_2.a
        val titleStyle: j3.j0_2 = (composer.k(typography) as p7_2).i
        k7_2.b(title, null, 0L, 0L, o3.l_2.k, null, 0L, 0L, 0, false, 0, 0, titleStyle, composer, 196608, 0, 65502)
        if (!(reportsState.value as List<*>).isEmpty()) {
            composer.Q(1667396002)
            // `invalid` is 1 when the view model bits in `dirty` are exactly 4, or when
            // `composer.h(viewModel)` is true. Only then, or when the slot holds `r1.l_2.a`, is a
            // new `ViewModelAction` stored.
            val invalid = if ((dirty and 0xe) != 4 && !composer.h(viewModel)) 0 else 1
            var onClick = composer.G()
            if (invalid != 0 || onClick === r1.l_2.a) {
                onClick = ViewModelAction(viewModel, 3)
                composer.a0(onClick)
            }
            // This button appears only for a non-empty list and shows `reportsActionContent`.
            h5_2.j(onClick as c8.a_2, null, false, null, null, null, reportsActionContent, composer, 805306368, 510)
            composer.p(false)
        } else {
            composer.Q(1667534386)
            composer.p(false)
        }
        composer.p(true)
        // The list is read again after the header. An empty list shows only the explanatory text
        // with the `s` colour. Otherwise every element is cast to `TaskRunReport`, and a foreign
        // element throws `ClassCastException`.
        if ((reportsState.value as List<*>).isEmpty()) {
            composer.Q(-1906573641)
            val emptyStyle: j3.j0_2 = (composer.k(typography) as p7_2).l
            k7_2.b("No task reports yet. Completed UI tests, relay jobs, and chat runs will appear here with Pass/Fail status, model used, and captured screenshots.",
                    null, (composer.k(o1.e1_2.a) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, emptyStyle, composer, 6, 0,
                    65530)
            composer.p(false)
        } else {
            composer.Q(-1912151377)
            for (report in reportsState.value as List<*>) {
                showTaskReportItem(report as TaskRunReport, composer, TaskRunReport.`$stable`)
            }
            composer.p(false)
        }
        // A 16f trailing spacer sits after the last item, then `p(true)` closes the outer column.
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(d2.n_2.a, padding), composer)
        composer.p(true)
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = ViewModelRestart(viewModel, changed, 9)
    }
}

/**
 * Renders a full-width text field for `value` with an optional label, a leading part, and a
 * trailing toggle that flips visibility state kept by this call. Input is reported through
 * `content`.
 */
fun showLabeledRow(value: String, label: String?, content: c8.k_2, composer: r1.o_2, changed: Int) {
    composer.S(1751607186)
    val dirty = changed or (if (composer.f(value)) 4 else 2)
    // `0x493` is 1171, so this test needs bits 2, 16, 128 and 1024 set and bit 1 clear. `value`
    // supplies only the 2 (unchanged) or 4 (changed) bit; the rest must come from `changed`.
    if ((dirty and 0x493) == 1170 && composer.x()) {
        composer.L()
    } else {
        val inputs = arrayOf<Any>()
        var factory = composer.G()
        // The `StateFactory` is created only while the slot holds `r1.l_2.a`. With an empty inputs
        // array, the state from `ad.j_2.N` is not keyed to any argument.
        if (factory === r1.l_2.a) {
            factory = StateFactory(2)
            composer.a0(factory)
        }
        // Whether the entered text is shown in plain form
        val visibleState: c2_2 = ad.j_2.N(inputs, null, factory as c8.a_2, composer, 0, 6) as r1.t0_2
        val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
        val labelContent: z1.a_2?
        if (label != null) {
            composer.Q(-1722621847)
            labelContent = z1.f_2.b(-273508864, LabelContent(label, 9), composer)
            composer.p(false)
        } else {
            composer.Q(-1722578293)
            composer.p(false)
            labelContent = null
        }
        // When the state is true, `p3.e0_2.f` is used. Otherwise a new `p3.r_2()` is built on each
        // pass, so the displayed form follows the toggle.
        val transformation: p3.f0_2 = if (visibleState.value as Boolean) p3.e0_2.f else p3.r_2()
        // Only the `value` bits, `(dirty and 0xe)`, are forwarded in the flags, combined with the
        // constant `0x30c001b0`.
        u4.a(value, content, fillWidth, false, false, null, labelContent, z1.f_2.b(858386187, IndexedLambda(13, 0.toByte()), composer),
                z1.f_2.b(1276274889, VisibilityToggleContent(14, value, visibleState), composer), transformation, null, null, true, 0, 0, null, null, composer,
                (dirty and 0xe) or 0x30c001b0, 12582912, 8240440)
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = io.ktor.server.engine.c_2(value, label, content, changed, 9)
    }
}

/**
 * The body is skipped only when `changed` is exactly 0 and `composer.x()` holds. Any other bit
 * forces the whole header to be emitted.
 */
fun showAboutHeader(changed: Int, composer: r1.o_2) {
    composer.S(241186869)
    if (changed == 0 && composer.x()) {
        composer.L()
    } else {
        val fillSize: FillElement = androidx.compose.foundation.layout.c_2.c
        val padding = 16f
        val paddedModifier: d2.q_2 = androidx.compose.foundation.layout.b_2.j(fillSize, padding, 0.0f, 2)
        val centerHorizontally: d2.g_2 = d2.b_2.s
        val columnPolicy: z0.q_2 = z0.p_2.a(z0.i.c, centerHorizontally, composer, 48)
        val columnKey = composer.P
        val columnLocals: r1.d1_2 = composer.m()
        val columnModifier: d2.q_2 = d2.a_2.c(paddedModifier, composer)
        val nodeFactory: a3.i = a3.j_2.b
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        r1.d_2.R(a3.j_2.f, columnPolicy, composer)
        r1.d_2.R(a3.j_2.e, columnLocals, composer)
        val setKey: a3.h_2 = a3.j_2.g
        if (composer.O || composer.G() != columnKey) {
            l.k_2.k(columnKey, composer, columnKey, setKey)
        }
        r1.d_2.R(a3.j_2.d, columnModifier, composer)
        val baseModifier: d2.n_2 = d2.n_2.a
        // Vertical spacing runs 48f, then a 72f icon, 16f, name, byline, 24f, the version text,
        // 32f, the about card, and 24f at the end.
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, 48f), composer)
        val icon: p2.e_2 = j6.y_2.w()
        val iconModifier: d2.q_2 = androidx.compose.foundation.layout.c_2.i(baseModifier, 72f)
        val colors: d2_2 = o1.e1_2.a
        w2_2.b(icon, null, iconModifier, (composer.k(colors) as o1.c1_2).a, composer, 432, 0)
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, padding), composer)
        // Both texts come from string resources, so they follow the device language. The name uses
        // style `e` and the byline uses style `j` with the `s` colour.
        val appName = j8.f0_2.w0(ai.daldedor.mobileclaw.R.string.app_name, composer)
        val typography: d2_2 = q7_2.a
        val nameStyle: j3.j0_2 = (composer.k(typography) as p7_2).e
        k7_2.b(appName, null, 0L, 0L, o3.l_2.k, null, 0L, 0L, 0, false, 0, 0, nameStyle, composer, 196608, 0, 65502)
        val byline = j8.f0_2.w0(ai.daldedor.mobileclaw.R.string.about_by_daldedor, composer)
        val bylineStyle: j3.j0_2 = (composer.k(typography) as p7_2).j
        k7_2.b(byline, null, (composer.k(colors) as o1.c1_2).s, 0L, null, null, 0L, 0L, 0, false, 0, 0, bylineStyle, composer, 0, 0, 65530)
        val sectionGap = 24f
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, sectionGap), composer)
        val versionStyle: j3.j0_2 = (composer.k(typography) as p7_2).h
        k7_2.b("v1.3.3", null, (composer.k(colors) as o1.c1_2).a, 0L, null, null, 0L, 0L, 0, false, 0, 0, versionStyle, composer, 0, 0, 65530)
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, 32f), composer)
        // `aboutCardContent` is read here, so it must already be assigned.
        h5_2.e(androidx.compose.foundation.layout.c_2.a, null, null, null, aboutCardContent, composer, 24582)
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(baseModifier, sectionGap), composer)
        composer.p(true)
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = IndexedLambda(changed)
    }
}

/**
 * Shows a dialog for picking a provider from non-local, non-hidden entries. Selection, typed text
 * and expanded flag are kept in three states owned by this call. The confirm content receives
 * `content` with the selection and text states, and dismiss goes to `onDismiss`.
 */
fun showTaskPicker(set: Set<Any?>, onDismiss: c8.a_2, content: c8.n_2, composer: r1.o_2, changed: Int) {
    val neverEqual = r1.o0_2.k
    composer.S(1049140835)
    // `0x93` is 147 and 146 means bits 2, 16 and 128. Skipping needs `set` to give 2, `content` to
    // give 128 (not 256), and `changed` to carry 16; otherwise the body runs.
    if (((changed or (if (composer.f(set)) 4 else 2) or (if (composer.h(content)) 256 else 128)) and 0x93) != 146 || !composer.x()) {
        val candidates = ArrayList<AiProvider>()
        // Entries are filtered in enum order. That order decides which provider the preselection
        // below picks first.
        for (candidate in AiProvider.entries) {
            if (!candidate.isLocal() && !candidate.hidden) {
                candidates.add(candidate)
            }
        }

        // Prefer the first provider that is not in the set yet
        val item: AiProvider? = candidates.firstOrNull { !set.contains(it.id) } ?: o7.p_2.i0(candidates) as AiProvider?
        var selectedCached = composer.G()
        val empty = r1.l_2.a
        // These states are created only while their slots hold the marker. A later change to `set`
        // therefore does not reset the chosen provider, the text or the expanded flag.
        if (selectedCached === empty) {
            selectedCached = r1.d_2.K(item, neverEqual)
            composer.a0(selectedCached)
        }
        val selectedState = selectedCached as r1.t0_2
        var textCached = composer.G()
        if (textCached === empty) {
            textCached = r1.d_2.K("", neverEqual)
            composer.a0(textCached)
        }
        val textState = textCached as r1.t0_2
        var expandedCached = composer.G()
        if (expandedCached === empty) {
            expandedCached = r1.d_2.K(false, neverEqual)
            composer.a0(expandedCached)
        }
        val expandedState = expandedCached as r1.t0_2
        val confirmContent: z1.a_2 = z1.f_2.b(1833676971, io.ktor.server.engine.c_2(content, selectedState, textState, 13), composer)
        val dismissContent: z1.a_2 = z1.f_2.b(1127080365, ActionButtonContent(onDismiss, 4, 0.toByte()), composer)
        val bodyContent: z1.a_2 = z1.f_2.b(-2080298192, ProviderPickerContent(expandedState, selectedState, candidates, set, textState), composer)
        // The title comes from the shared `pickerTitleContent`, and the body lists `candidates`
        // while marking entries already in `set`.
        h5_2.a(onDismiss, confirmContent, null, dismissContent, pickerTitleContent, bodyContent, null, 0L, 0L, 0L, 0L, 0.0f, null, composer, 1772598, 16276)
    } else {
        composer.L()
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = io.ktor.server.engine.c_2(set, onDismiss, content, changed, 14)
    }
}

/**
 * Despite the name, this renders three full-width settings cards in a scrolling column. The first
 * gets providers other than the active one plus four provider states, and the other two get the
 * view model with one section state each.
 */
fun showReportsScreen(viewModel: AssistantViewModel, composer: r1.o_2, changed: Int) {
    composer.S(-2012476207)
    if ((((if (composer.h(viewModel)) 4 else 2) or changed) and 3) == 2 && composer.x()) {
        composer.L()
    } else {
        // Each flow becomes state through `qc.g_2.q`, so a change in any of them recomposes this
        // screen.
        val lastSectionState: r1.t0_2 = qc.g_2.q(viewModel.lastSectionState, composer)
        val providerSectionState: r1.t0_2 = qc.g_2.q(viewModel.providerSectionState, composer)
        val providerSectionOptions: r1.t0_2 = qc.g_2.q(viewModel.providerSectionOptions, composer)
        val providerSectionDetail: r1.t0_2 = qc.g_2.q(viewModel.providerSectionDetail, composer)
        val middleSectionState: r1.t0_2 = qc.g_2.q(viewModel.middleSectionState, composer)
        val activeProviderState: r1.t0_2 = qc.g_2.q(viewModel.activeProvider, composer)
        val options = qc.g_2.q(viewModel.providerOptions, composer).value as List<*>
        val withToken = ArrayList<Any?>()
        // Only options that have a token and are not local are kept. Example: A (token), B (token,
        // local) and C (no token) leave just A.
        for (option in options) {
            val state = option as ProviderTokenState
            if (state.hasToken && !state.provider.isLocal()) {
                withToken.add(option)
            }
        }
        val providers = ArrayList<Any?>(o7.r_2.V(withToken, 10))
        for (state in withToken) {
            providers.add((state as ProviderTokenState).provider)
        }
        // Providers with a token other than the active one
        val otherProviders = ArrayList<Any?>()
        // Identity comparison on the active provider. With tokens for A and B and B active,
        // `otherProviders` is [A]; with no active provider, both remain.
        for (provider in providers) {
            if (provider as AiProvider? !== activeProviderState.value as AiProvider?) {
                otherProviders.add(provider)
            }
        }
        val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
        val scrollModifier: d2.q_2 = ad.j_2.Z(fillWidth, ad.j_2.O(composer))
        val horizontalPadding = 16f
        val verticalPadding = 8f
        val paddedModifier: d2.q_2 = androidx.compose.foundation.layout.b_2.i(scrollModifier, horizontalPadding, verticalPadding)
        val columnPolicy: z0.q_2 = z0.p_2.a(z0.f_2(horizontalPadding), d2.b_2.r, composer, 6)
        val columnKey = composer.P
        val columnLocals: r1.d1_2 = composer.m()
        val columnModifier: d2.q_2 = d2.a_2.c(paddedModifier, composer)
        val nodeFactory: a3.i = a3.j_2.b
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        r1.d_2.R(a3.j_2.f, columnPolicy, composer)
        r1.d_2.R(a3.j_2.e, columnLocals, composer)
        val setKey: a3.h_2 = a3.j_2.g
        if (composer.O || composer.G() != columnKey) {
            l.k_2.k(columnKey, composer, columnKey, setKey)
        }
        r1.d_2.R(a3.j_2.d, columnModifier, composer)
        // Card order is fixed: provider section first, then `SettingsSectionContent` tagged 0,
        // then tagged 1, then an 8f spacer.
        h5_2.d(fillWidth, null, null, null, z1.f_2.b(1554844137, ProviderSectionContent(otherProviders, providerSectionOptions, viewModel, providerSectionState, activeProviderState, providerSectionDetail, 2), composer), composer,
                196614, 30)
        h5_2.d(fillWidth, null, null, null, z1.f_2.b(252381458, SettingsSectionContent(viewModel, middleSectionState, 0), composer), composer, 196614, 30)
        h5_2.d(fillWidth, null, null, null, z1.f_2.b(1199548401, SettingsSectionContent(viewModel, lastSectionState, 1), composer), composer, 196614, 30)
        z0.b_2.a(androidx.compose.foundation.layout.c_2.c(d2.n_2.a, verticalPadding), composer)
        composer.p(true)
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        scope.d = ViewModelRestart(viewModel, changed, 0)
    }
}

/**
 * A full-width row with a selectable control and a label. It is marked when `selected` equals
 * `option`, and a click hands `option` to `onChange` through `SelectCallback`.
 */
fun showToggleRow(option: String, label: String, selected: String, onChange: c8.k_2, composer: r1.o_2, changed: Int) {
    composer.S(-1370610437)
    // `selected` contributes 256 or 128 and `onChange` 2048 or 1024. `option` and `label` are not
    // checked, so any change to them must arrive through `changed`.
    val dirty = changed or (if (composer.f(selected)) 256 else 128) or (if (composer.h(onChange)) 2048 else 1024)
    if ((dirty and 0x493) == 1170 && composer.x()) {
        composer.L()
    } else {
        val centerVertically: d2.h_2 = d2.b_2.p
        val fillWidth: FillElement = androidx.compose.foundation.layout.c_2.a
        val rowPolicy: z0.z0_2 = z0.y0_2.b(z0.i.a, centerVertically, composer, 48)
        val rowKey = composer.P
        val rowLocals: r1.d1_2 = composer.m()
        val rowModifier: d2.q_2 = d2.a_2.c(fillWidth, composer)
        val nodeFactory: a3.i = a3.j_2.b
        composer.U()
        if (composer.O) {
            composer.l(nodeFactory)
        } else {
            composer.d0()
        }
        r1.d_2.R(a3.j_2.f, rowPolicy, composer)
        r1.d_2.R(a3.j_2.e, rowLocals, composer)
        val setKey: a3.h_2 = a3.j_2.g
        if (composer.O || composer.G() != rowKey) {
            l.k_2.k(rowKey, composer, rowKey, setKey)
        }
        r1.d_2.R(a3.j_2.d, rowModifier, composer)
        val isSelected = selected == option
        // Recreate the click callback when the listener changes
        val invalid = if ((dirty and 0x1c00) == 2048) 1 else 0
        var onClick = composer.G()
        if (invalid != 0 || onClick === r1.l_2.a) {
            onClick = SelectCallback(18, onChange, option)
            composer.a0(onClick)
        }
        f5_2.a(isSelected, onClick as c8.a_2, null, false, null, composer, 0)
        k7_2.b(label, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, (composer.k(q7_2.a) as p7_2).k, composer, 6, 0, 65534)
        composer.p(true)
    }
    val scope: h1_2? = composer.r()
    if (scope != null) {
        // The scope stores all four arguments with the original `changed` and tag 4.
        scope.d = RowRestartScope(option, label, selected, onChange, changed, 4)
    }
}
