package task;

import android.app.Activity;
import android.os.AsyncTask;

import app.fingerprint.FingerprintDialogCallback;
import app.fingerprint.FingerprintVerifiedListener;

import auth.transaction.AuthenticationResponse;
import auth.transaction.TransactionDetailsResponse;
import auth.transaction.VerifyResponse;

import authsdk.MobileAuthClient;

import bridge.BiometricAuthCallback;

/**
 * Authenticates the transaction with the PIN a fingerprint has unlocked, off the UI thread, and hands
 * the outcome to the dialog's FingerprintVerifiedListener. For a BiometricAuthCallback, a transaction offered
 * with auto-enrolment (its account is not on the device yet) has the PIN verified for it instead, as
 * authenticateAndEnroll does: that listener's autoEnroll then enrols the account and authenticates the transaction.
 */
public class BiometricAuthTask extends AsyncTask<Void, Void, AuthenticationResponse> {
    private final Activity activity;
    private final FingerprintDialogCallback callback;
    private final TransactionDetailsResponse transaction;
    private final String pin;

    public BiometricAuthTask(Activity activity, FingerprintDialogCallback callback, TransactionDetailsResponse transaction, String pin) {
        this.activity = activity;
        this.callback = callback;
        this.transaction = transaction;
        this.pin = pin;
    }

    @Override
    protected AuthenticationResponse doInBackground(Void... nothing) {
        MobileAuthClient client = new MobileAuthClient(activity);
        String autoEnrollId = transaction.getAutoEnrollId();
        if (autoEnrollId == null || autoEnrollId.isEmpty() || !(callback instanceof BiometricAuthCallback)) {
            return client.authenticateWithUserPin(transaction, pin);
        }
        VerifyResponse verified = client.verifyPinForTransaction(pin, transaction, autoEnrollId);
        return new AuthenticationResponse(verified.getStatus(), transaction.getTransactionId(), verified.getErrorCode());
    }

    @Override
    protected void onPostExecute(AuthenticationResponse response) {
        ((FingerprintVerifiedListener) callback).onVerified(response);
    }
}
