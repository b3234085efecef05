/*
 * Value class whose voiceName is always the empty string. Speed 1.0, pitch 1.0 and autoRead false
 * are written as constants into equals, hashCode and toString rather than stored. Any two
 * instances therefore compare equal, hash the same and print the same text.
 */
package app.chat2;

import a3.e0_2;

import app.nav.k_2;

public final class TtsSettings {

    public final String voiceName = "";

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof TtsSettings)) {
            return false;
        }
        TtsSettings ttsSettings = (TtsSettings) o;
        if (!voiceName.equals(ttsSettings.voiceName)) {
            return false;
        }
        if (Float.compare(1.0f, 1.0f) != 0) {
            return false;
        }
        return Float.compare(1.0f, 1.0f) == 0;
    }

    @Override
    public final int hashCode() {
        // voiceName's hash times 31 is fed through two k_2.b calls, each given 1.0f and 31.
        // Boolean.hashCode(false) is then added to the result.
        return Boolean.hashCode(false) + k_2.b(1.0f, k_2.b(1.0f, voiceName.hashCode() * 31, 31), 31);
    }

    @Override
    public final String toString() {
        return e0_2.q("TtsSettings(voiceName=", voiceName, ", speed=1.0, pitch=1.0, autoRead=false)");
    }
}
