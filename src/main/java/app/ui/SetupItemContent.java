/*
 * Captures the arguments of one SettingsScreenKt.SetupItem call so the same call can be repeated
 * later through the two-argument function interface, with the composer taken from the first
 * argument at call time.
 */
package app.ui;

public final class SetupItemContent implements kotlin.jvm.functions.Function2 {
    public final java.lang.String label;
    public final java.lang.String placeholder;
    public final boolean singleLine;
    public final boolean enabled;
    public final java.lang.String value;
    public final kotlin.jvm.functions.Function0 trailingAction;
    public final int minLines;
    public final int maxLines;

    public SetupItemContent(java.lang.String label, java.lang.String placeholder, boolean singleLine, boolean enabled, java.lang.String value, kotlin.jvm.functions.Function0 trailingAction, int minLines, int maxLines) {
        super();
        this.label = label;
        this.placeholder = placeholder;
        this.singleLine = singleLine;
        this.enabled = enabled;
        this.value = value;
        this.trailingAction = trailingAction;
        this.minLines = minLines;
        this.maxLines = maxLines;
    }

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        // p1 must be an r1.o_2 and p2 an Integer, or the casts throw ClassCastException; the
        // Integer's value is never read.
        r1.o_2 $composer = (r1.o_2) p1;
        ((java.lang.Integer) p2).getClass();
        // minLines goes to r1.d_2.V with its lowest bit forced on, so 4 becomes 5 and 5 stays 5,
        // while maxLines is passed unchanged as the last argument.
        app.ui.SettingsScreenKt.SetupItem(this.label, this.placeholder, this.singleLine, this.enabled, this.value, this.trailingAction, $composer, r1.d_2.V(this.minLines | 1), this.maxLines);
        return kotlin.Unit.INSTANCE;
    }
}
