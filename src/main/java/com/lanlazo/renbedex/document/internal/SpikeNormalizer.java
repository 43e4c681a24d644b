/*
 * Holds a pointer to a native spike normalizer made through SpikeNormalizerSwigModuleJNI and
 * forwards isSpike queries with that pointer. The public constructor creates the native object
 * from two bounds and marks it owned; release, also run from finalize, deletes it once and zeroes
 * the pointer.
 */
package com.lanlazo.renbedex.document.internal;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * A spike normalizer wrapper for native processing
 *
 */
public final class SpikeNormalizer {

    private static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    private static final Companion Companion = new Companion(null);

    /**
     * Synchronized and idempotent: once the pointer is 0, later calls, including the one from
     * finalize, do nothing.
     */
    public final synchronized void release() {
        if (this.nativePointer != 0L) {
            if (this.owned) {
                this.owned = false;
                SpikeNormalizerSwigModuleJNI.INSTANCE.delete_SpikeNormalizer(nativePointer);
            }
            this.nativePointer = 0;
        }
    }

    public final boolean isSpike(int value) {
        // Passes the current pointer and this object to the native call; after release the pointer
        // passed is 0.
        return SpikeNormalizerSwigModuleJNI.INSTANCE.SpikeNormalizer_isSpike(nativePointer, this, value);
    }

    @Override
    protected final void finalize() {
        this.release();
    }

    private transient long nativePointer;
    private transient boolean owned;

    public SpikeNormalizer(int xmax, int ymax) {
       this(SpikeNormalizerSwigModuleJNI.INSTANCE.new_SpikeNormalizer(xmax, ymax), true);
    }

    private SpikeNormalizer(long initNativePointer, boolean initOwned) {
        this.nativePointer = initNativePointer;
        this.owned = initOwned;
    }
}
