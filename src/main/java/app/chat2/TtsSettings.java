/*
 * Value class whose voiceName is always the empty string. Speed 1.0, pitch 1.0 and autoRead false
 * are written as constants into equals, hashCode and toString rather than stored. Any two
 * instances therefore compare equal, hash the same and print the same text.
 */
package app.chat2;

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
        // voiceName's hash, then speed and pitch (1.0f) mixed in by 31, then autoRead (false).
        return ((voiceName.hashCode() * 31 + Float.hashCode(1.0f)) * 31 + Float.hashCode(1.0f)) * 31 + Boolean.hashCode(false);
    }

    @Override
    public final String toString() {
        return "TtsSettings(voiceName=" + voiceName + ", speed=1.0, pitch=1.0, autoRead=false)";
    }
}
