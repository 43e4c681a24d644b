package com.lanlazo.renbedex.nfc.util;

/**
 * Wraps the native validator library that hands out the public key RsaEncryptor encrypts with.
 * That library is not part of this app, so the wrapper reports it as not loaded and RsaEncryptor
 * gives "" for every input.
 */
public final class ValidatorNativeWrapper {

    public final boolean isLoaded() {
        return false;
    }

    /** The Base64 text of the X.509-encoded public key, from the native library. */
    public final native byte[] load();
}
