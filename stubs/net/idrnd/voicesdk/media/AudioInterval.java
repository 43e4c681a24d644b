// Stand-in for the voice SDK (net.idrnd.voicesdk.media, not served here): start and end of a stretch
// of audio, in milliseconds.
package net.idrnd.voicesdk.media;

public interface AudioInterval {
    long getStartTime();

    long getEndTime();
}
