/*
 * Draws one of nineteen settings fragments, chosen by kind, and each fragment reads the one shared
 * state value and casts it to the type it needs: Boolean, AiProvider or String. invoke is the only
 * entry point. Every branch first tests the low two bits of changed together with composer.x(),
 * and calls only composer.L() when both hold. Click and change handlers are StateAction,
 * StateCallback or StateValueCallback objects wrapping the same state with an integer code. They
 * are built only when composer.G() returns the empty marker, and are then passed to composer.a0.
 * Kind 10 nests kinds 11 and 12 over the same state, so the title and back button track one screen
 * id.
 */
package app.chat2

import ai.daldedor.mobileclaw.R
import androidx.compose.ui.text.font.FontWeight
import app.actions.fabContent
import app.agent.AiProvider
import app.settings.inputLabel
import app.settings.inputPlaceholder
import app.settings.textButtonContent
import app.ui.StateCallback
import app.ui.StateValueCallback
import app.ui.lambda106
import app.ui.lambda57
import app.ui.lambda60
import app.ui.lambda66
import app.ui.lambda75
import app.ui.compose.h5_2
import app.ui.compose.k7_2
import app.ui.compose.o7_2
import app.ui.compose.r2_2
import app.ui.compose.u4
import app.ui.compose.w2_2

