/*
 * Repeats a SettingsScreenKt.ToolItem call with the captured view model, provider and item string,
 * taking the composer from the first argument.
 */
package app.ui;

public final class SettingsItemLambda implements kotlin.jvm.functions.Function2 {
    public final app.ui.AssistantViewModel viewModel;

    public SettingsItemLambda(app.ui.AssistantViewModel viewModel, app.agent.AiProvider text, java.lang.String item, int changed) {
        super();
        this.viewModel = viewModel;
        this.text = text;
        this.item = item;
        this.changed = changed;
    }

    public final int changed;
    public final java.lang.String item;
    public final app.agent.AiProvider text;

    @java.lang.Override()
    public final java.lang.Object invoke(java.lang.Object p1, java.lang.Object p2) {
        r1.o_2 $composer = (r1.o_2) p1;
        ((java.lang.Integer) p2).intValue();
        // The stored changed value gets its lowest bit set before r1.d_2.V, e.g. 8 becomes 9 and 9
        // stays 9.
        app.ui.SettingsScreenKt.ToolItem(this.viewModel, this.text, this.item, $composer, r1.d_2.V(this.changed | 1));
        return kotlin.Unit.INSTANCE;
    }
}
