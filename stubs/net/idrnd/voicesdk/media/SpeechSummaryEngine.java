// Stand-in for the voice SDK's speech summary engine (net.idrnd.voicesdk.media, not served here).
// The engine runs natively inside the SDK, which is not here, and only behind an accepted licence,
// which RenbeDexLicense never gives: it cannot be created.
package net.idrnd.voicesdk.media;

import net.idrnd.voicesdk.common.VoiceSdkEngineException;

public final class SpeechSummaryEngine {
    public SpeechSummaryEngine(String initDataPath) {
        throw new VoiceSdkEngineException("Voice engine not available");
    }

    public SpeechSummary getSpeechSummary(short[] pcm16Samples, int sampleRate) {
        throw new VoiceSdkEngineException("Voice engine not available");
    }

    public SpeechSummaryStream createStream(int sampleRate) {
        throw new VoiceSdkEngineException("Voice engine not available");
    }

    public void close() {
    }
}
