/*
 * Holds shared text-to-speech state: the engine, made at construction, and a ready flag that
 * TtsInitListener sets on successful init; speak reads a message aloud and stop ends it. It also holds the offline voice list that the listener fills and the settings
 * it reads to pick a voice.
 */
package app.chat2

import android.content.Context
import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TtsManager(
    val context: Context,
) {
    var tts: TextToSpeech? = null

    var ready = false

    val selectedVoiceName: MutableStateFlow<String?> = MutableStateFlow(null)

    /**
     * A read-only view of selectedVoiceName for collectors; writes go through the mutable flow.
     */
    val selectedVoice: StateFlow<String?> = selectedVoiceName.asStateFlow()

    val voicesState: MutableStateFlow<List<Voice>> =
        MutableStateFlow(emptyList())

    val settingsState: MutableStateFlow<TtsSettings> =
        MutableStateFlow(TtsSettings())

    init {
        tts = TextToSpeech(context, TtsInitListener(this))
    }

    /** Reads text aloud as utterance id; selectedVoiceName holds that id until the utterance ends. */
    fun speak(id: String, text: String) {
        selectedVoiceName.value = id
        tts?.speak(text, TextToSpeech.QUEUE_FLUSH, null, id)
    }

    fun stop() {
        tts?.stop()
        selectedVoiceName.value = null
    }
}
