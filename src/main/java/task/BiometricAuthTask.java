package task;

import android.app.Activity;
import android.os.AsyncTask;

import app.fingerprint.FingerprintDialogCallback;
import app.fingerprint.FingerprintVerifiedListener;

import auth.transaction.AuthenticationResponse;
import auth.transaction.TransactionDetailsResponse;

import authsdk.MobileAuthClient;

/**
 * Authenticates the transaction with the PIN a fingerprint has unlocked, off the UI thread, and hands
 * the outcome to the dialog's FingerprintVerifiedListener.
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
        return new MobileAuthClient(activity).authenticateWithUserPin(transaction, pin);
    }

    @Override
    protected void onPostExecute(AuthenticationResponse response) {
        ((FingerprintVerifiedListener) callback).onVerified(response);
    }
}
