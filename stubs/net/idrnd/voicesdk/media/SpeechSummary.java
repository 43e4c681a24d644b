// Stand-in for the voice SDK (net.idrnd.voicesdk.media, not served here): a summary of speech in audio.
package net.idrnd.voicesdk.media;

public interface SpeechSummary {
    SpeechInfo getSpeechInfo();

    SpeechEvent[] getSpeechEvents();
}
