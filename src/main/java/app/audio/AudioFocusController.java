package app.audio;

import android.media.AudioManager;

import runtime.UnitValue;

import functions.Callback;

/**
 * AudioVolumeController calls requestFocus when muting and releaseFocus when unmuting.
 */
interface AudioFocusController {
    void releaseFocus(AudioManager audioManager);

    void requestFocus(AudioManager audioManager, Callback<? super Boolean, UnitValue> audioPlayingCallback);
}
