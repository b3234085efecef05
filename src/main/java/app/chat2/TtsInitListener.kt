/*
 * Finishes TextToSpeech setup once the engine reports its init status. It marks the TtsManager
 * ready, applies the device locale and attaches a progress listener. It then publishes the offline
 * voices and applies the saved voice.
 */
package app.chat2

import android.speech.tts.TextToSpeech
import android.speech.tts.Voice
import java.util.Locale

class TtsInitListener(
    private val owner: TtsManager,
) : TextToSpeech.OnInitListener {
    override fun onInit(status: Int) {
        // Any failure status returns here, leaving ready false and the voice list unchanged.
        if (status != TextToSpeech.SUCCESS) return
        val avatarOverridesProvider = owner
        avatarOverridesProvider.ready = true
        val voices = owner.voicesState
        avatarOverridesProvider.tts?.setLanguage(Locale.getDefault())
        avatarOverridesProvider.tts?.setOnUtteranceProgressListener(
            TtsProgressListener(owner)
        )
        val installed = owner.tts?.voices
        voices.value = (installed?.toList() ?: emptyList<Voice>()).filter { !it.isNetworkConnectionRequired }
        val settings = owner.settingsState.value
        val text = owner.tts ?: return
        if (!owner.ready) return
        val params = settings.voiceName
        text.setSpeechRate(1.0f)
        text.setPitch(1.0f)
        // A blank voiceName keeps the engine default. A name missing from the filtered list, such
        // as a network-only voice, is ignored too.
        if (!params.isBlank()) {
            val avatarOverridesProvider_1 = voices.value.firstOrNull { voice -> voice.name == params }
            if (avatarOverridesProvider_1 != null) {
                text.setVoice(avatarOverridesProvider_1)
            }
        }
    }
}
