/*
 * Resets two holders in one step: types 0 and 1 clear textState to null and flagState to an empty
 * string, and any other type sets them to false and true.
 */
package app.ui;

public final class ResetFieldsAction implements kotlin.jvm.functions.Function0 {
    public final r1.t0_2 textState;

    public ResetFieldsAction(r1.t0_2 textState, r1.t0_2 flagState, int type) {
        super();
        this.type = type;
        this.textState = textState;
        this.flagState = flagState;
    }

    public final int type;
    public final r1.t0_2 flagState;

    @java.lang.Override()
    public final java.lang.Object invoke() {
        switch (type) {
            // Cases 0 and 1 are identical, so either code yields the same reset.
            case 0:
                textState.setValue(null);
                flagState.setValue("");
                return kotlin.Unit.INSTANCE;
            case 1:
                textState.setValue(null);
                flagState.setValue("");
                return kotlin.Unit.INSTANCE;
            default:
                // The default branch stores Booleans where the other branches store null and a
                // String, so the holders must accept both kinds of value.
                textState.setValue(java.lang.Boolean.valueOf(false));
                flagState.setValue(java.lang.Boolean.valueOf(true));
                return kotlin.Unit.INSTANCE;
        }
    }
}
