/*
 * Re-invokes SettingsScreens.InfoRow with the captured title, hint, secret flag and change
 * callback, using the composer given as the first argument.
 */
package app.ui;

public final class ProviderFieldLambda implements kotlin.jvm.functions.Function2 {
    public final java.lang.String title;
    public final java.lang.String hint;
    public final boolean isSecret;
    public final kotlin.jvm.functions.Function1 onValueChange;
    public final int changed;

    public ProviderFieldLambda(java.lang.String title, java.lang.String hint, boolean isSecret, kotlin.jvm.functions.Function1 onValueChange, int changed) {
        super();
        this.title = title;
        this.hint = hint;
        this.isSecret = isSecret;
        this.onValueChange = onValueChange;
        this.changed = changed;
    }

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        r1.o_2 $composer = (r1.o_2) p1;
        ((java.lang.Integer) p2).getClass();
        // changed has its lowest bit set before r1.d_2.V, so 0 becomes 1 and 6 becomes 7; the
        // Integer in p2 is only cast, never read.
        app.ui.SettingsScreens.InfoRow(this.title, this.hint, this.isSecret, this.onValueChange, $composer, r1.d_2.V(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
