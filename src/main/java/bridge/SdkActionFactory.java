/*
 * Holds factories that turn Cordova plugin arguments into Runnables driving MobileAuthClient:
 * biometric and PIN authentication of a pending transaction, PIN verification followed by
 * auto-enrollment, listing and changing authentication types, listing authenticators, and
 * exporting enrolled fingerprints as hex strings. String arguments are pulled from arguments[0]
 * before the Runnable is built, so a missing key throws JSONException to the caller. The
 * serialized transactionResponse is parsed inside run, so bad transaction JSON becomes an
 * UNKNOWN_SDK_ERROR reply instead of an exception. Biometric flows hand the CallbackContext to a
 * dialog listener that answers later, and the others answer directly in run.
 */
package bridge;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Parcel;
import android.util.Log;

import app.fingerprint.BiometricDialog;

import auth.response.AuthenticationMethodList;
import auth.response.AuthenticationStatus;
import auth.response.AuthenticationTypeList;
import auth.response.OperationStatus;
import auth.response.ParsedAuthenticationResponse;
import auth.response.StatusResponse;
import auth.transaction.AutoEnrollmentResponse;
import auth.transaction.AuthModalityStatus;
import auth.transaction.AuthenticationResponse;
import auth.transaction.AuthenticationState;
import auth.transaction.AuthenticationType;
import auth.transaction.AuthenticationStatusResponse;
import auth.transaction.TransactionDetailsResponse;
import auth.transaction.VerifyResponse;

