/*
 * Wraps a single AudioFocusRequest and forwards focus changes to a callback held between
 * requestFocus and releaseFocus. requestFocus stores the caller's callback, and two paths then
 * invoke it: the focus listener, and an immediate check for active playback. releaseFocus clears
 * the callback, so later focus changes are dropped. The callback receives false when the focus
 * change value is 1 and true for any other value.
 */
package app.audio;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

final class AudioFocusHandler implements AudioFocusController {
    /**
     * Null until requestFocus and again after releaseFocus; the listener reads it at each focus
     * change and does nothing while it is null.
     */
    private Function1<? super Boolean, Unit> playingCallback;
    private final AudioFocusRequest focusRequest;

    public AudioFocusHandler() {
        AudioFocusHandler handler = this;
        // Built once and reused, so releaseFocus abandons the same request object that
        // requestFocus registered.
        this.focusRequest = new AudioFocusRequest.Builder(4)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(1)
                        .build())
                .setOnAudioFocusChangeListener(focusChange -> onFocusChange(handler, focusChange))
                .build();
    }

    private static final void onFocusChange(AudioFocusHandler this$0, int focusChange) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        Function1 cb;
        Boolean arg;
        if (focusChange == 1) {
            cb = this$0.playingCallback;
            if (cb == null) return;
            arg = false;
        } else {
            cb = this$0.playingCallback;
            if (cb == null) return;
            arg = true;
        }
        cb.invoke(arg);
    }

    @Override
    public void releaseFocus(AudioManager audioManager) {
        Intrinsics.checkNotNullParameter(audioManager, "audioManager");
        this.playingCallback = null;
        audioManager.abandonAudioFocusRequest(this.focusRequest);
    }

    @Override
    public void requestFocus(AudioManager audioManager, Function1<? super Boolean, Unit> audioPlayingCallback) {
        Intrinsics.checkNotNullParameter(audioManager, "audioManager");
        Intrinsics.checkNotNullParameter(audioPlayingCallback, "audioPlayingCallback");
        this.playingCallback = audioPlayingCallback;
        audioManager.requestAudioFocus(this.focusRequest);
        // Reports true right away when any playback is already active, whatever requestAudioFocus
        // returned.
        if (audioManager.getActivePlaybackConfigurations().size() > 0) {
            Function1 cb = this.playingCallback;
            if (cb != null) {
                cb.invoke(true);
            }
        }
    }
}
