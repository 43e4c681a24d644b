package app.audio;

import com.lanlazo.renbedex.core.RenbeDexSettings;

/**
 * The voice thresholds as times. The pause that ends an utterance is the start threshold, in
 * milliseconds (600 unless set): VoiceProcessor ends the voice once the current stretch of
 * background is longer than this.
 */
final class BiometricSupport {
    private BiometricSupport() {
    }

    static long toMillis(RenbeDexSettings.Voice.Advanced thresholds) {
        return VoiceSettingsKt.resolveStartThreshold(thresholds);
    }
}
