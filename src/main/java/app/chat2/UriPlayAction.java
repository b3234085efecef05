/*
 * Zero-argument callable that chooses among three actions. When isEnabled is true it runs
 * onEnabled. Otherwise, if the pending holder has an AttachmentState, it passes that state's uri
 * and mimeType to onPlay and clears the holder. With nothing pending it runs onDisabled.
 */
package app.chat2;

import android.net.Uri;

import c8.a_2;
import c8.n_2;

import n7.b0_2;

import r1.t0_2;

public final class UriPlayAction implements a_2 {
    public final boolean isEnabled;
    public final a_2 onEnabled;

    public final n_2 onPlay;
    public final a_2 onDisabled;

    public final t0_2 pending;

    public UriPlayAction(boolean isEnabled, a_2 onEnabled, n_2 onPlay, a_2 onDisabled, t0_2 pending) {
        this.isEnabled = isEnabled;
        this.onEnabled = onEnabled;
        this.onPlay = onPlay;
        this.onDisabled = onDisabled;
        this.pending = pending;
    }

    @Override
    public final Object invoke() {
        // isEnabled is fixed at construction, and when it is true the pending holder is not read
        // at all.
        if (this.isEnabled) {
            this.onEnabled.invoke();
        } else {
            AttachmentState attachmentState = (AttachmentState) this.pending.getValue();
            if (attachmentState != null) {
                Uri uri = attachmentState.uri;
                String mimeType = attachmentState.mimeType;
                this.onPlay.invoke(uri, mimeType);
                // Clearing after onPlay hands each attachment over only once. A second invoke with
                // nothing pending falls through to onDisabled.
                this.pending.setValue(null);
            } else {
                this.onDisabled.invoke();
            }
        }
        return b0_2.a;
    }
}
