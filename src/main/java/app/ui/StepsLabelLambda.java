/*
 * Supplies a text entry built from an integer in one of two formats chosen by kind: kind 0 appends
 * a steps suffix, and any other kind maps the number to a fixed label with a memory range.
 */
package app.ui;

public final class StepsLabelLambda implements kotlin.jvm.functions.Function2 {
    public final int value;

    public StepsLabelLambda(int value, int kind) {
        super();
        this.kind = kind;
        this.value = value;
    }

    public final int kind;

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        switch (kind) {
            case 0: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    // The number is concatenated as is, so 25 gives 25 steps and 1 gives 1 steps,
                    // with no singular form.
                    o1.k7_2.b(this.value + " steps", null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
            default: {
                androidx.compose.runtime.Composer $composer = (androidx.compose.runtime.Composer) p1;
                int $changed = ((java.lang.Integer) p2).intValue();
                if (($changed & 3) == 2 && $composer.getSkipping()) {
                    $composer.skipToGroupEnd();
                } else {
                    java.lang.String stepLabels;
                    // Only 2048, 4096 and 8192 match exactly; every other value, such as 1024 or
                    // 32768, falls to the label naming 16384, so the shown number can differ from
                    // value.
                    switch (value) {
                        case 2048:
                            stepLabels = "2048 (4 GB)";
                            break;
                        case 4096:
                            stepLabels = "4096 (6\u20138 GB)";
                            break;
                        case 8192:
                            stepLabels = "8192 (8\u201312 GB)";
                            break;
                        default:
                            // A value of 0 or a negative also lands here, since nothing rejects
                            // values below the smallest case.
                            stepLabels = "16384 (12 GB+)";
                            break;
                    }
                    java.lang.String stepLabel = stepLabels;
                    o1.k7_2.b(stepLabel, null, 0L, 0L, null, null, 0L, 0L, 0, false, 0, 0, null, $composer, 0, 0, 131070);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
