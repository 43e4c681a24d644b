// Stand-in for the voice SDK (net.idrnd.voicesdk.media, not served here): lengths of audio and of the
// speech in it, in milliseconds.
package net.idrnd.voicesdk.media;

public interface SpeechInfo {
    float getTotalLengthMs();

    float getSpeechLengthMs();
}
