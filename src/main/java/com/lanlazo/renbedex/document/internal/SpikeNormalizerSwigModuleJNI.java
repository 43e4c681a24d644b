/*
 * Declares the native calls behind SpikeNormalizer and loads its library when the class is first
 * used. The long that new_SpikeNormalizer returns is the pointer passed to the other two calls.
 */
package com.lanlazo.renbedex.document.internal;

import android.util.Log;

/**
 * The native entry points of SpikeNormalizer. Without its library each call throws
 * UnsatisfiedLinkError.
 */
public final class SpikeNormalizerSwigModuleJNI {
    public static final SpikeNormalizerSwigModuleJNI INSTANCE = new SpikeNormalizerSwigModuleJNI();

    static {
        try {
            System.loadLibrary("SpikeNormalizer");
        } catch (UnsatisfiedLinkError e) {
            // A failed load is only logged, so class initialization still succeeds and the failure
            // surfaces at the first native call.
            Log.e("SpikeNormalizer", "Unable to load spike normalizer library", e);
        }
    }

    private SpikeNormalizerSwigModuleJNI() {
    }

    public final native long new_SpikeNormalizer(int xmax, int ymax);

    public final native boolean SpikeNormalizer_isSpike(long pointer, SpikeNormalizer self, int value);

    public final native void delete_SpikeNormalizer(long pointer);
}