import authsdk.MobileAuthClient;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SdkActionFactory {

    /**
     * Same flow as authenticateWithTouchId, but the dialog gets a BiometricAuthCallback, so a
     * verified fingerprint triggers autoEnroll for displayName and the reply is the enrollment
     * status.
     */
    public static Runnable authenticateWithDialog(final MobileAuthClient client, final Context context,
                                                  final JSONArray arguments, final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonArgs = arguments.getJSONObject(0);

        final String displayName = jsonArgs.getString("displayName");
        final String dialogueTitle = jsonArgs.getString("dialogueTitle");
        final String dialogueMessage = jsonArgs.getString("dialogueMessage");
        final String transactionResponse = jsonArgs.getString("transactionResponse");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // transactionResponse is a JSON string describing the pending transaction; it
                    // is rebuilt into a ParsedAuthenticationResponse for the dialog to
                    // authenticate against.
                    JSONObject tranJson = new JSONObject(transactionResponse);
                    ParsedAuthenticationResponse tran = new ParsedAuthenticationResponse(tranJson);

                    BiometricDialog bd =
                            new BiometricDialog(new BiometricAuthCallback(callbackContext, client, displayName),
                                    context, tran);
                    bd.setTitle(dialogueTitle);
                    bd.setMessage(dialogueMessage);
                    bd.show();
                } catch (Exception e) {
                        // Every failure here, JSON or otherwise, becomes UNKNOWN_SDK_ERROR with
                        // nothing logged; once show succeeds, the reply comes from the dialog's
                        // listener instead.
                        callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };

        return runnable;
    }

    public static Runnable authenticateWithTouchId(final MobileAuthClient client, final Context context,
                                                   final JSONArray arguments, final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonArgs = arguments.getJSONObject(0);

        final String dialogueTitle = jsonArgs.getString("dialogueTitle");
        final String dialogueMessage = jsonArgs.getString("dialogueMessage");
        final String transactionResponse = jsonArgs.getString("transactionResponse");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject tranJson = new JSONObject(transactionResponse);
                    ParsedAuthenticationResponse tran = new ParsedAuthenticationResponse(tranJson);

                    // TouchIdAuthCallback replies with the AuthenticationStatus JSON on success,
                    // or with FALLBACK, CANCEL or ERROR_BIOMETRIC_AUTH_FAILED.
                    BiometricDialog bd = new BiometricDialog(new TouchIdAuthCallback(callbackContext), context, tran);
                    bd.setTitle(dialogueTitle);
                    bd.setMessage(dialogueMessage);
                    bd.show();
                } catch (JSONException e) {
                    Log.e("SCA", "SDK JSON Error:" + e.toString());
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                } catch (Exception e) {
                    Log.e("SCA", "SDK Error:" + e.toString());
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };

        return runnable;
    }

    public static Runnable authenticateWithUserPin(final MobileAuthClient client, final JSONArray arguments,
                                                   final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonArgs = arguments.getJSONObject(0);

        final String userPin = jsonArgs.getString("userPin");
        final String transactionResponse = jsonArgs.getString("transactionResponse");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject tranJson = new JSONObject(transactionResponse);
                    ParsedAuthenticationResponse tran = new ParsedAuthenticationResponse(tranJson);

                    // The PIN is checked against the parsed transaction. Success returns the
                    // AuthenticationStatus JSON, and any other status returns the SDK error code,
                    // with ERROR_INVALID_PIN renamed to ERROR_INCORRECT_PIN, the same code
                    // verifyPin uses.
                    AuthenticationResponse response = client.authenticateWithUserPin(tran, userPin);
                    AuthenticationStatus status = new AuthenticationStatus(response);

                    if ("SUCCESS".equals(response.getStatus())) {
                        callbackContext.success(status.toJson());
                    } else {
                        String errorCode = response.getErrorCode();

                        if (errorCode.equals("ERROR_INVALID_PIN")) {
                            errorCode = "ERROR_INCORRECT_PIN";
                        }

                        Log.e("SCA", "authenticateUsingUserPin response failure: " + errorCode);
                        callbackContext.error(errorCode);
                    }
                } catch (JSONException e) {
                    Log.e("SCA", "Result parsing failed (authenticateUsingUserPin)!");
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };

        return runnable;
    }

    /**
     * Makes two SDK calls in sequence: verifyPinForTransaction with the transaction's auto-enroll
     * id, then autoEnroll under displayName only if that check succeeds. Example: a correct PIN
     * followed by an enrollment failure replies with the enrollment error code unchanged, while a
     * wrong PIN replies ERROR_INCORRECT_PIN and autoEnroll is never called.
     */
    public static Runnable authenticateAndEnroll(final MobileAuthClient client, final JSONArray arguments,
                                                 final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonArgs = arguments.getJSONObject(0);

        final String userPin = jsonArgs.getString("userPin");
        final String transactionResponse = jsonArgs.getString("transactionResponse");
        final String displayName = jsonArgs.getString("displayName");

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject tranJson = new JSONObject(transactionResponse);
                    // The parsed response is held as a TransactionDetailsResponse, the type passed
                    // to verifyPinForTransaction together with its auto-enroll id.
                    TransactionDetailsResponse tran = new ParsedAuthenticationResponse(tranJson);

                    VerifyResponse verifyResponse = client.verifyPinForTransaction(userPin, tran, tran.getAutoEnrollId());

                    String errorCode = "";

                    if ("SUCCESS".equals(verifyResponse.getStatus())) {
                        AutoEnrollmentResponse autoEnrollRes = client.autoEnroll(displayName);
                        StatusResponse activationStatus = new StatusResponse(autoEnrollRes);

                        if ("SUCCESS".equals(autoEnrollRes.getStatus())) {
                            callbackContext.success(activationStatus.toJson());
                            // The return skips the shared error call at the end of the try block.
                            return;
                        } else {
                            // Enrollment failures are neither logged nor remapped, unlike the PIN
                            // failures below.
                            errorCode = autoEnrollRes.getErrorCode();
                        }

                    } else {
                        errorCode = verifyResponse.getErrorCode();

                        if (errorCode.equals("ERROR_INVALID_PIN")) {
                            errorCode = "ERROR_INCORRECT_PIN";
                        }

                        Log.e("SCA", "authenticateUsingUserPin response failure: " + errorCode);
                    }

                    // A single exit for both failure paths; errorCode was set by whichever step
                    // failed.
                    callbackContext.error(errorCode);

                } catch (JSONException e) {
                    Log.e("SCA", "Result parsing failed (authenticateUsingUserPin)!");
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };

        return runnable;
    }

    /**
     * Uppercase hex digits indexed by nibble value, 0 to 15.
     */
    final private static char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Each byte becomes two characters, high nibble first, and masking with 0xFF turns a signed
     * byte into 0 to 255. Example: byte -91 masks to 165; 165 >>> 4 is 10, giving A, and 165 &
     * 0x0F is 5, giving 5, so the pair is A5.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    public static Runnable listEnrollments(final MobileAuthClient client, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                // The settings list is wrapped in AuthenticationTypeList for JSON, and a
                // serialization failure is the only path to UNKNOWN_SDK_ERROR here.
                ArrayList<AuthModalityStatus> authSettings = client.getAuthenticationSettings();
                AuthenticationTypeList authTypeList = null;
        
                try {
                    authTypeList = new AuthenticationTypeList(authSettings);
                    callbackContext.success(authTypeList.toJson());
                } catch (JSONException e) {
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };
    }

    /**
     * Exports each enrolled fingerprint as the uppercase hex of its Parcel serialization, under
     * the key entries. getEnrolledFingerprints and the Fingerprint class are reached by
     * reflection, so a reflection failure, a missing fingerprint service or a null list all reply
     * UNKNOWN_SDK_ERROR.
     */
    public static Runnable getEnrolledFingerprints(final Context context, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                try {
                    // Get fingerprint objects:
                    FingerprintManager fingerprintManager =
                            (FingerprintManager)context.getSystemService(Context.FINGERPRINT_SERVICE);
                    // getDeclaredMethod looks only at methods declared on FingerprintManager
                    // itself; if the method is absent it throws NoSuchMethodException, which the
                    // outer catch turns into UNKNOWN_SDK_ERROR.
                    Method getEnrolledFingerprints = FingerprintManager.class.getDeclaredMethod("getEnrolledFingerprints");
                    Object fingerprints = getEnrolledFingerprints.invoke(fingerprintManager);
                    JSONObject responseJSON = new JSONObject();

                    if (fingerprints != null) {
                        List<?> fingerprintsList = (List<?>) fingerprints;

                        // Get fingerprint class and system function that converts to parcel:
                        Class<?> fingerprintClass = Class.forName("android.hardware.fingerprint.Fingerprint");
                        // One Parcel is reused for every fingerprint and recycled in the finally
                        // block, including when writeToParcel throws partway through the loop.
                        Parcel parcel = Parcel.obtain();
                        JSONArray entries = new JSONArray();
                        try {
                            Method fingerprintWriteToParcel = fingerprintClass.getDeclaredMethod("writeToParcel", new Class[]{Parcel.class, int.class});

                            // Convert fingerprints to hex strings:
                            for(int i = 0; i < fingerprintsList.size(); i++) {
                                Object fingerprint = fingerprintsList.get(i);

                                // Null list elements are skipped, so entries can be shorter than
                                // the enrolled list.
                                if (fingerprint != null) {
                                    // Resetting size and position before each write makes marshall
                                    // return only this fingerprint's bytes, not the data built up
                                    // from earlier entries.
                                    parcel.setDataSize(0);
                                    parcel.setDataPosition(0);
                                    fingerprintWriteToParcel.invoke(fingerprint, parcel, 0);
                                    byte[] bytes = parcel.marshall();
                                    String hexString = bytesToHex(bytes);
                                    entries.put(hexString);
                                }
                            }
                        } finally {
                            parcel.recycle();
                        }

                        // Create response:
                        responseJSON.put("entries", entries);
                        // An empty enrolled list still succeeds, with an empty entries array.
                        callbackContext.success(responseJSON);
                    } else {
                        callbackContext.error("UNKNOWN_SDK_ERROR");
                    }
                } catch (Exception ex) {
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };
    }

    public static Runnable listAuthenticators(final MobileAuthClient client, final CallbackContext callbackContext) {
        return new Runnable() {
            @Override
            public void run() {
                // Same shape as listEnrollments, but lists the credential types the SDK reports as
                // available.
                ArrayList<AuthenticationType> authTypes = client.getAvailableCredentialTypes();
                AuthenticationMethodList authenticatorList = null;

                try {
                    authenticatorList = new AuthenticationMethodList(authTypes);
                    callbackContext.success(authenticatorList.toJson());
                } catch (JSONException e) {
                    callbackContext.error("UNKNOWN_SDK_ERROR");
                }
            }
        };
    }

    /**
     * Type, status and PIN are read and converted to SDK values before the Runnable is built, so
     * names that valueOf rejects fail on the caller's thread.
     */
    public static Runnable updateAuthenticationType(final MobileAuthClient client, final JSONArray arguments,
                                                    final CallbackContext callbackContext) throws JSONException {
        JSONObject jsonArgs = arguments.getJSONObject(0);
        String authenticationType = jsonArgs.getString("authenticationType");
        String status = jsonArgs.getString("authenticationTypeStatus");
        // A DISABLED status from the caller is rewritten to DISALBED, the name then passed to
        // AuthenticationState.valueOf; other status strings pass through unchanged.
        if (status.equals("DISABLED")) status = "DISALBED";
        final String pin = jsonArgs.getString("userPin");

        final AuthenticationType type = AuthenticationType.valueOf(authenticationType);
        final AuthenticationState state = AuthenticationState.valueOf(status);

        final AuthModalityStatus auth = new AuthModalityStatus(type, state);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                AuthenticationStatusResponse result = client.updateAuthenticationType(auth, pin);
                OperationStatus operationStatus = new OperationStatus(result);

                try {
                    // The response is a pair: getFirst holds the status, and getSecond holds the
                    // error code sent to the caller when the status is not SUCCESS.
                    if ("SUCCESS".equals(result.getFirst())) {
                        callbackContext.success(operationStatus.toJson());
                    } else {
                        String errorMessage = result.getSecond();

                        if (errorMessage.equals("ERROR_NO_BIOMETRIC_AVAILABLE")) {
                            errorMessage = "ERROR_NO_BIOMETRIC_AVAILABLE";
                        }

                        callbackContext.error(errorMessage);
                    }
                } catch (JSONException e) {
                    // A serialization failure replies with a descriptive message rather than
                    // UNKNOWN_SDK_ERROR.
                    callbackContext.error("Result parsing failed (updateAuthenticationType)!");
                }
            }
        };

        return runnable;
    }

}
