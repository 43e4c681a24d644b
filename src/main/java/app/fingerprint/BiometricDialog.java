/*
 * Shows a fingerprint dialog that cannot be cancelled, drives a FingerprintHelper against a
 * cipher-backed CryptoObject, records the chosen auth method for the transaction in
 * AuthMethodCache, and reports the outcome to a FingerprintDialogCallback. onCreateView builds the
 * view, fetches the cache and creates the helper and CryptoObject; onResume starts listening and
 * onPause stops it. On success the dialog signs with the unlocked cipher. It then either runs
 * BiometricAuthTask or requests an OTP through MobileAuthClient, depending on the callback type.
 * The callback and session must be set before the view is created, because the button handlers and
 * outcome methods read them.
 */
package app.fingerprint;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ics.nl.icscardsgermany.R;
import app.dalmeria.AppException;
import app.dalmeria.AuthMethodCache;
import auth.transaction.AccountDetails;
import auth.transaction.SimpleResponse;
import auth.transaction.TransactionDetailsResponse;
import authsdk.MobileAuthClient;
import biometric.BiometricCrypto;
import crypto.BiometricCipherFactory;
import task.BiometricAuthTask;

import java.util.HashMap;

import javax.crypto.Cipher;

public class BiometricDialog extends DialogFragment
        implements FingerprintHelper.FingerprintCallback {


    private Button fallbackButton, cancelButton;
    private TextView titleView, messageView, hintView;
    private ImageView iconView;
    private FingerprintManager fingerprintManager;
    private FingerprintHelper helper;
    /**
     * Wraps the cipher from createCipher. It is passed to the helper in onResume and read back in
     * onSuccess for signing, so authentication and signing use the same cipher.
     */
    private FingerprintManager.CryptoObject cryptoObject;

    /**
     * Reached from the helper after the last allowed attempt, from onSuccess when signing fails,
     * and from onCreateView when setup throws. helper may still be null on that last path, hence
     * the check. It records fallback PIN for the transaction and resets the shared static counter
     * before handing control to the callback.
     */
    @Override
    public void onFallback() {
        dismissDialog();
        lockoutManager.saveTransaction(session.getTransactionId(), AuthMethodCache.AuthMethod.FALLBACK_PIN_AUTH_METHOD.getValue(), 0);
        FingerprintHelper.failedAttempts = 0;
        if (helper != null)
            helper.stopListening();
        callback.onFallback();
    }

    /**
     * The helper calls this when authenticate throws SecurityException or after an authentication
     * error; like onFallback, it records fallback PIN before reporting the message.
     */
    @Override
    public void onError(String msg) {
        dismissDialog();
        helper.stopListening();
        lockoutManager.saveTransaction(session.getTransactionId(), AuthMethodCache.AuthMethod.FALLBACK_PIN_AUTH_METHOD.getValue(), 0);
        FingerprintHelper.failedAttempts = 0;
        callback.onError(msg);
    }

    /**
     * Runs after the helper's success delay. The transaction is marked biometric and the counter
     * reset only once signing succeeds; a signing AppException leads to onFallback, which records
     * fallback PIN instead.
     */
    @Override
    public void onSuccess() {
        // A FingerprintVerifiedListener gets its result asynchronously through BiometricAuthTask;
        // any other callback is cast to RandomCode and receives the OTP response directly.
        if (callback instanceof FingerprintVerifiedListener) {
            try {
                String signature = BiometricCrypto.sign(getActivity(), cryptoObject.getCipher());
                lockoutManager.saveTransaction(session.getTransactionId(), AuthMethodCache.AuthMethod.BIOMETRIC_AUTH_METHOD.getValue(), 0);
                FingerprintHelper.failedAttempts = 0;
                dismissDialog();

                new BiometricAuthTask(getActivity(), callback, session, signature).execute();
            } catch (AppException e) {
                e.printStackTrace();
                onFallback();
            }
        } else {
            MobileAuthClient mobileAuthClient = new MobileAuthClient(getActivity());
            try {
                String signature = BiometricCrypto.sign(getActivity(), cryptoObject.getCipher());
                SimpleResponse response;
                // Non-empty signingData is sent as the signing_data additional input; null or
                // empty uses the plain OTP request.
                if (signingData != null && !signingData.isEmpty()) {
                    HashMap<String, String> additionalInputs = new HashMap<>();
                    additionalInputs.put("signing_data", signingData);
                    response = mobileAuthClient.generateOtpWithAdditionalInputs(keyAlias, signature, additionalInputs);
                } else
                    response = mobileAuthClient.generateOtp(keyAlias, signature);

                lockoutManager.saveTransaction(session.getTransactionId(), AuthMethodCache.AuthMethod.BIOMETRIC_AUTH_METHOD.getValue(), 0);
                FingerprintHelper.failedAttempts = 0;
                dismissDialog();
                //Handle client callback here
                ((RandomCode) callback).handleResponse(response);
            } catch (AppException e) {
                // An AppException from signing or from either OTP request ends in the fallback
                // path.
                onFallback();
            }
        }
    }

    private FingerprintDialogCallback callback;
    private TransactionDetailsResponse session;
    private AccountDetails keyAlias;
    private String cancelText, successText, failureText, hintText, titleText, descriptionText, retryText;

    private String signingData;
    /**
     * Set only by the three-argument constructor; show() needs it, so an instance built with the
     * no-argument form must be shown through the inherited show(FragmentManager, String).
     */
    private Activity host;

    /**
     * A fragment needs a public no-argument constructor to be recreated; such an instance has no
     * callback, session or host until they are supplied.
     */
    public BiometricDialog() {
    }

    /** The bridge's form: the callbacks, and the activity to show over. */
    public BiometricDialog(FingerprintDialogCallback callback, Context context, TransactionDetailsResponse session) {
        // The context must be an Activity, or the cast throws ClassCastException.
        setCallbacks(callback, session);
        host = (Activity) context;
    }

    public void setTitle(String titleText) {
        setTitleText(titleText);
    }

    public void setMessage(String descriptionText) {
        setDescriptionText(descriptionText);
    }

    public void show() {
        show(host.getFragmentManager(), "BiometricDialog");
    }

    public void setCallbacks(FingerprintDialogCallback callback, TransactionDetailsResponse session) {
        this.callback = callback;
        this.session = session;
    }

    public void setDescriptionText(String descriptionText) {
        this.descriptionText = descriptionText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Retaining the instance keeps the callback, session and texts across configuration
        // changes, since they live only in fields and not in fragment arguments.
        super.onCreate(savedInstanceState);

        // retain this fragment
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Orientation stays locked while the dialog is up; dismissDialog restores
        // SCREEN_ORIENTATION_UNSPECIFIED.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Back presses and outside touches cannot close it, so each exit goes through a button or
        // a helper callback that also informs the callback.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        // The outcome methods and click handlers use this cache, so they depend on onCreateView
        // having run first.
        lockoutManager = AuthMethodCache.getInstance(getActivity().getApplicationContext());

        View v = inflater.inflate(R.layout.fingerprint_dialog, container, false);
        titleView = (TextView) v.findViewById(R.id.tv_title);

        // Each text supplied before showing overrides its resource default; null or empty keeps
        // the default. The same rule applies to the message, hint and cancel texts below.
        if (titleText != null && !titleText.isEmpty())
            titleView.setText(titleText);
        else
            titleView.setText(getResources().getString(R.string.fingerprint_label));

        fallbackButton = (Button) v.findViewById(R.id.fallback_button);
        cancelButton = (Button) v.findViewById(R.id.btn_cancel);
        messageView = (TextView) v.findViewById(R.id.tv_message);

        if (descriptionText != null && !descriptionText.isEmpty())
            messageView.setText(descriptionText);
        else
            messageView.setText(getResources().getString(R.string.fp_dialog_text_label));

        iconView = (ImageView) v.findViewById(R.id.iv_fingerprint);
        hintView = (TextView) v.findViewById(R.id.tv_hint);

        if (hintText != null && !hintText.isEmpty())
            hintView.setText(hintText);
        else
            hintView.setText(getResources().getString(R.string.fp_hint_text_label));

        if (cancelText != null && !cancelText.isEmpty()) {
            cancelButton.setText(cancelText);
        } else {
            cancelButton.setText(getResources().getString(R.string.cancel_label));
        }

        // The helper receives this button as its retry button and shows it with retry text after a
        // failed attempt; clicking it still takes the fallback path. Unlike onFallback, this
        // handler leaves the static attempt counter unchanged.
        fallbackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper != null)
                    helper.stopListening();

                lockoutManager.saveTransaction(session.getTransactionId(), AuthMethodCache.AuthMethod.FALLBACK_PIN_AUTH_METHOD.getValue(), 0);

                dismissDialog();
                callback.onFallback();
            }
        });

        // Cancel stops the sensor and reports onCancel without recording any auth method.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (helper != null)
                    helper.stopListening();

                dismissDialog();
                callback.onCancel();
            }
        });

        // A failure while getting the service, building the helper or creating the cipher sends
        // the user straight to fallback, while the view is still returned.
        try {
            fingerprintManager =
                    (FingerprintManager) getActivity().
                            getSystemService(FingerprintManager.class);

            helper = new FingerprintHelper(fingerprintManager, fallbackButton, cancelButton, iconView,
                    hintView, this, failureText, successText, retryText);

            cryptoObject = new FingerprintManager.CryptoObject(createCipher(getActivity()));
        } catch (AppException | NullPointerException e) {
            System.out.println(e.getMessage());
            onFallback();
        }

        return v;
    }

    /**
     * Listening follows the resume/pause cycle: it stops here and restarts with the same
     * cryptoObject in onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (helper != null)
            helper.stopListening();
    }

    /**
     * getActivity() can be null once the fragment is detached. Exceptions from dismiss are printed
     * and swallowed, so callers still go on to notify the callback.
     */
    private void dismissDialog() {

        if (getActivity() != null)
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

        try {
            if (getDialog() != null && getDialog().isShowing())
                getDialog().dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (helper != null)
            helper.startListening(cryptoObject);
    }

    /**
     * Assigned in onCreateView; null until then.
     */
    private AuthMethodCache lockoutManager = null;

    private Cipher createCipher(Context context) throws AppException {
        return BiometricCipherFactory.createCipher(context);
    }
}
