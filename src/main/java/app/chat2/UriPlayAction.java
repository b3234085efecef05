/*
 * Zero-argument callable that chooses among three actions. When isEnabled is true it runs
 * onEnabled. Otherwise, if the pending holder has an AttachmentState, it passes that state's uri
 * and mimeType to onPlay and clears the holder. With nothing pending it runs onDisabled.
 */
package app.chat2;

import android.net.Uri;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class UriPlayAction implements Function0<kotlin.Unit> {
    public final boolean isEnabled;
    public final Function0 onEnabled;

    public final Function2 onPlay;
    public final Function0 onDisabled;

    public final MutableState pending;

    public UriPlayAction(boolean isEnabled, Function0 onEnabled, Function2 onPlay, Function0 onDisabled, MutableState pending) {
        this.isEnabled = isEnabled;
        this.onEnabled = onEnabled;
        this.onPlay = onPlay;
        this.onDisabled = onDisabled;
        this.pending = pending;
    }

    @Override
    public final kotlin.Unit invoke() {
        // isEnabled is fixed at construction, and when it is true the pending holder is not read
        // at all.
        if (this.isEnabled) {
            this.onEnabled.invoke();
        } else {
            AttachmentState attachmentState = (AttachmentState) this.pending.getValue();
            if (attachmentState != null) {
                Uri uri = attachmentState.getUri();
                String mimeType = attachmentState.getMimeType();
                this.onPlay.invoke(uri, mimeType);
                // Clearing after onPlay hands each attachment over only once. A second invoke with
                // nothing pending falls through to onDisabled.
                this.pending.setValue(null);
            } else {
                this.onDisabled.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
