package com.lanlazo.renbedex.detector.internal;

import android.util.Log;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CascadeLoaderNativeWrapper {

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Returns the contents of a cascade file exported by this library
         *
         * @param type the cascade to load/export
         * @return String content of the cascade file
         */
        public final String loadCascadeData(int type) {
            // This calls straight into native code, so check isLibraryLoaded first.
            return CascadeLoaderNativeWrapper.loadCascade(type);
        }

        /**
         * Returns true if a binary dependency was able to load properly
         *
         * @return true if the binary was loaded
         */
        public final boolean isLibraryLoaded() {
            return CascadeLoaderNativeWrapper.isLoaded();
        }
    }

    public enum MrzLayout {

        MRZ_3LINE_TOP,
        MRZ_3LINE_BOTTOM,
        MRZ_3LINE_ITA_2016_TOP,
        MRZ_3LINE_ITA_2016_BOTTOM,
        MRZ_1LINE
    }

    static public final Companion Companion = new Companion(null);

    /**
     * Export the contents of a cascade
     *
     * @param cascadeFileEnum the cascade to load/export
     * @return String the contents of the cascade file
     */
    public static final native String loadCascade(int cascadeFileEnum);

    public static final boolean isLoaded() {
        return loaded;
    }

    private static final boolean loaded;

    static {
        // A final field can be assigned only once, so the outcome is staged in a local first.
        boolean tmploaded = true;
        try {
            System.loadLibrary("cascadesJni");
        } catch (UnsatisfiedLinkError e) {
            tmploaded = false;
            Log.e("CascadeLoader", "Unable to load native library", e);
        }

        loaded = tmploaded;
    }
}
