package com.lanlazo.renbedex.core.internal;

import android.util.Log;

/**
 * Thin Java wrapper around the native library that holds the RTS encryption key.
 */
public final class EncryptorNativeWrapper {

    /**
     * Attempt to load the native library
     * @return true if the library was loaded successfully
     */
    public final boolean tryLoadLibrary() {
        try {
            System.loadLibrary("RtsEncryptor");
        } catch (UnsatisfiedLinkError e) {
            Log.e("EncryptionInternal", "Unable to load encryption library", e);
            return false;
        }
        return true;
    }

    /**
     * The public key, as the ASCII bytes of its Base64 X.509 encoding. Works only after
     * tryLoadLibrary has returned true.
     */
    public final byte[] loadKeySpec() {
        return getKeySpec();
    }

    private native byte[] getKeySpec();
}
