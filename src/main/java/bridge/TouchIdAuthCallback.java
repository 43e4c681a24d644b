/*
 * Bridges fingerprint-dialog outcomes to a Cordova CallbackContext: a verification sends the
 * AuthenticationStatus JSON, while fallback, error and cancel each send a fixed error string.
 */
package bridge;

import android.util.Log;

import app.fingerprint.FingerprintVerifiedListener;

import auth.response.AuthenticationStatus;
import auth.transaction.AuthenticationResponse;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class TouchIdAuthCallback implements FingerprintVerifiedListener {
    /**
     * Protected so BiometricAuthCallback can reply through the same context.
     */
    protected CallbackContext callbackContext;

    public TouchIdAuthCallback(CallbackContext cbc) {
        this.callbackContext = cbc;
    }

    @Override
    public void onFallback() {
        callbackContext.error("FALLBACK");
    }

    @Override
    public void onError(String error) {
        // The listener's error text is dropped, so every error reaches JS as the same code.
        callbackContext.error("ERROR_BIOMETRIC_AUTH_FAILED");
    }

    @Override
    public void onVerified(AuthenticationResponse authResponse) {
        AuthenticationStatus ar1 = new AuthenticationStatus(authResponse);

        try {
            // toJson can throw JSONException, which is reported as UNKNOWN_SDK_ERROR.
            callbackContext.success(ar1.toJson());
        } catch (JSONException e) {
            Log.e("SCA", "authenticateUsingUserTouchID onAuthenticationSuccess: " + e.toString());
            callbackContext.error("UNKNOWN_SDK_ERROR");
        }
    }

    @Override
    public void onCancel() {
        callbackContext.error("CANCEL");
    }
}
