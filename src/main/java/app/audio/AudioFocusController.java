/*
 * Contract for requesting and releasing audio focus, reporting a Boolean playing state through a
 * callback.
 */
package app.audio;

import android.media.AudioManager;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

interface AudioFocusController {
    void releaseFocus(AudioManager audioManager);

    void requestFocus(AudioManager audioManager, Function1<? super Boolean, Unit> audioPlayingCallback);
}
