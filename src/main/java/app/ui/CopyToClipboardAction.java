/*
 * Copies text to the clipboard through SettingsScreens.copyToClipboard and confirms it with a
 * short toast, the clip label and toast wording depending on type.
 */
package app.ui;

public final class CopyToClipboardAction implements kotlin.jvm.functions.Function0 {
    public final android.content.Context context;
    public final java.lang.String text;

    public CopyToClipboardAction(android.content.Context context, java.lang.String text, int type) {
        super();
        this.type = type;
        this.context = context;
        this.text = text;
    }

    @java.lang.Override()
    public final java.lang.Object invoke() {
        // Only 0 selects the endpoint URL wording; every other type, negatives included, uses the
        // pairing code label and message.
        switch (type) {
            case 0:
                app.ui.SettingsScreens.copyToClipboard(this.context, "Worker URL", this.text);
                // The toast is shown only after the copy call returns, so a copy that throws shows
                // no confirmation.
                android.widget.Toast.makeText(this.context, "Endpoint URL copied", android.widget.Toast.LENGTH_SHORT).show();
                return kotlin.Unit.INSTANCE;
            default:
                app.ui.SettingsScreens.copyToClipboard(this.context, "Tailscale Pairing Code", this.text);
                android.widget.Toast.makeText(this.context, "Pairing code copied", android.widget.Toast.LENGTH_SHORT).show();
                return kotlin.Unit.INSTANCE;
        }
    }

    public final int type;
}
