/*
 * Renders one fixed button label, chosen by the instance's caseIndex, through the composer passed
 * to invoke. Most cases make a single k7_2.b call with a literal string. Some first draw an icon
 * with w2_2.b and a gap with z0.b_2.a, and two read their text from string resources. The two
 * hand-built icons are created on first use and stored in static fields, ya.f_2.b and j8.f0_2.b,
 * so every later call and every instance reuses the same object. The index never changes after
 * construction, so every call to invoke emits the same label.
 */
package app.ui

import ai.daldedor.mobileclaw.R
import androidx.compose.foundation.layout.c_2
import app.ui.compose.k7_2
import app.ui.compose.w2_2
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer

/** Label content drawn inside buttons, selected by [caseIndex]. */
class ButtonLabelContent(val caseIndex: Int) : c8.o_2<Any?, Any?, Any?, Any?> {
    /**
     * Takes an untyped composer and change flags, the body of a composable lambda (z1.a_2) with a
     * row scope, and emits the label. It returns Unit.
     */
    override fun invoke(scope: Any?, composerObject: Any?, changedObject: Any?): Any? {
        val body: @Composable () -> Unit = { Content() }
        @Suppress("UNCHECKED_CAST")
        (body as (Composer, Int) -> Unit).invoke(composerObject as Composer, changedObject as Int)
        return Unit
    }

