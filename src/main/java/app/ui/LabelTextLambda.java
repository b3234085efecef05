/*
 * Supplies fixed pieces of settings and dialog UI as two-argument functions, one shared class
 * whose index picks the entry. Each call gets the composer and an Integer of change flags, and in
 * every branch those flags may lead to $composer.L() in place of the output call. Output goes
 * either to o1.k7_2.b with a string literal or a resource lookup, or to o1.w2_2.b with a value
 * from another helper. Indices 0 to 28 each name one entry; anything else gives the default.
 */
package app.ui;

public final class LabelTextLambda implements kotlin.jvm.functions.Function2 {
    /**
     * Fixed at construction, so an instance always produces the same entry and separate instances
     * are needed for different labels.
     */
    public final int index;

    /**
     * No range check happens here; an out-of-range index is accepted and only resolved in invoke,
     * where it falls to the default branch.
     */
    public LabelTextLambda(int index) {
        super();
        this.index = index;
    }

    /**
     * In every branch p1 must be an r1.o_2 and p2 an Integer, or the casts throw
     * ClassCastException; the result is always Unit.INSTANCE.
     */
    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // Each case draws one fixed label or icon, or skips when the composer can reuse the last result.
        switch (index) {
            // Reached for any index not listed below, such as 29 or -1, so a mistyped index shows
            // the device name label instead of failing.
            default: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                // $composer.x() is consulted only when $changed masked with 3 equals 2, e.g. 2 or
                // 6 but not 3 or 7; the && skips it otherwise, and every branch repeats this
                // check.
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    // When adding a case, copy the trailing int arguments from a neighbour with
                    // the same text source: literal-text cases pass 6 in the first slot, while the
                    // resource cases and case 14 pass 0.
                    o1.k7_2.b("Device name", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // The text is looked up per call by passing R.string.data_clear_warning and the
            // composer to j8.f0_2.w0, so unlike the literal cases it follows the app's string
            // resources.
            case 28: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b(j8.f0_2.w0(ai.daldedor.mobileclaw.R.string.data_clear_warning, $composer), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // One of five branches, with 9, 6, 5 and 4, that call o1.w2_2.b; here the second
            // argument of c_2.i comes from o1.k2_2.b, not the fixed 18 used by cases 5 and 4.
            case 27: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.w2_2.b(j8.f0_2.E(), null, androidx.compose.foundation.layout.c_2.i(d2.n_2.a, o1.k2_2.b), 0L, $composer, 48, 8);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 26 is the removal wording that pairs with the add wording of case 22.
            case 26: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Remove Key", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Cases 25 and 24 both label a client id and differ only in wording, so the index
            // alone decides which phrasing appears.
            case 25: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Your OAuth Client ID", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 24: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Client ID", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 23 reads nothing from the instance except index, like every literal branch, so
            // it builds no state of its own.
            case 23: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Provider", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Counterpart of case 26; keep the two in step if the key wording changes.
            case 22: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Add API Key", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Second resource-backed branch, paired by name with case 28: data_clear_title here
            // and data_clear_warning there.
            case 21: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b(j8.f0_2.w0(ai.daldedor.mobileclaw.R.string.data_clear_title, $composer), null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 20 is hint text saying the field may stay blank for one local backend; this
            // branch only supplies the words and checks nothing.
            case 20: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Leave blank for Ollama", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // The optional token label; no branch here checks whether a token was entered.
            case 19: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Bearer Token (optional)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // A sample model id used as placeholder text, separate from the Model ID label
            // produced by cases 17 and 3.
            case 18: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("qwen2.5:32b", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 17 and case 3 pass identical text, so either index gives the same label.
            case 17: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Model ID", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // A sample endpoint ending in /v1, matching the suffix that the case 15 label asks
            // for.
            case 16: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("http://desktop.tail-net.ts.net:11434/v1", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // The label asks for the /v1 suffix, but nothing in this class enforces it.
            case 15: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Base URL (include /v1)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 14 is the only literal-text branch that passes 0 instead of 6 in the first
            // trailing int slot, like the resource cases.
            case 14: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("This wipes the Base URL and Bearer Token, then switches to another configured provider (or resets to default if none).", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Title wording for the confirmation whose body text is case 14.
            case 13: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Clear custom endpoint?", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 12 labels an optional changelog note; it sets no value.
            case 12: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("What changed? (optional changelog note)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 11 labels a plan or context field.
            case 11: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Current Plan / Context", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // The wording describes version handling that this branch does not perform; it only
            // supplies the text.
            case 10: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Topic (reuse same topic to update version)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Cases 9 and 6 also pass a description string and the w field of
            // $composer.k(o1.e1_2.a), cast to o1.c1_2.
            case 9: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.w2_2.b(ya.f_2.v(), "Delete folder", null, o1.MaterialNamesKt.errorColor($composer, 0), $composer, 48, 4);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 8 labels an optional description field.
            case 8: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Description (optional)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 7's label carries its example folder name inside the text itself.
            case 7: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Folder Name (e.g. Client: Acme Corp)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Same shape as case 9 with ya.f_2.v() as the first argument; only the description
            // text differs.
            case 6: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.w2_2.b(ya.f_2.v(), "Archive", null, o1.MaterialNamesKt.errorColor($composer, 0), $composer, 48, 4);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Cases 5 and 4 share the c_2.i(d2.n_2.a, 18) modifier and trailing 432, 8; case 5
            // passes a null description and bb.s_2.H() as its first argument.
            case 5: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.w2_2.b(bb.s_2.H(), null, androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 18), 0L, $composer, 432, 8);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Takes its first argument from k8.e_2.T() and, unlike case 5, gives a description
            // string.
            case 4: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.w2_2.b(k8.e_2.T(), "Cancel", androidx.compose.foundation.layout.c_2.i(d2.n_2.a, 18), 0L, $composer, 432, 8);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Duplicate of case 17's text.
            case 3: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Model ID", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Same field as case 15 with different wording, embedding a sample address with
            // placeholder octets.
            case 2: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Base URL (e.g. http://100.x.y.z:11434/v1)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 1 labels an optional read token field for gated repositories.
            case 1: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("Optional HF Read Token (for gated Gemma repos)", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            // Case 0 is hint text giving example model names.
            case 0: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    o1.k7_2.b("e.g. gemma or qwen", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 6, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
