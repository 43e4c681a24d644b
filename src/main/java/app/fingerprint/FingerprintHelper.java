/*
 * Runs a FingerprintManager authentication and shows each result in the dialog's icon, status text
 * and buttons. It reports to a FingerprintCallback after a short delay, so the user can read the
 * message first. startListening creates a fresh CancellationSignal. stopListening cancels it and
 * sets cancelled, so the error that follows is ignored. Each help message, failure and uncancelled
 * error uses up one of three attempts; the third stops listening and asks for fallback.
 */
package app.fingerprint;

import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ics.nl.icscardsgermany.R;

public class FingerprintHelper extends FingerprintManager.AuthenticationCallback {

    /**
     * Static, so it outlives helper instances; incremented on failures and reported errors, and
     * reset to 0 by BiometricDialog's onSuccess, onFallback and onError.
     */
    public static int failedAttempts = 0;
    private final FingerprintManager fingerprintManager;
    private final TextView statusView;
    private final ImageView iconView;
    private CancellationSignal cancellationSignal;
    private Button retryButton, cancelButton;
    private FingerprintCallback listener;
    /**
     * Set by stopListening before cancelling, so the error delivered for that cancellation is not
     * shown as a failure; cleared on each startListening.
     */
    private boolean cancelled;

    /**
     * Counted down per instance in showError; BiometricDialog builds a new helper in each
     * onCreateView, which restarts the budget.
     */
    private int remainingAttempts = 3;
    private String defaultStatusText, failureText, successText, retryText;

    public FingerprintHelper(FingerprintManager fingerprintManager, Button retryButton,
            Button cancelButton, ImageView iconView, TextView statusView,
            FingerprintCallback listener, String failureText, String successText, String retryText) {
        this.fingerprintManager = fingerprintManager;
        this.retryButton = retryButton;
        this.cancelButton = cancelButton;
        this.iconView = iconView;
        this.statusView = statusView;
        // Captured once, so resetRunnable can restore the original hint after each error message.
        defaultStatusText = statusView.getText().toString();
        this.listener = listener;
        this.failureText = failureText;
        this.successText = successText;
        this.retryText = retryText;
    }

    /**
     * Example: starting at 3, two errors leave 2 and then 1, and each schedules a reset after 1600
     * ms. The third reaches 0, stops listening and calls onFallback after 1600 ms with no reset.
     * Any pending reset is removed first, so an earlier one cannot overwrite the new message.
     */
    private void showError(CharSequence error) {
        remainingAttempts--;

        iconView.setImageResource(R.drawable.ic_fp_40px_2);
        statusView.setText(error);
        statusView.setTextColor(statusView.getResources().getColor(R.color.client_color_audit,
                null));
        statusView.removeCallbacks(resetRunnable);

        if (remainingAttempts == 0) {
            stopListening();
            statusView.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (listener != null) {
                            listener.onFallback();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1600);
        } else {
            // The retry button is revealed and labelled only on the first error; later errors
            // leave it as is.
            if (retryButton.getVisibility() != View.VISIBLE) {
                retryButton.setVisibility(View.VISIBLE);
                if (retryText != null && !retryText.isEmpty())
                    retryButton.setText(retryText);
                else
                    retryButton.setText(statusView.getResources().getString(R.string.retry_label));
            }
            statusView.postDelayed(resetRunnable, 1600);
        }
    }

    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // A cancelled CancellationSignal stays cancelled, so each call needs a new one.
        cancellationSignal = new CancellationSignal();
        cancelled = false;
        try {
            // A null handler delivers callbacks on the main thread, which the view updates in this
            // class rely on.
            fingerprintManager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
            iconView.setImageResource(R.drawable.ic_fp_40px);
        } catch (SecurityException e) {
            if (listener != null)
                listener.onError(e.getMessage());
        }
    }

    public void stopListening() {
        // Calling this again does nothing once the signal is null.
        if (cancellationSignal != null) {
            cancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    public void onAuthenticationError(int errMsgId, final CharSequence errString) {
        super.onAuthenticationError(errMsgId, errString);

        // If showError has just reached zero, the fallback it scheduled handles the outcome.
        // Otherwise the error is reported after 1600 ms, adding one failed attempt.
        if (!cancelled) {
            showError(errString);
            if (remainingAttempts == 0)
                return;
            iconView.postDelayed(new Runnable() {
                public void run() {
                    try {
                        if (listener != null) {
                            failedAttempts++;
                            listener.onError(errString.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, 1600);
        }
    }

    @Override
    public void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        String msg;
        // The shared counter rises before the message is chosen; a supplied failureText overrides
        // the resource string.
        failedAttempts++;
        if (failureText != null && !failureText.isEmpty()) {
            msg = failureText;
        } else
            msg = statusView.getResources().getString(R.string.fp_verify_fail_label);
        showError(msg);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        super.onAuthenticationHelp(helpMsgId, helpString);
        // Help messages such as a partial touch also use up an attempt.
        showError(helpString);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);

        // Cancel is disabled during the 1300 ms before onSuccess runs, and any pending reset is
        // removed so it cannot replace the success text.
        cancelButton.setEnabled(false);
        statusView.removeCallbacks(resetRunnable);
        iconView.setImageResource(R.drawable.ic_fp_40px_3);
        statusView.setTextColor(statusView.getResources().getColor(R.color.fingerprint_success, null));
        String msg;
        if (successText != null && !successText.isEmpty())
            msg = successText;
        else
            msg = statusView.getResources().getString(R.string.fp_verify_success_label);

        statusView.setText(msg);

        iconView.postDelayed(new Runnable() {
            public void run() {
                try {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1300);
    }

    /**
     * Restores the secondary text colour, the original hint and the idle icon after an error
     * message.
     */
    private Runnable resetRunnable = new Runnable() {
        @Override
        public void run() {
            statusView.setTextColor(statusView.getResources().getColor(R.color.text_color_secondary, null));
            statusView.setText(defaultStatusText);
            iconView.setImageResource(R.drawable.ic_fp_40px);
        }
    };

    public interface FingerprintCallback {
        void onSuccess();

        void onError(String msg);

        void onFallback();
    }
}