    @Composable
    fun Content() {
        val composer = currentComposer
        // The base value that each size and spacing call below builds on.
        val modifier = d2.n_2.a
        run {
            // Each branch emits independent content. Indexes 14 and 15 both show "Use", and 24 and
            // 26 both show "Cancel", so text alone does not tell those indexes apart.
            when (caseIndex) {
                // Every literal-string case passes 6 and 131070 in the trailing arguments. The
                // resource-string cases below pass 0 in the slot after the composer instead.
                0 -> k7_2.b("1", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                1 -> k7_2.b("2", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                2 -> k7_2.b("Clear", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                3 -> k7_2.b(
                    "Grant Overlay Permission", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer,
                    6, 0, 131070
                )
                4 -> k7_2.b("Block", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                5 -> k7_2.b(
                    "Add MCP Server", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                6 -> k7_2.b("Test Task", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                7 -> k7_2.b(
                    "Import Pairing Code", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                8 -> k7_2.b(
                    "Add Device to Fleet", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                9 -> k7_2.b("Ping Status", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                10 -> {
                    // Icon rows follow the order icon, then gap, then text. The icon gets 18f and
                    // the gap 8f here, and null is passed as the second argument of w2_2.b.
                    w2_2.b(bb.s_2.C(), null, c_2.i(modifier, 18f), 0L, composer, 432, 8)
                    z0.b_2.a(c_2.m(modifier, 8f), composer)
                    k7_2.b(
                        "Open Cloud / OpenRouter Model Selector", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0,
                        0, null, composer, 6, 0, 131070
                    )
                }
                11 -> {
                    // Builds the Filled.AutoFixHigh icon once and caches it.
                    var icon: p2.e_2? = ya.f_2.b
                    // The icon is built only while the static field is still null. Once it is
                    // stored, later calls skip all the path construction and reuse the same
                    // object.
                    if (icon == null) {
                        val builder = p2.d_2("Filled.AutoFixHigh", false)
                        val defaultFillType = p2.a0_2.a
                        val fill = k2.m0_2(k2.r_2.b)
                        // The path is filled by a fixed series of calls with literal coordinates.
                        // Changing or reordering any of them changes the drawn shape.
                        val path = ac.e_2(6, 0.toByte())
                        path.m(7.5f, 5.6f)
                        path.k(10.0f, 7.0f)
                        path.k(8.6f, 4.5f)
                        path.k(10.0f, 2.0f)
                        path.k(7.5f, 3.4f)
                        path.k(5.0f, 2.0f)
                        path.l(1.4f, 2.5f)
                        path.k(5.0f, 7.0f)
                        path.f()
                        path.m(19.5f, 15.4f)
                        path.k(17.0f, 14.0f)
                        path.l(1.4f, 2.5f)
                        path.k(17.0f, 19.0f)
                        path.l(2.5f, -1.4f)
                        path.k(22.0f, 19.0f)
                        path.l(-1.4f, -2.5f)
                        path.k(22.0f, 14.0f)
                        path.f()
                        path.m(22.0f, 2.0f)
                        path.l(-2.5f, 1.4f)
                        path.k(17.0f, 2.0f)
                        path.l(1.4f, 2.5f)
                        path.k(17.0f, 7.0f)
                        path.l(2.5f, -1.4f)
                        path.k(22.0f, 7.0f)
                        path.l(-1.4f, -2.5f)
                        path.f()
                        path.m(14.37f, 7.29f)
                        path.h(-0.39f, -0.39f, -1.02f, -0.39f, -1.41f, 0.0f)
                        path.k(1.29f, 18.96f)
                        path.h(-0.39f, 0.39f, -0.39f, 1.02f, 0.0f, 1.41f)
                        path.l(2.34f, 2.34f)
                        path.h(0.39f, 0.39f, 1.02f, 0.39f, 1.41f, 0.0f)
                        path.k(16.7f, 11.05f)
                        path.h(0.39f, -0.39f, 0.39f, -1.02f, 0.0f, -1.41f)
                        path.l(-2.33f, -2.35f)
                        path.f()
                        path.m(13.34f, 12.78f)
                        path.l(-2.12f, -2.12f)
                        path.l(2.44f, -2.44f)
                        path.l(2.12f, 2.12f)
                        path.l(-2.44f, 2.44f)
                        path.f()
                        // The finished path is attached to the builder with the fill before
                        // builder.b() is called. Calling b() first would produce an icon without
                        // this path.
                        p2.d_2.a(builder, path.g, fill)
                        icon = builder.b()
                        // Writing the result back is what makes the cache work. Without it, every
                        // recomposition would rebuild the path.
                        ya.f_2.b = icon
                    }
                    // This row is slightly smaller than the others, with 16f for the icon and 6f
                    // for the gap, compared with 18f and 8f elsewhere.
                    w2_2.b(icon, null, c_2.i(modifier, 16f), 0L, composer, 432, 8)
                    z0.b_2.a(c_2.m(modifier, 6f), composer)
                    k7_2.b("Auto-Tune", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                }
                12 -> {
                    // Builds the Filled.FolderOpen icon once and caches it.
                    var icon: p2.e_2? = j8.f0_2.b
                    // Uses the same lazy-cache pattern as case 11, but stores into j8.f0_2.b, so
                    // the two icons never overwrite each other.
                    if (icon == null) {
                        val builder = p2.d_2("Filled.FolderOpen", false)
                        val defaultFillType = p2.a0_2.a
                        val fill = k2.m0_2(k2.r_2.b)
                        val path = ac.e_2(6, 0.toByte())
                        path.m(20.0f, 6.0f)
                        path.j(-8.0f)
                        path.l(-2.0f, -2.0f)
                        path.k(4.0f, 4.0f)
                        path.h(-1.1f, 0.0f, -1.99f, 0.9f, -1.99f, 2.0f)
                        path.k(2.0f, 18.0f)
                        path.h(0.0f, 1.1f, 0.9f, 2.0f, 2.0f, 2.0f)
                        path.j(16.0f)
                        path.h(1.1f, 0.0f, 2.0f, -0.9f, 2.0f, -2.0f)
                        path.k(22.0f, 8.0f)
                        path.h(0.0f, -1.1f, -0.9f, -2.0f, -2.0f, -2.0f)
                        path.f()
                        path.m(20.0f, 18.0f)
                        path.k(4.0f, 18.0f)
                        path.k(4.0f, 8.0f)
                        path.j(16.0f)
                        path.s(10.0f)
                        path.f()
                        p2.d_2.a(builder, path.g, fill)
                        icon = builder.b()
                        // After the first build, later instances with index 12 read this stored
                        // icon directly.
                        j8.f0_2.b = icon
                    }
                    // This case uses 18f and 8f sizing like case 10, followed by the long
                    // file-import text.
                    w2_2.b(icon, null, c_2.i(modifier, 18f), 0L, composer, 432, 8)
                    z0.b_2.a(c_2.m(modifier, 8f), composer)
                    k7_2.b(
                        "Import Local / QAT .litertlm File From Storage", null, 0L, 0L, null, null, 0L, 0L, 0,
                        false, 0, 0, null, composer, 6, 0, 131070
                    )
                }
                13 -> k7_2.b("Active", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                14 -> k7_2.b("Use", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                15 -> k7_2.b("Use", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                // This case draws an icon with no text. "Delete" is passed as the second argument,
                // whereas the icon rows above pass null there.
                16 -> w2_2.b(ya.f_2.v(), "Delete", c_2.i(modifier, 18f), 0L, composer, 432, 8)
                17 -> k7_2.b(
                    "Retry Download", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                18 -> k7_2.b("Export Crew", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                19 -> k7_2.b(
                    "Save / Update Memory", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                20 -> k7_2.b("Import Crew", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                21 -> k7_2.b(
                    "Create Folder", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                22 -> k7_2.b(
                    "Re-Check All Permissions", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer,
                    6, 0, 131070
                )
                // Confirmation label drawn in the theme's color taken from the composition local.
                23 -> k7_2.b(
                    j8.f0_2.w0(R.string.data_clear_confirm, composer), null,
                    o1.e1_2.a.current.w, 0L,
                    null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131066
                )
                // Index 24 uses the literal "Cancel", while index 25 reads
                // R.string.settings_cancel. They can therefore show different text if that
                // resource differs.
                24 -> k7_2.b("Cancel", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                // The text comes from j8.f0_2.w0 with the composer, and 0 is passed where the
                // literal cases pass 6. Trailing values of 131070 are kept here; case 23, which
                // also passes a color, uses 131066.
                25 -> k7_2.b(
                    j8.f0_2.w0(R.string.settings_cancel, composer), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0,
                    0, null, composer, 0, 0, 131070
                )
                26 -> k7_2.b("Cancel", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                27 -> k7_2.b(
                    "Save & Activate", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0,
                    131070
                )
                28 -> {
                    // Here the icon also receives "Clear" as its second argument. The gap is 4f,
                    // the narrowest of the icon rows.
                    w2_2.b(s2.c_2.x(), "Clear", c_2.i(modifier, 18f), 0L, composer, 432, 8)
                    z0.b_2.a(c_2.m(modifier, 4f), composer)
                    k7_2.b("Clear", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
                }
                else -> k7_2.b("Add Key", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 6, 0, 131070)
            }
        }
    }
}
