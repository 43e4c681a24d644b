package app.fingerprint;

import auth.transaction.SimpleResponse;

/** A dialog callback that takes the one-time code a fingerprint unlocked (BiometricDialog.onSuccess). */
public interface RandomCode extends FingerprintDialogCallback {
    void handleResponse(SimpleResponse response);
}
