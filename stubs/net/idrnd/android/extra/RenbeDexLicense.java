// Stand-in for the voice SDK's licence setter (net.idrnd.android.extra, not served here). The SDK
// accepts a licence only when its signature verifies against the vendor's key, which is not here:
// every licence is refused with the SDK's "License Signature Invalid", so no engine is ever unlocked.
package net.idrnd.android.extra;

import net.idrnd.voicesdk.common.VoiceSdkEngineException;

public final class RenbeDexLicense {
    private RenbeDexLicense() {
    }

    public static void setLicense(String license) {
        throw new VoiceSdkEngineException("License Signature Invalid");
    }
}
