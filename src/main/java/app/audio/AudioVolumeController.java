/*
 * Mutes and later unmutes a fixed set of three audio streams, paired with the focus handler.
 * muteStreams requests focus with the caller's callback before muting. unmuteStreams releases
 * focus, which drops that callback, before unmuting. Both methods fetch the AudioManager from the
 * application context on each call and adjust every stream with flag 0. A failure on one stream is
 * caught and discarded, so the remaining streams are still adjusted.
 */
package app.audio;

import android.content.Context;
import android.media.AudioManager;

import kotlin.ResultKt;
import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;

public final class AudioVolumeController {
    private final Context context;
    private final List<Integer> streamTypes;
    private final AudioFocusController focusController;

    public AudioVolumeController(Context applicationContext) {
        Intrinsics.checkNotNullParameter(applicationContext, "applicationContext");
        // Keeps the application context, not the passed-in context itself, for the controller's
        // lifetime.
        this.context = applicationContext.getApplicationContext();
        this.focusController = new AudioFocusHandler();
        // Both methods adjust the streams in this order.
        this.streamTypes = CollectionsKt.listOf(new Integer[]{4, 5, 1});
    }

    public final void muteStreams(Function1<? super Boolean, Unit> audioPlayingCallback) {
        Intrinsics.checkNotNullParameter(audioPlayingCallback, "audioPlayingCallback");
        AudioManager audioManager = this.context.getSystemService(AudioManager.class);
        AudioFocusController audioFocusController = this.focusController;
        // Throws NullPointerException if the system returns no AudioManager.
        Intrinsics.checkNotNullExpressionValue(audioManager, "it");
        // Focus is requested before muting, so the callback may already fire with true here if any
        // playback is active.
        audioFocusController.requestFocus(audioManager, audioPlayingCallback);
        Iterator<Integer> iterator = this.streamTypes.iterator();
        while (iterator.hasNext()) {
            int streamType = ((Number) iterator.next()).intValue();
            try {
                // -100 is AudioManager.ADJUST_MUTE
                audioManager.adjustStreamVolume(streamType, -100, 0);
                // kotlin.Result.constructor-impl(Unit.INSTANCE) here is an identity whose JVM name Java cannot call.
            } catch (Throwable e) {
                // The failure result is not kept; the loop moves on to the next stream.
                ResultKt.createFailure(e);
            }
        }
    }

    public final void unmuteStreams() {
        AudioManager audioManager = this.context.getSystemService(AudioManager.class);
        AudioFocusController audioFocusController = this.focusController;
        // Releasing focus first clears the stored callback before the streams are unmuted.
        Intrinsics.checkNotNullExpressionValue(audioManager, "it");
        audioFocusController.releaseFocus(audioManager);
        Iterator<Integer> iterator = this.streamTypes.iterator();
        while (iterator.hasNext()) {
            int streamType = ((Number) iterator.next()).intValue();
            try {
                // 100 is AudioManager.ADJUST_UNMUTE
                audioManager.adjustStreamVolume(streamType, 100, 0);
                // kotlin.Result.constructor-impl(Unit.INSTANCE) here is an identity whose JVM name Java cannot call.
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
    }
}
