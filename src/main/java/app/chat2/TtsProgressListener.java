/*
 * Sets the owning TtsManager's selectedVoiceName to null whenever an utterance finishes or
 * fails, through either onError overload. onStart does nothing. The utteranceId is never read, so
 * any utterance ending triggers the reset.
 */
package app.chat2;

import android.speech.tts.UtteranceProgressListener;

public final class TtsProgressListener extends UtteranceProgressListener {

    public final TtsManager owner;

    public TtsProgressListener(TtsManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onDone(String utteranceId) {
        this.owner.getSelectedVoiceName().setValue(null);
    }

    @Override
    public final void onError(String utteranceId) {
        this.owner.getSelectedVoiceName().setValue(null);
    }

    @Override
    public final void onStart(String utteranceId) {}

    /**
     * A separate override from the one-argument onError, handled the same way so that errors
     * arriving through either form reset alike.
     */
    @Override
    public final void onError(String utteranceId, int errorCode) {
        this.owner.getSelectedVoiceName().setValue(null);
    }
}