// Composable bodies for the settings screens; kind selects which one is drawn.
class SettingsContent(
    val state: r1.t0_2<*>,
    val kind: Int
) : Function2<r1.o_2, Int, Unit> {
    /**
     * Dispatches on kind, which is fixed at construction, so one instance always draws the same
     * fragment. changed is read only through its low two bits. For example, changed=6 gives 6 and
     * 3 = 2, so composer.x() is asked, while changed=5 gives 1, so the fragment is drawn without
     * asking. Each branch ends in either composer.L() or its drawing calls, never both.
     */
    override fun invoke(
        composer: r1.o_2,
        changed: Int
    ) {
        // The marker that composer.G() results are compared against with ===. Because the test is
        // identity, only this exact object makes a branch build a new handler.
        val empty = r1.l_2.a
        // Kinds 0 to 18 have their own branches. Any other value, negatives included, falls
        // through to the text-field branch at the end.
        when (kind) {
            0 -> {
                // Only when changed and 3 equals 2 is composer.x() consulted. A true result runs
                // composer.L() instead of any icon lookup or drawing.
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // state.value must be a Boolean here, and a null or any other type makes the
                    // cast throw. true selects the icon held in j8.f0_2.c and false the one in
                    // j6.y_2.d_3.
                    var icon: p2.e_2?
                    if (state.value as Boolean) {
                        icon = j8.f0_2.c
                        // The icon is built only while its slot is null, and the result is written
                        // back below. Later draws therefore read the stored object instead of
                        // rebuilding the path.
                        if (icon == null) {
                            val builder = p2.d_2("Filled.MicOff", false)
                            val defaultFillType = p2.a0_2.a
                            val fill = k2.m0_2(k2.r_2.b)
                            val path = ac.e_2(6, 0.toByte())
                            path.m(19f, 11f)
                            path.j(-1.7f)
                            path.h(0f, 0.74f, -0.16f, 1.43f, -0.43f, 2.05f)
                            path.l(1.23f, 1.23f)
                            path.h(0.56f, -0.98f, 0.9f, -2.09f, 0.9f, -3.28f)
                            path.f()
                            path.m(14.98f, 11.17f)
                            path.h(0f, -0.06f, 0.02f, -0.11f, 0.02f, -0.17f)
                            path.k(15f, 5f)
                            path.h(0f, -1.66f, -1.34f, -3f, -3f, -3f)
                            path.n(9f, 3.34f, 9f, 5f)
                            path.s(0.18f)
                            path.l(5.98f, 5.99f)
                            path.f()
                            path.m(4.27f, 3f)
                            path.k(3f, 4.27f)
                            path.l(6.01f, 6.01f)
                            path.k(9.01f, 11f)
                            path.h(0f, 1.66f, 1.33f, 3f, 2.99f, 3f)
                            path.h(0.22f, 0f, 0.44f, -0.03f, 0.65f, -0.08f)
                            path.l(1.66f, 1.66f)
                            path.h(-0.71f, 0.33f, -1.5f, 0.52f, -2.31f, 0.52f)
                            path.h(-2.76f, 0f, -5.3f, -2.1f, -5.3f, -5.1f)
                            path.k(5f, 11f)
                            path.h(0f, 3.41f, 2.72f, 6.23f, 6f, 6.72f)
                            path.k(11f, 21f)
                            path.j(2f)
                            path.s(-3.28f)
                            path.h(0.91f, -0.13f, 1.77f, -0.45f, 2.54f, -0.9f)
                            path.k(19.73f, 21f)
                            path.k(21f, 19.73f)
                            path.k(4.27f, 3f)
                            path.f()
                            // The accumulated path.g and the solid fill go to the builder in one
                            // call. After that, builder.b() produces the icon that is stored in
                            // the slot.
                            p2.d_2.a(builder, path.g, fill)
                            icon = builder.b()
                            j8.f0_2.c = icon
                        }
                    } else {
                        // The unmuted icon has its own slot, so caching one state never overwrites
                        // the other state's icon.
                        icon = j6.y_2.d_3
                        if (icon == null) {
                            val builder = p2.d_2("Filled.Mic", false)
                            val defaultFillType = p2.a0_2.a
                            val fill = k2.m0_2(k2.r_2.b)
                            val path = d.b_2.c(12f, 14f)
                            path.h(1.66f, 0f, 2.99f, -1.34f, 2.99f, -3f)
                            path.k(15f, 5f)
                            path.h(0f, -1.66f, -1.34f, -3f, -3f, -3f)
                            path.n(9f, 3.34f, 9f, 5f)
                            path.s(6f)
                            path.h(0f, 1.66f, 1.34f, 3f, 3f, 3f)
                            path.f()
                            path.m(17.3f, 11f)
                            path.h(0f, 3f, -2.54f, 5.1f, -5.3f, 5.1f)
                            path.n(6.7f, 14f, 6.7f, 11f)
                            path.k(5f, 11f)
                            path.h(0f, 3.41f, 2.72f, 6.23f, 6f, 6.72f)
                            path.k(11f, 21f)
                            path.j(2f)
                            path.s(-3.28f)
                            path.h(3.28f, -0.48f, 6f, -3.3f, 6f, -6.72f)
                            path.j(-1.7f)
                            path.f()
                            p2.d_2.a(builder, path.g, fill)
                            icon = builder.b()
                            j6.y_2.d_3 = icon
                        }
                    }
                    // Description and tint follow the same flag as the icon. true pairs the
                    // "Filled.MicOff" icon with "Stop recording", and false pairs "Filled.Mic"
                    // with "Start voice input".
                    val contentDescription: String =
                        if (state.value as Boolean) "Stop recording" else "Start voice input"
                    val tint: Long
                    if (state.value as Boolean) {
                        // Each tint branch opens composer.Q with its own key and closes with
                        // composer.p(false) after its composer.k read. This keeps both paths in
                        // the same Q/p pairing.
                        composer.Q(-1534118350)
                        // While the flag is true, the tint is field w of the o1.c1_2 value
                        // returned by composer.k(o1.e1_2.a). The cast throws if that lookup yields
                        // another type.
                        tint = (composer.k(o1.e1_2.a) as o1.c1_2).w
                        composer.p(false)
                    } else {
                        composer.Q(-1534116321)
                        // Otherwise the tint is k2.r_2.b applied to 0.6f and field q of the same
                        // o1.c1_2 value, so the idle tint comes from a different field than the
                        // active one.
                        tint = k2.r_2.b(0.6f, (composer.k(o1.e1_2.a) as o1.c1_2).q)
                        composer.p(false)
                    }
                    // The chosen icon, its description and the computed tint are passed together,
                    // with null in the third position.
                    w2_2.b(icon, contentDescription, null, tint, composer, 0, 4)
                }
            }
            // Draws r2_2.a with fabContent as its content, and uses StateAction code 10 as the
            // click handler.
            1 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // composer.G() is checked first, and a new StateAction(state, 10) is built and
                    // passed to composer.a0 only when it returns the empty marker. Unlike kind 12,
                    // composer.f(state) is not consulted, so a handler built around an earlier
                    // state object is kept.
                    var onClick = composer.G()
                    if (onClick === empty) {
                        onClick = StateAction(state, 10)
                        composer.a0(onClick)
                    }
                    // The stored object is cast to Function0<Unit>. Whatever composer.G() returned
                    // must implement it, or the cast throws.
                    r2_2.a(
                        onClick as Function0<Unit>, null, null, 0L, 0L, null, fabContent,
                        composer, 12582918, 126
                    )
                }
            }
            // Kinds 2, 7 and 15 share this body. The Boolean from state goes to o1.b2_2.a.a with
            // null as the second argument and 384 as the last.
            2 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    o1.b2_2.a.a(state.value as Boolean, null, composer, 384)
                }
            }
            // Builds the label from the provider's displayName: a displayName of "X" yields "X API
            // Key". state.value must be an AiProvider.
            3 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(
                        (state.value as AiProvider).displayName + " API Key", null, 0L, 0L, null, null, 0L,
                        0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // The label depends on keyOptional. true gives "Optional API Key / Token" and false
            // gives "API Key".
            4 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(
                        if ((state.value as AiProvider).keyOptional) "Optional API Key / Token" else "API Key",
                        null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Shows the provider's own hint text unchanged, through the same k7_2.b call as the
            // other labels.
            5 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(
                        (state.value as AiProvider).hint, null, 0L, 0L, null, null, 0L, 0L, 0,
                        false, 0, 0, null, composer, 0, 0, 131070
                    )
                }
            }
            // Compares state.value to AiProvider.OPENROUTER with ==, so no cast happens here.
            // OPENROUTER shows "e.g. qwen/qwen3-coder:free", and every other value, including
            // null, shows "e.g. qwen3-coder:latest".
            6 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    k7_2.b(
                        if (state.value == AiProvider.OPENROUTER) "e.g. qwen/qwen3-coder:free"
                        else "e.g. qwen3-coder:latest", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0,
                        null, composer, 0, 0, 131070
                    )
                }
            }
            7 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    o1.b2_2.a.a(state.value as Boolean, null, composer, 384)
                }
            }
            // Visibility icon. true draws "Filled.Visibility" described as "Hide", and false draws
            // "Filled.VisibilityOff" described as "Show". Each is stored in its own slot, as the
            // microphone icons are.
            8 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var icon: p2.e_2?
                    if (state.value as Boolean) {
                        // Built only while p5.w_2.i_2 is null, then stored there, so later draws
                        // with the flag true reuse it.
                        icon = p5.w_2.i_2
                        if (icon == null) {
                            val builder = p2.d_2("Filled.Visibility", false)
                            val defaultFillType = p2.a0_2.a
                            val fill = k2.m0_2(k2.r_2.b)
                            val path = d.b_2.c(12f, 4.5f)
                            path.g(7f, 4.5f, 2.73f, 7.61f, 1f, 12f)
                            path.h(1.73f, 4.39f, 6f, 7.5f, 11f, 7.5f)
                            path.o(9.27f, -3.11f, 11f, -7.5f)
                            path.h(-1.73f, -4.39f, -6f, -7.5f, -11f, -7.5f)
                            path.f()
                            path.m(12f, 17f)
                            path.h(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
                            path.o(2.24f, -5f, 5f, -5f)
                            path.o(5f, 2.24f, 5f, 5f)
                            path.o(-2.24f, 5f, -5f, 5f)
                            path.f()
                            path.m(12f, 9f)
                            path.h(-1.66f, 0f, -3f, 1.34f, -3f, 3f)
                            path.o(1.34f, 3f, 3f, 3f)
                            path.o(3f, -1.34f, 3f, -3f)
                            path.o(-1.34f, -3f, -3f, -3f)
                            path.f()
                            p2.d_2.a(builder, path.g, fill)
                            icon = builder.b()
                            p5.w_2.i_2 = icon
                        }
                    } else {
                        // The hidden-state icon uses qc.g_2.e, so the two visibility icons are
                        // cached independently.
                        icon = qc.g_2.e
                        if (icon == null) {
                            val builder = p2.d_2("Filled.VisibilityOff", false)
                            val defaultFillType = p2.a0_2.a
                            val fill = k2.m0_2(k2.r_2.b)
                            val path = d.b_2.c(12f, 7f)
                            path.h(2.76f, 0f, 5f, 2.24f, 5f, 5f)
                            path.h(0f, 0.65f, -0.13f, 1.26f, -0.36f, 1.83f)
                            path.l(2.92f, 2.92f)
                            path.h(1.51f, -1.26f, 2.7f, -2.89f, 3.43f, -4.75f)
                            path.h(-1.73f, -4.39f, -6f, -7.5f, -11f, -7.5f)
                            path.h(-1.4f, 0f, -2.74f, 0.25f, -3.98f, 0.7f)
                            path.l(2.16f, 2.16f)
                            path.g(10.74f, 7.13f, 11.35f, 7f, 12f, 7f)
                            path.f()
                            path.m(2f, 4.27f)
                            path.l(2.28f, 2.28f)
                            path.l(0.46f, 0.46f)
                            path.g(3.08f, 8.3f, 1.78f, 10.02f, 1f, 12f)
                            path.h(1.73f, 4.39f, 6f, 7.5f, 11f, 7.5f)
                            path.h(1.55f, 0f, 3.03f, -0.3f, 4.38f, -0.84f)
                            path.l(0.42f, 0.42f)
                            path.k(19.73f, 22f)
                            path.k(21f, 20.73f)
                            path.k(3.27f, 3f)
                            path.k(2f, 4.27f)
                            path.f()
                            path.m(7.53f, 9.8f)
                            path.l(1.55f, 1.55f)
                            path.h(-0.05f, 0.21f, -0.08f, 0.43f, -0.08f, 0.65f)
                            path.h(0f, 1.66f, 1.34f, 3f, 3f, 3f)
                            path.h(0.22f, 0f, 0.44f, -0.03f, 0.65f, -0.08f)
                            path.l(1.55f, 1.55f)
                            path.h(-0.67f, 0.33f, -1.41f, 0.53f, -2.2f, 0.53f)
                            path.h(-2.76f, 0f, -5f, -2.24f, -5f, -5f)
                            path.h(0f, -0.79f, 0.2f, -1.53f, 0.53f, -2.2f)
                            path.f()
                            path.m(11.84f, 9.02f)
                            path.l(3.15f, 3.15f)
                            path.l(0.02f, -0.16f)
                            path.h(0f, -1.66f, -1.34f, -3f, -3f, -3f)
                            path.l(-0.17f, 0.01f)
                            path.f()
                            p2.d_2.a(builder, path.g, fill)
                            icon = builder.b()
                            qc.g_2.e = icon
                        }
                    }
                    // Unlike kind 0, the tint argument is 0L rather than a computed colour, and
                    // the last argument is 12.
                    w2_2.b(icon, if (state.value as Boolean) "Hide" else "Show", null, 0L, composer, 0, 12)
                }
            }
            // Text button through h5_2.j with lambda57 as content. StateAction code 19 is its
            // handler, created only when composer.G() returns the empty marker.
            9 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var onClick = composer.G()
                    if (onClick === empty) {
                        onClick = StateAction(state, 19)
                        composer.a0(onClick)
                    }
                    h5_2.j(
                        onClick as Function0<Unit>, null, false, null, null, null, lambda57, composer,
                        805306374, 510
                    )
                }
            }
            // Top bar. Kinds 11 and 12 are wrapped as new SettingsContent instances over this same
            // state and passed as title and navigationIcon to o1.u_2.b, so both react to the same
            // screen-id string.
            10 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // Each nested instance is paired with its own fixed integer key in z1.f_2.b,
                    // and the two instances differ only in kind.
                    val title = z1.f_2.b(2055123025, SettingsContent(state, 11), composer)
                    val navigationIcon = z1.f_2.b(-835975085, SettingsContent(state, 12), composer)
                    val defaultInset = o7_2.a
                    // The seventh argument is o7_2.b applied to field p of the same o1.c1_2 value
                    // that kind 0 reads its tints from.
                    o1.u_2.b(
                        title, null, navigationIcon, null, 0f, null,
                        o7_2.b((composer.k(o1.e1_2.a) as o1.c1_2).p, 0L, composer, 30), composer,
                        390, 186
                    )
                }
            }
            // Maps the current screen id to a title. Ids with a string resource resolve through
            // j8.f0_2.w0, and the rest use literal text. For example, "preflight" yields "Setup &
            // Preflight Check", while an unknown id such as "x" gets the same settings_title
            // resource as "main".
            11 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    // state.value must be a String. A null or other type makes this cast throw
                    // before any title is chosen.
                    val value = state.value as String
                    val title: String
                    // Every case wraps its work in composer.Q with a distinct key and
                    // composer.p(false). Resource cases call w0 between the two, while literal
                    // cases assign after p because a literal needs no composer.
                    when (value) {
                        "device" -> {
                            composer.Q(-2108162028)
                            title = j8.f0_2.w0(R.string.settings_device, composer)
                            composer.p(false)
                        }
                        "preflight" -> {
                            composer.Q(406162425)
                            composer.p(false)
                            title = "Setup & Preflight Check"
                        }
                        "provider" -> {
                            composer.Q(-2108178983)
                            title = j8.f0_2.w0(R.string.settings_ai_provider, composer)
                            composer.p(false)
                        }
                        "connectors" -> {
                            composer.Q(-2108166120)
                            title = j8.f0_2.w0(R.string.settings_connectors, composer)
                            composer.p(false)
                        }
                        "advanced" -> {
                            composer.Q(-1582534356)
                            composer.p(false)
                            title = "Advanced"
                        }
                        "data" -> {
                            composer.Q(-2108160262)
                            title = j8.f0_2.w0(R.string.settings_data_storage, composer)
                            composer.p(false)
                        }
                        "main" -> {
                            composer.Q(-2108180845)
                            title = j8.f0_2.w0(R.string.settings_title, composer)
                            composer.p(false)
                        }
                        "about" -> {
                            composer.Q(-2108158285)
                            title = j8.f0_2.w0(R.string.settings_about, composer)
                            composer.p(false)
                        }
                        "fleet" -> {
                            composer.Q(-567187973)
                            composer.p(false)
                            title = "Tailscale Fleet & Playbooks"
                        }
                        "memory-vaults" -> {
                            composer.Q(546659544)
                            composer.p(false)
                            title = "Memory Vaults & Backup"
                        }
                        "worker-mode" -> {
                            composer.Q(497453920)
                            composer.p(false)
                            title = "Worker & Tailscale Mode"
                        }
                        "reports" -> {
                            composer.Q(-14356339)
                            composer.p(false)
                            title = "Task Reports & Checkpoints"
                        }
                        "permissions" -> {
                            composer.Q(-2108164007)
                            title = j8.f0_2.w0(R.string.settings_permissions, composer)
                            composer.p(false)
                        }
                        "local-models" -> {
                            composer.Q(-1338624527)
                            composer.p(false)
                            title = "Models (Local & Cloud)"
                        }
                        "customization" -> {
                            composer.Q(1663786931)
                            composer.p(false)
                            title = "Appearance, Capsule & Guardrails"
                        }
                        else -> {
                            // The fallback reuses settings_title under its own Q key, separate
                            // from the key used for "main", so both show the same text through
                            // different keys.
                            composer.Q(-2108155693)
                            title = j8.f0_2.w0(R.string.settings_title, composer)
                            composer.p(false)
                        }
                    }
                    // The chosen title goes to the same k7_2.b call as kinds 3 to 6, but with
                    // FontWeight.Bold in the fifth position and trailing integers 196608 and 131038
                    // instead of 0 and 131070.
                    k7_2.b(
                        title, null, 0L, 0L, FontWeight.Bold, null, 0L, 0L, 0, false, 0, 0, null, composer,
                        196608, 0, 131038
                    )
                }
            }
            // Back button, drawn only when the screen id is not "main". On "main", only an empty
            // Q/p pair runs, so no navigation button appears there.
            12 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else if (state.value != "main") {
                    // Reached whenever state.value is not the string "main". The != comparison
                    // needs no cast, so a null value also lands here.
                    composer.Q(1981647730)
                    // Only this handler is rebuilt when composer.f(state) returns true, as well as
                    // when G returns the empty marker. This lets StateAction code 20 be replaced
                    // when a different state object arrives.
                    val stateChanged = composer.f(state)
                    var onClick = composer.G()
                    if (stateChanged || onClick === empty) {
                        onClick = StateAction(state, 20)
                        composer.a0(onClick)
                    }
                    // h5_2.h draws lambda60 as the button content and uses the handler just
                    // obtained.
                    h5_2.h(onClick as Function0<Unit>, null, false, null, lambda60, composer, 196608, 30)
                    composer.p(false)
                } else {
                    composer.Q(1981860111)
                    composer.p(false)
                }
            }
            // Kinds 13, 14, 17 and 18 are text buttons like kind 9 and differ only in handler and
            // content. Here the handler is StateAction code 27 and the content is lambda66.
            13 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var onClick = composer.G()
                    if (onClick === empty) {
                        onClick = StateAction(state, 27)
                        composer.a0(onClick)
                    }
                    h5_2.j(
                        onClick as Function0<Unit>, null, false, null, null, null, lambda66, composer,
                        805306374, 510
                    )
                }
            }
            14 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var onClick = composer.G()
                    if (onClick === empty) {
                        // Uses StateCallback code 0 rather than a StateAction. Like the other
                        // handlers, it is created only when composer.G() returns the empty marker.
                        onClick = StateCallback(state, 0)
                        composer.a0(onClick)
                    }
                    h5_2.j(
                        onClick as Function0<Unit>, null, false, null, null, null, lambda75, composer,
                        805306374, 510
                    )
                }
            }
            // Same body as kinds 2 and 7: the Boolean from state goes to o1.b2_2.a.a.
            15 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    o1.b2_2.a.a(state.value as Boolean, null, composer, 384)
                }
            }
            // Expand/collapse icon. true shows a.a_2.r() with "Collapse", and false shows
            // s2.c_2.A() with "Expand", tinted with field s of the o1.c1_2 value. These icons come
            // from calls rather than the null-checked slots used by kinds 0 and 8.
            16 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    w2_2.b(
                        if (state.value as Boolean) a.a_2.r() else s2.c_2.A(),
                        if (state.value as Boolean) "Collapse" else "Expand", null,
                        (composer.k(o1.e1_2.a) as o1.c1_2).s, composer, 0, 4
                    )
                }
            }
            17 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var onClick = composer.G()
                    if (onClick === empty) {
                        // StateCallback code 2 is the handler, with lambda106 as the button
                        // content.
                        onClick = StateCallback(state, 2)
                        composer.a0(onClick)
                    }
                    h5_2.j(
                        onClick as Function0<Unit>, null, false, null, null, null, lambda106, composer,
                        805306374, 510
                    )
                }
            }
            18 -> {
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    var onClick = composer.G()
                    if (onClick === empty) {
                        // StateCallback code 4 is the handler, with textButtonContent as the
                        // button content.
                        onClick = StateCallback(state, 4)
                        composer.a0(onClick)
                    }
                    h5_2.j(
                        onClick as Function0<Unit>, null, false, null, null, null, textButtonContent,
                        composer, 805306374, 510
                    )
                }
            }
            else -> {
                // Fallback text field for every kind outside 0 to 18. state.value must be a
                // String.
                if ((changed and 3) == 2 && composer.x()) {
                    composer.L()
                } else {
                    val value = state.value as String
                    val fillMaxWidth = androidx.compose.foundation.layout.c_2.a
                    // Typing goes through StateValueCallback code 15, created only when
                    // composer.G() returns the empty marker. Because composer.f(state) is not
                    // checked, the callback keeps the state it was first built with.
                    var onValueChange = composer.G()
                    if (onValueChange === empty) {
                        onValueChange = StateValueCallback(state, 15)
                        composer.a0(onValueChange)
                    }
                    // This branch never writes state itself. The text shown is whatever
                    // state.value held on the pass that drew it, with inputLabel and
                    // inputPlaceholder as the label and placeholder content.
                    u4.a(
                        value, onValueChange as Function1<String, Unit>, fillMaxWidth, false, false, null,
                        inputLabel, inputPlaceholder, null, null, null, null, true, 0, 0, null, null, composer,
                        14156208, 12582912, 8257336
                    )
                }
            }
        }
    }
}
