// Stand-in for the voice SDK (net.idrnd.voicesdk.media, not served here): a running speech summary
// that SpeechSummaryEngine.createStream gives, as the members the app calls. Lengths in milliseconds.
package net.idrnd.voicesdk.media;

import java.util.List;

public interface SpeechSummaryStream {
    void addSamples(short[] pcm16Samples);

    SpeechInfo getTotalSpeechInfo();

    SpeechSummary getTotalSpeechSummary();

    float getCurrentBackgroundLength();

    List<SpeechEvent> getSpeechEvents();

    void reset();

    void close();
}
