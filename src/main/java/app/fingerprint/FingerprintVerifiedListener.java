/*
 * Dialog callback that can also receive a verified authentication response.
 */
package app.fingerprint;

import auth.transaction.AuthenticationResponse;

public interface FingerprintVerifiedListener extends FingerprintDialogCallback {
    void onVerified(AuthenticationResponse authResponse);

}
