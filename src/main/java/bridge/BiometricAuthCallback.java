/*
 * Extends the fingerprint-dialog callback so that a successful biometric check is followed by
 * auto-enrolling the account under the given display name. The reply to the JS side is the
 * enrollment outcome, not the authentication status, while fallback, error and cancel keep the
 * parent's replies.
 */
package bridge;

import android.os.AsyncTask;
import android.util.Log;

import auth.response.AuthenticationStatus;
import auth.response.StatusResponse;
import auth.transaction.AutoEnrollmentResponse;
import auth.transaction.AuthenticationResponse;

import authsdk.MobileAuthClient;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;

public class BiometricAuthCallback extends TouchIdAuthCallback {
    protected String displayName;
    protected MobileAuthClient client;

    public BiometricAuthCallback(CallbackContext callbackContext, MobileAuthClient client, String displayName) {
        super(callbackContext);
        this.client = client;
        this.displayName = displayName;
    }

    @Override
    public void onVerified(final AuthenticationResponse authResponse) {
        AuthenticationStatus ar1 = new AuthenticationStatus(authResponse);

        // AsyncTask.execute runs the autoEnroll call on a background executor rather than on the
        // thread that delivered onVerified, so the callback context is answered from that
        // background thread.
        AsyncTask.execute(new Runnable() {
            public void run() {
                AutoEnrollmentResponse autoEnrollRes = client.autoEnroll(displayName);
                StatusResponse activationStatus = new StatusResponse(autoEnrollRes);

                if ("SUCCESS".equals(autoEnrollRes.getStatus())) {
                    try {
                        callbackContext.success(activationStatus.toJson());
                    } catch (JSONException e) {
                        Log.e("SCA", "authenticateUsingBiometrics onAuthenticationSuccess error: " + e.toString());
                        callbackContext.error("UNKNOWN_SDK_ERROR");
                    }
                } else {
                    String errorCode = autoEnrollRes.getErrorCode();
                    Log.e("SCA", "AutoFingerCallback.onAuthenticationSuccess - autoEnrollment error: " + errorCode);
                    // Any status other than SUCCESS is reported with the SDK's raw error code,
                    // unmapped.
                    callbackContext.error(errorCode);
                }
            }
        });
    }
}
