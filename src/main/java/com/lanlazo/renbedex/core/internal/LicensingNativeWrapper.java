package com.lanlazo.renbedex.core.internal;

import android.util.Log;

/**
 * Thin Java wrapper around the native license verification library.
 */
public final class LicensingNativeWrapper {

    /**
     * Attempt to load the native library
     * @return true if the library was loaded successfully
     */
    public final boolean tryLoadLibrary() {
        try {
            // On Android this looks for libLicenseVerifier.so. A missing or incompatible library
            // shows up as UnsatisfiedLinkError, which is logged and reported as false instead of
            // being thrown.
            System.loadLibrary("LicenseVerifier");
        } catch (UnsatisfiedLinkError e) {
            Log.e("LicensingInternal", "Unable to load licensing library", e);
            return false;
        }
        return true;
    }

    /**
     * Verifies if a license is licensed for a particular feature
     *
     * @param license     the license to check
     * @param featureName the feature to check the license against
     * @return the result of the native license check
     */
    public final boolean isLicensed(String license, String featureName) {
        return checkLicense(license, featureName);
    }

    /**
     * Verifies if a license is expired or not
     *
     * @param license the license to check
     * @return true if expired, false if not expired
     */
    public final boolean isExpired(String license) {
        return checkIsExpired(license);
    }

    /**
     * Native methods work only after tryLoadLibrary has returned true. Calling them before that
     * throws UnsatisfiedLinkError.
     */
    private native boolean checkLicense(String license, String featureName);

    private native boolean checkIsExpired(String license);
}
