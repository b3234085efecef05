/*
 * Android RecognitionListener that forwards recognized speech to two callbacks and clears a
 * listening flag. End of speech, errors and final results all call
 * ChatScreen.setListening(listening, false). Partial text goes to onPartial and final text to
 * onResult. Both result paths read the standard "results_recognition" string list, take the first entry of
 * it, and skip text that is null or blank. Other events are ignored.
 */
package app.chat2;

import android.os.Bundle;
import android.speech.RecognitionListener;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.ArrayList;

import androidx.compose.runtime.MutableState;

public final class SpeechRecognitionCallback implements RecognitionListener {

    public final MutableState listening;
    public final Function1 onPartial;

    public final Function1 onResult;

    /**
     * The constructor takes listening, then onResult, then onPartial, which differs from the field
     * order. Swapping the two callback arguments would send partial text to the final-result callback.
     */
    public SpeechRecognitionCallback(MutableState listening, Function1 onResult, Function1 onPartial) {
        this.listening = listening;
        this.onPartial = onPartial;
        this.onResult = onResult;
    }

    @Override
    public final void onBeginningOfSpeech() {}

    @Override
    public final void onBufferReceived(byte[] buffer) {}

    @Override
    public final void onEndOfSpeech() {
        ChatScreen.setListening(this.listening, false);
    }

    @Override
    public final void onError(int error) {
        ChatScreen.setListening(this.listening, false);
    }

    @Override
    public final void onEvent(int eventType, Bundle params) {}

    @Override
    public final void onPartialResults(Bundle bundle) {
        ArrayList<String> results;
        String text = null;
        // Either a null Bundle or a missing key (getStringArrayList returns null) leaves text
        // null, so no callback runs.
        if (bundle != null) {
            results = bundle.getStringArrayList("results_recognition");
        } else {
            results = null;
        }
        if (results != null) {
            text = (String) CollectionsKt.firstOrNull(results);
        }
        if (text != null && !StringsKt.isBlank(text)) {
            this.onPartial.invoke(text);
        }
    }

    @Override
    public final void onReadyForSpeech(Bundle bundle) {}

    @Override
    public final void onResults(Bundle bundle) {
        ArrayList<String> results;
        String text = null;
        // The flag is cleared before the Bundle is inspected, so listening stops even when the
        // results are null or empty.
        ChatScreen.setListening(this.listening, false);
        if (bundle != null) {
            results = bundle.getStringArrayList("results_recognition");
        } else {
            results = null;
        }
        if (results != null) {
            text = (String) CollectionsKt.firstOrNull(results);
        }
        if (text != null && !StringsKt.isBlank(text)) {
            this.onResult.invoke(text);
        }
    }

    @Override
    public final void onRmsChanged(float rmsdB) {}
}
