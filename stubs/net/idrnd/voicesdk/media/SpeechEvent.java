// Stand-in for the voice SDK (net.idrnd.voicesdk.media, not served here): a stretch of audio, voice or
// background.
package net.idrnd.voicesdk.media;

public interface SpeechEvent {
    boolean getIsVoice();

    AudioInterval getAudioInterval();
}
