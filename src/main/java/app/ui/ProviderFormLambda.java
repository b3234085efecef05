/*
 * Re-issues SettingsScreenKt.SettingsRow with the captured p2.e_2 value, url, token and save
 * callback, using the composer passed as the first argument.
 */
package app.ui;

public final class ProviderFormLambda implements kotlin.jvm.functions.Function2 {
    public final p2.e_2 provider;
    public final java.lang.String url;
    public final java.lang.String token;
    public final kotlin.jvm.functions.Function0 onSave;
    public final int changed;

    public ProviderFormLambda(p2.e_2 provider, java.lang.String url, java.lang.String token, kotlin.jvm.functions.Function0 onSave, int changed) {
        super();
        this.provider = provider;
        this.url = url;
        this.token = token;
        this.onSave = onSave;
        this.changed = changed;
    }

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        r1.o_2 $composer = (r1.o_2) p1;
        ((java.lang.Integer) p2).getClass();
        // changed is OR-ed with 1 before r1.d_2.V, so an even value such as 4 turns into 5 while
        // odd values pass unchanged.
        app.ui.SettingsScreenKt.SettingsRow(this.provider, this.url, this.token, this.onSave, $composer, r1.d_2.V(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
