package authsdk;

import data.store.Account;
import data.store.AccountCrypto;
import data.store.AuthDatabase;
import data.store.SdkContext;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import biometric.BiometricChecker;
import biometric.BiometricCrypto;
import biometric.BiometricKeyGenerator;
import biometric.BiometricKeyStore;

import auth.transaction.AccountActivation;
import auth.transaction.AccountDetails;
import auth.transaction.AccountEntry;
import auth.transaction.AccountRequest;
import auth.transaction.AccountStatus;
import auth.transaction.AccountsActivationResponse;
import auth.transaction.ActivationBatch;
import auth.transaction.ActivationResult;
import auth.transaction.AuthModalityStatus;
import auth.transaction.AuthenticationResponse;
import auth.transaction.AuthenticationState;
import auth.transaction.AuthenticationStatusResponse;
import auth.transaction.AuthenticationType;
import auth.transaction.AutoEnrollCache;
import auth.transaction.AutoEnrollmentResponse;
import auth.transaction.CancelTransactionResponse;
import auth.transaction.DeviceParams;
import auth.transaction.RequestBuilder;
import auth.transaction.SimpleResponse;
import auth.transaction.TransactionDetailsResponse;
import auth.transaction.VerifyResponse;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import tracing.ThreadPinning;
import network.NetworkUtil;

import app.dalmeria.AppException;
import app.dalmeria.AuthMethodCache;
import app.dalmeria.RandomCode;
import app.dalmeria.Logger;
import app.dalmeria.NetworkUtils;
import app.dalmeria.PinStore;
import app.dalmeria.ServerConnection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The MobileAuthClient class provides APIs for activating and managing accounts, verifying PINs
 * and handling authentication transactions, using the secured storage of the SDK.
 */

public class MobileAuthClient {

    /**
     * Single activation waiting for acknowledgement. autoEnrollAccount sets it from the
     * auto-enroll reply, and acknowledgeActivation requires it and sets it back to null once a
     * server reply has been parsed. It is static, so every instance shares it and a second
     * activation replaces the first.
     */
    private static ActivationResult pendingActivation;
    /**
     * Auth method cached in AuthMethodCache for the current transaction. authenticateWithPin,
     * autoEnrollAccount and cancelTransaction each read it again just before building their
     * request, so no value is relied on from an earlier call.
     */
    private String pinAuthMethod;
    /**
     * Strike count read from AuthMethodCache for the current transaction and sent with
     * authentication, auto-enroll and cancel requests. Like pinAuthMethod, it is reread right
     * before each use.
     */
    private String pinAuthSetting;
    /**
     * Auto-enroll state for one transaction. verifyPinForTransaction creates it, verifyPin adds
     * the credential it produced, and autoEnroll and autoEnrollAccount read it.
     * verifyPinForTransaction sets it back to null when the PIN check does not return SUCCESS.
     */
    private static AutoEnrollCache autoEnrollCache;
    /**
     * Fields of the most recently fetched transaction: account_id, account_type, credential_type,
     * signing_data, auto_enroll_id and server_url. parseTransactionResponse refills it, and the
     * fetch methods add server_url. authenticateWithPin and cancelTransaction read it, and
     * authenticateWithPin empties it when building the credential throws.
     */
    private static Map<String, String> transactionParams;

    /**
     * Passed as key material to AccountCrypto.createOtpAccount and into the enrollment result in
     * acknowledgeActivation. autoEnrollAccount sets it from its pin argument right before
     * acknowledging, so acknowledgeActivation depends on that order.
     */
    private static String pendingSessionId;
    /**
     * Batch parsed from the /activate-linked-accounts reply. It is kept between
     * verifyActivationWithPin and acknowledgeLinkedActivations, and set back to null only when an
     * acknowledgement runs to the end. Early returns leave it in place so the call can be
     * repeated.
     */
    private static ActivationBatch linkedActivation;
    private final Context context;

    /**
     * Rejects any Context that is not an Activity before anything is stored, then hands the
     * context to DeviceParams and SdkContext. The shared transactionParams map is created only by
     * the first instance, so a new instance still sees the parameters of an earlier fetch.
     */
    public MobileAuthClient(Context context) {
        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Mobile Auth: Invalid Activity context supplied as argument");
        }
        this.context = context;
        DeviceParams.setContext(context);
        SdkContext.init(context);
        if (transactionParams == null) {
            transactionParams = new HashMap<>();
        }
    }

    /**
     * Converts a System.nanoTime span to whole milliseconds and logs it with the exit marker.
     * toMillis truncates, so 2,900,000 ns is logged as 2 ms. Many early returns skip this call and
     * log neither timing nor exit.
     */
    private void logExecutionTime(long start, long end, String tag) {
        long timeElapsed = end - start;
        long timeMS = TimeUnit.NANOSECONDS.toMillis(timeElapsed);
        Logger.logInfo(tag, "This method execution time is " + timeMS + " ms");
        Logger.logInfo(tag, " Exit");
    }

    /**
     * Wraps the secrets of one linked account into OTP accounts and saves the account. The user
     * secret is protected by the caller's PIN; the device secret is protected by a new random
     * six-digit code saved in PinStore under the account id. A null account or any empty string
     * argument returns false without touching anything.
     */
    private boolean updateAccountCredentials(Account acc, String savedKey, String savedIV, String deviceSecretPin) {
        if (acc == null || !isNotEmpty(savedKey) || !isNotEmpty(savedIV) || !isNotEmpty(deviceSecretPin))
            return false;

        otp.account.Account deviceAcc = null;
        otp.account.Account userAcc = null;
        try {
            // After wrapping, the field holds the unique id of the OTP account, not the value it
            // was created from. Later lookups and deletions such as AccountCrypto.deleteSecret
            // work on that id.
            if (isNotEmpty(acc.getUserSecret())) {
                deviceAcc = AccountCrypto.createOtpAccount(acc.getUserSecret(), savedKey, savedIV, deviceSecretPin.getBytes());
                acc.setUserSecret(deviceAcc.getUniqueId());
            }

            if (isNotEmpty(acc.getDeviceSecret())) {
                // The code is saved to PinStore only after createOtpAccount returns, so a throw
                // leaves no orphaned code behind.
                String subDeviceSecretPin = RandomCode.generateNumericCode(6);
                userAcc = AccountCrypto.createOtpAccount(acc.getDeviceSecret(), savedKey, savedIV, subDeviceSecretPin.getBytes());
                acc.setDeviceSecret(userAcc.getUniqueId());
                PinStore.savePin(context, acc.getAccountId(), subDeviceSecretPin);
            }

            // Neither secret was present, so nothing is stored and the caller marks the entry as
            // failed.
            if (deviceAcc == null && userAcc == null)
                return false;

            // A secret that was not converted is cleared rather than saved unchanged, so a stored
            // account never mixes ids with unconverted values.
            if (deviceAcc == null)
                acc.setUserSecret(null);

            if (userAcc == null)
                acc.setDeviceSecret(null);

            // The result is the save outcome. A true value means the converted ids are persisted
            // along with any code already written to PinStore.
            return AccountCrypto.saveAccount(acc);

        } catch (AppException e) {
            Logger.logError("AOTP", "Don't get the account." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
        }
        return false;
    }

    /**
     * Wraps only the user secret with the PIN and saves the account; the device secret is left as
     * it is. acknowledgeLinkedActivations uses it for the master account. An account without a
     * user secret returns false, which that caller reports as ERROR_INTERNAL_READWRITE.
     */
    private boolean saveAccountCredentials(Account acc, String savedKey, String savedIV, String deviceSecretPin) {
        if (acc == null || !isNotEmpty(savedKey) || !isNotEmpty(savedIV) || !isNotEmpty(deviceSecretPin))
            return false;

        otp.account.Account deviceAcc = null;

        try {
            if (isNotEmpty(acc.getUserSecret())) {
                deviceAcc = AccountCrypto.createOtpAccount(acc.getUserSecret(), savedKey, savedIV, deviceSecretPin.getBytes());
                acc.setUserSecret(deviceAcc.getUniqueId());
            }

            if (deviceAcc == null)
                return false;

            return AccountCrypto.saveAccount(acc);

        } catch (AppException e) {
            Logger.logError("AOTP", "Don't get the account." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
        }
        return false;
    }

    /**
     * Optionally tells the servers about the unenrolment, then deletes the accounts locally. With
     * unenrollAll, each server gets one /unenroll-accounts request. An empty reply, malformed JSON
     * or an AppException for one server is logged and the next server is tried. Only a pinning
     * failure stops the method, returning false before any local deletion.
     */
    private boolean unenrollAccounts(Account[] accountsArray, boolean deregisterBiometric, boolean unenrollAll) {

        if (accountsArray == null || accountsArray.length == 0)
            return false;

        if (unenrollAll) {
            // Groups the accounts by server URL so each server receives one request. For example,
            // accounts on A, B and A give two requests: A with two accounts and B with one.
            HashMap<String, List<Account>> accountsByServer = new HashMap<>();
            for (Account account : accountsArray) {
                if (!accountsByServer.containsKey(account.getServerUrl()))
                    accountsByServer.put(account.getServerUrl(), new ArrayList<>());
                accountsByServer.get(account.getServerUrl()).add(account);
            }

            for (String serverUrl : accountsByServer.keySet())
                try {
                    String unEnrollmentRequest = RequestBuilder.buildAccountsRequest(accountsByServer.get(serverUrl));
                    String unEnrollmentResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/unenroll-accounts", unEnrollmentRequest);

                    // An unreachable server does not block unenrolment; the local deletion still
                    // runs after the loop.
                    if (TextUtils.isEmpty(unEnrollmentResponse)) {
                        Logger.logError("unenrollAccounts", "ERROR_SERVER_UNREACHABLE :: return error_code [" +
                                "ERROR_SERVER_UNREACHABLE" + "]" + " as unEnrollmentResponse is null.", new Throwable().getStackTrace()[0].getLineNumber());
                        continue;
                    }

                    JSONObject jsonObject = parseJson(unEnrollmentResponse);

                    // A FAILURE reply with any other error code is ignored. A FAILURE reply
                    // without error_code makes getString throw JSONException, which is caught
                    // below like any other failed server.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                        if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                            Logger.logError("unenrollAccounts", "ERROR_PINNING_FAILURE :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                            return false;
                        }
                    }
                } catch (JSONException | AppException e) {
                    Logger.logError("POSTREQUEST", "post request related exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                }
        }

        // Local deletion runs whether or not the servers were reached, and always when unenrollAll
        // is false.
        return deleteAccounts(accountsArray, deregisterBiometric);
    }

    /**
     * Records which modalities are enabled after a PIN is set. USER_PIN_AUTH is always saved as
     * ENABLED. BIOMETRIC_AUTH is saved as ENABLED, with the PIN stored encrypted for biometric
     * use, when biometrics are enrolled, or as DISALBED when only the hardware exists. Without
     * biometric hardware no biometric entry is written.
     */
    private boolean updateAuthTypes(String userPin) {
        ArrayList<AuthModalityStatus> authModalitiesList = new ArrayList<>();
        authModalitiesList.add(new AuthModalityStatus(AuthenticationType.USER_PIN_AUTH, AuthenticationState.ENABLED));
        if (BiometricChecker.isHardwareAvailable(context)) {
            try {
                if (BiometricChecker.isBiometricAvailable(context)) {
                    String encryptedPin = BiometricCrypto.encryptPin(context, userPin);
                    BiometricKeyStore.saveEncryptedPin(context, encryptedPin);
                    authModalitiesList.add(new AuthModalityStatus(AuthenticationType.BIOMETRIC_AUTH, AuthenticationState.ENABLED));
                } else {
                    authModalitiesList.add(new AuthModalityStatus(AuthenticationType.BIOMETRIC_AUTH, AuthenticationState.DISALBED));
                }
            } catch (AppException e) {
                Logger.logError("FINGERPRINT", "Fingerprint related exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            }
        }

        // Every modality is still saved after one save fails; &= lets a single false make the
        // whole result false.
        boolean authModalitiesSaved = true;
        for (AuthModalityStatus authModalitiesStatus : authModalitiesList)
            authModalitiesSaved &= SdkContext.getInstance().getAuthDatabase().saveAuthModality(authModalitiesStatus);

        return authModalitiesSaved;
    }

    /**
     * Checks the PIN with the server through /verify-account, using the master account. The
     * credential is derived from the PIN and, when transactionSignData is given, bound to its
     * SHA-256 hex digest. When an auto-enroll transaction is cached, its ids go into the request
     * and the credential is cached for autoEnroll.
     */
    private VerifyResponse verifyPin(String userPin, String transactionSignData) {
        long startTime = 0L;
        try {
            startTime = System.nanoTime();
            Logger.logInfo("VerifyPinResponse verifyPin", " Entry");

            // The format is checked locally first, so a malformed PIN never reaches the server or
            // the crypto layer.
            if (!isValidPin(userPin)) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_INCORRECT_PIN_LENGTH :: Invalid PIN entered.", new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_INCORRECT_PIN_LENGTH");
            }

            // Only the master account carries the user credential checked here. Without it no PIN
            // has been set up, so the method reports that no accounts are active.
            Account userAcc = SdkContext.getInstance().getAuthDatabase().getMasterAccount();
            if (userAcc == null) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_NO_ACTIVE_ACCOUNTS :: Master Account is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_NO_ACTIVE_ACCOUNTS");
            }

            String encryptedPin = null;
            try {
                String sha2HexTxnSignData;
                if (isNotEmpty(transactionSignData)) {
                    // The digest, not the raw signing data, is bound to the credential. A null
                    // digest means SHA-256 was unavailable.
                    sha2HexTxnSignData = sha256Hex(transactionSignData);
                    if (sha2HexTxnSignData == null) {
                        Logger.logError("VerifyPinResponse verifyPin", "FAILURE :: sha2HexTxnSignData is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                        return new VerifyResponse("FAILURE", "ERROR_SDK_INTERNAL");
                    }
                    encryptedPin = AccountCrypto.generateSignedCredential(userAcc, "user_credential", userPin, sha2HexTxnSignData);
                } else {
                    encryptedPin = AccountCrypto.generateCredential(userAcc, "user_credential", userPin);
                }
            } catch (Exception e) {
                Logger.logError("TRANSACTIONSIGNDATA", "Exception occured " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_SDK_INTERNAL");
            }

            String serverUrl = null;
            String autoEnrollId = null;
            String transactionId = null;
            String autoEnrollSalt = null;
            // Without a cached auto-enroll state, every transaction field stays null and the
            // request is a plain PIN check.
            if (autoEnrollCache != null) {
                serverUrl = autoEnrollCache.getAutoEnrollId();
                TransactionDetailsResponse txn = autoEnrollCache.getTransaction();
                transactionId = txn == null ? null : txn.getTransactionId();
            }

            // The identity may be null here. The finally block clears it on every exit path.
            ThreadPinning.set(transactionId);

            String authenticationFlow = AuthMethodCache.getInstance(context).getAuthFlow(transactionId);

            // The auto-enroll id and the value sent as autoEnrollSalt (the cached strike count)
            // are read only for a transaction that verifyPinForTransaction marked flow_autoenroll.
            if (transactionId != null && authenticationFlow != null && "flow_autoenroll".equals(authenticationFlow)) {
                autoEnrollId = AuthMethodCache.getInstance(context).getTransAuthMethod(transactionId);
                autoEnrollSalt = AuthMethodCache.getInstance(context).getStrikeCount(transactionId);
            }

            String verificationResponse = null;

            // An AppException leaves the reply null, which the next check reports as
            // ERROR_SERVER_INTERNAL.
            try {
                verificationResponse = ServerConnection.getInstance(context).postRequest(userAcc.getServerUrl() + "/verify-account"
                        , RequestBuilder.buildAccountRequest(userAcc.getAccountId(), userAcc.getOrgName(), userAcc.getUserProfileName(), encryptedPin, serverUrl, autoEnrollId, autoEnrollSalt, transactionId));
            } catch (AppException e) {
                Logger.logError("JSONRESPONSE", "Don't get the responseJsonObject." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            }

            if (verificationResponse == null || verificationResponse.isEmpty()) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_SERVER_INTERNAL ::" +
                        "" + "verificationResponse is coming empty from the server.", new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_SERVER_INTERNAL");
            }

            // Only the pinning failure is turned into its own code here. Any other FAILURE reply
            // goes on to VerifyResponse.parse, which reads its status and error from the body.
            try {
                JSONObject jsonObject = parseJson(verificationResponse);
                if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE"))
                    if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                        Logger.logError("VerifyPinResponse verifyPin", "ERROR_PINNING_FAILURE :: Pinning Failure."
                                , new Throwable().getStackTrace()[0].getLineNumber());
                        return new VerifyResponse("FAILURE", "ERROR_PINNING_FAILURE");
                    }

            } catch (JSONException e) {
                Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_SDK_INTERNAL");
            }

            // The credential is cached even when the reply is an ordinary FAILURE.
            // verifyPinForTransaction then discards the whole cache unless the parsed status is
            // SUCCESS.
            if (autoEnrollCache != null)
                autoEnrollCache.setEncryptedPin(encryptedPin);
            logExecutionTime(startTime, System.nanoTime(), "VerifyPinResponse verifyPin");
            return VerifyResponse.parse(verificationResponse, context, transactionId);
        } finally {
            ThreadPinning.clear();
        }
    }

    /**
     * Answers a fetched transaction through /authenticate-txn with a credential derived from the
     * PIN. The account, account type, signing data and server URL come from transactionParams, so
     * getTransaction, getTransactionById or autoEnrollAccount must have filled it. The txn object
     * supplies only the transaction id and the allowed types. Outside the auto-enroll flow, every
     * attempt that gets past validation adds a strike before the request is sent.
     */
    private AuthenticationResponse authenticateWithPin(TransactionDetailsResponse txn,
                                                       String pin, AuthenticationType authenticationType) {
        long startTime = 0L;
        try {
            startTime = System.nanoTime();
            Logger.logInfo("AuthenticationResponse authenticateUsingUserPin", " Entry");

            // The network check comes before argument checks, so with no connection even a null
            // transaction returns ERROR_NETWORK_UNAVAILABLE.
            if (!NetworkUtil.isConnected(context))
            {
                Logger.logError("AuthenticationResponse authenticateUsingUserPin"
                        , "ERROR_NETWORK_UNAVAILABLE :: Device is not connected to Internet."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_NETWORK_UNAVAILABLE");
            }

            if (txn == null) {
                Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_INVALID_ARGUMENT"
                        + " :: Transaction Details Response is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_INVALID_ARGUMENT");
            }

            ThreadPinning.set(txn.getTransactionId());

            // A malformed PIN is flagged with setInvalidPin and returns before any strike is
            // counted or any request is made.
            if (!isValidPin(pin)) {
                AuthenticationResponse authenticationResponse
                        = new AuthenticationResponse("ERROR_INCORRECT_PIN_LENGTH");
                authenticationResponse.setInvalidPin(true);
                return authenticationResponse;
            }

            // The requested type must be one the transaction offered. getTransaction derives that
            // list from credential_type: "1" gives the enabled modalities and "0" gives only
            // DEVICE_PIN_AUTH.
            if (txn.getAuthenticationTypes() == null || !txn.getAuthenticationTypes().contains(authenticationType)) {
                Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_INVALID_AUTHENTICATION_TYPE"
                        + " :: Correct Authentication Type is not provided as argument.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_INVALID_AUTHENTICATION_TYPE");
            }

            String accountId;
            String encryptedPin;

            try {
                // These values describe the last fetched transaction, not txn. Answering a
                // different transaction than the one last fetched would use another transaction's
                // account.
                accountId = transactionParams.get("account_id");
                String accountType = transactionParams.get("account_type");
                String signingData = transactionParams.get("signing_data");

                if (accountId == null || accountId.trim().length() == 0) {
                    Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_INVALID_ARGUMENT"
                            + " :: AccountId is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AuthenticationResponse("ERROR_INVALID_ARGUMENT");
                }

                if (accountType == null || accountType.trim().length() == 0) {
                    Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_INVALID_ARGUMENT"
                            + " :: Account Type is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AuthenticationResponse("ERROR_INVALID_ARGUMENT");
                }

                Account userAcc = SdkContext.getInstance().getAuthDatabase().getAccount(accountId, accountType);

                if (userAcc == null) {
                    Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_ACCOUNT_NOT_FOUND :: Account not found."
                            , new Throwable().getStackTrace()[0].getLineNumber());
                    return new AuthenticationResponse("ERROR_ACCOUNT_NOT_FOUND");
                }

                String credentialType;

                // Only the two PIN types map to a stored credential. BIOMETRIC_AUTH or any other
                // type is rejected even if the transaction offered it.
                if (authenticationType == AuthenticationType.DEVICE_PIN_AUTH) {
                    credentialType = "device_credential";
                } else if (authenticationType == AuthenticationType.USER_PIN_AUTH) {
                    credentialType = "user_credential";
                } else {
                    Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_INVALID_AUTHENTICATION_TYPE"
                            + " :: Invalid auth type.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AuthenticationResponse("ERROR_INVALID_AUTHENTICATION_TYPE");
                }

                // signing_data from transactionParams is passed to generateSignedCredential
                // exactly as stored.
                if (signingData != null && !signingData.isEmpty())
                    encryptedPin = AccountCrypto.generateSignedCredential(userAcc, credentialType, pin, signingData);
                else
                    encryptedPin = AccountCrypto.generateCredential(userAcc, credentialType, pin);

            } catch (Exception e) {
                // The parameters are cleared on any exception, so a retry finds no account_id and
                // returns ERROR_INVALID_ARGUMENT until the transaction is fetched again.
                transactionParams.clear();
                Logger.logError("TRANSACTIONDATA", "Transaction data is not available." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_SDK_INTERNAL");
            }

            String serverUrl = transactionParams.get("server_url");

            // Strikes are not counted for flow_autoenroll transactions, because
            // verifyPinForTransaction already counted one for that attempt.
            String flow = AuthMethodCache.getInstance(context).getAuthFlow(txn.getTransactionId());
            if(flow == null || !"flow_autoenroll".equals(flow))
            {
                AuthMethodCache.getInstance(context).incrementStrikes(txn.getTransactionId());
            }
            // The method and strike count are read after the increment, so the request carries the
            // count that includes this attempt.
            pinAuthMethod = AuthMethodCache.getInstance(context).getTransAuthMethod(txn.getTransactionId());
            pinAuthSetting = AuthMethodCache.getInstance(context).getStrikeCount(txn.getTransactionId());
            // The device's current IP address is sent with the request as the login address.
            String loginIp = NetworkUtils.getIpAddress();

            String authenticationRequest;
            try {
                authenticationRequest = RequestBuilder.buildAuthenticateRequest(serverUrl, accountId, txn.getTransactionId(), encryptedPin, pinAuthMethod, pinAuthSetting, loginIp);
            } catch (AppException e) {
                Logger.logError("AUTHENTICATIONTRANSACTIONREQUEST", "createing json request exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_SDK_INTERNAL");
            }

            String provisionResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/authenticate-txn", authenticationRequest);

            if (provisionResponse == null || provisionResponse.isEmpty()) {
                Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_SERVER_UNREACHABLE"
                        + " :: Response is empty coming from the server.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_SERVER_UNREACHABLE");
            }

            // A FAILURE reply with another error code is left for AuthenticationResponse.parse,
            // which reads the status and error from the body.
            try {
                JSONObject jsonObject = parseJson(provisionResponse);
                if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                    if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                        Logger.logError("AuthenticationResponse authenticateUsingUserPin", "ERROR_PINNING_FAILURE :: Pinning Failure."
                                , new Throwable().getStackTrace()[0].getLineNumber());
                        return new AuthenticationResponse("ERROR_PINNING_FAILURE");
                    }
                }
            } catch (JSONException e) {
                Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationResponse("ERROR_SDK_INTERNAL");
            }
			
            logExecutionTime(startTime, System.nanoTime(), "AuthenticationResponse authenticateUsingUserPin");

            return AuthenticationResponse.parse(context, provisionResponse);
        }
        finally {
            ThreadPinning.clear();
        }
    }

    /**
     * Completes an auto-enrolment in three server steps. /auto-enroll-account creates the account,
     * acknowledgeActivation stores it under subPin and acknowledges it, and
     * authenticateWithUserPin answers the cached transaction with subPin. The method returns null
     * only when the acknowledgement status is neither SUCCESS nor FAILURE.
     */
    private AutoEnrollmentResponse autoEnrollAccount(String autoEnrollId, String pin, String subPin, String displayName, JSONObject domainDevice, String transactionId) {
        long startTime = System.nanoTime();
        Logger.logInfo("AutoEnrollmentResponse autoEnrollAccount", " Entry");

        // The first known server URL is used; the default one otherwise
        String serverUrl = null;
        HashMap<String, List<String>> serverUrls = SdkContext.getInstance().getAuthDatabase().getAccountIdsByServerUrl();
        // HashMap iteration order is unspecified, so when accounts exist on several servers, which
        // one is picked is not fixed.
        for (String url : serverUrls.keySet()) {
            serverUrl = url;
            break;
        }

        if (serverUrl == null || serverUrl.equals(""))
        {
            serverUrl = NetworkUtils.getDefaultServerUrl();
            if(serverUrl == null || serverUrl.equals(""))
            {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                        , "return error_code [ERROR_AUTO_ENROLLMENT_FAILURE]" + " as no Server URL found to post autoEnrollmentRequest."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }
        }

        // The cached transaction is dereferenced directly, so autoEnrollCache must hold a
        // transaction here. autoEnroll checks the cache before calling.
        pinAuthMethod = AuthMethodCache.getInstance(context).getTransAuthMethod(autoEnrollCache.getTransaction().getTransactionId());
        pinAuthSetting = AuthMethodCache.getInstance(context).getStrikeCount(autoEnrollCache.getTransaction().getTransactionId());
        String autoEnrollmentRequest;
        String autoEnrollmentResponse;
        try {
            // The pin argument is sent as the activation credential; autoEnroll passes the
            // encrypted PIN that verifyPin cached.
            autoEnrollmentRequest = RequestBuilder.buildActivationRequest(autoEnrollId, pin
                    , pinAuthMethod, pinAuthSetting, domainDevice, transactionId);
            autoEnrollmentResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/auto-enroll-account", autoEnrollmentRequest);
        } catch (AppException e) {
            Logger.logError("JSONRESPONSE", "Don't get the responseJsonObject." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SDK_INTERNAL");
        }

        // Only null is treated as unreachable. An empty string makes parseJson throw below, which
        // returns ERROR_SDK_INTERNAL.
        if (autoEnrollmentResponse == null) {
            Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                    , "ERROR_SERVER_UNREACHABLE :: return error_code [" + "ERROR_SERVER_UNREACHABLE"
                            +"]" + " as autoEnrollmentResponse is null."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SERVER_UNREACHABLE");
        }

        try {
            JSONObject jsonObject = parseJson(autoEnrollmentResponse);
            if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                    Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                            , "ERROR_PINNING_FAILURE :: Pinning Failure."
                            , new Throwable().getStackTrace()[0].getLineNumber());
                    return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_PINNING_FAILURE");
                }
            }
        } catch (JSONException e) {
            Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SDK_INTERNAL");
        }

        // Stored in the static field because acknowledgeActivation reads the pending account from
        // there rather than from an argument.
        pendingActivation = ActivationResult.parse(autoEnrollmentResponse, serverUrl, displayName, autoEnrollId, transactionId);

        // A reply with no status is marked FAILURE on the pending activation as well, before the
        // failure is returned.
        if (pendingActivation.getStatus() == null || pendingActivation.getStatus().isEmpty()) {
            pendingActivation.setStatus("FAILURE");
            Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                    , "error_auto_enrollment_failure :: " + "Account activation response is coming empty from the server.", new Throwable().getStackTrace()[0].getLineNumber());
            return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
        }

        AccountStatus acknowledgeResponse = null;
        if (pendingActivation.getStatus().equals("SUCCESS")) {
            if (pendingActivation.getAccount() == null) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                        ,  "error_auto_enrollment_failure :: User account is empty."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }

            String accountId = pendingActivation.getAccount().getAccountId();
            // acknowledgeActivation wraps the new secrets with pendingSessionId, so it must hold
            // this call's pin before that call runs.
            pendingSessionId = pin;

            // acknowledgeActivation clears the identity in its finally block, so the outer
            // identity is saved here and restored after the call.
            String oldIdentity = ThreadPinning.get();
            acknowledgeResponse = acknowledgeActivation(accountId, subPin);
            ThreadPinning.set(oldIdentity);

            if (acknowledgeResponse == null || acknowledgeResponse.getStatus().equals("FAILURE")) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "error_auto_enrollment_failure :: return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                        +"]" + " as status in setPin response is FAILURE.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }
        }
        else if (pendingActivation.getStatus().equals("FAILURE")) {
            Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "FAILURE :: return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                    +"]" + " as status in autoEnrollmentResponse is FAILURE.", new Throwable().getStackTrace()[0].getLineNumber());
            String errorMessage = pendingActivation.getErrorCode();
            if (errorMessage == null || "".equals(errorMessage))
                errorMessage = "ERROR_SERVER_INTERNAL";
            Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "ERROR_SERVER_INTERNAL"
                    + " :: Account activation response is status is Failure.", new Throwable().getStackTrace()[0].getLineNumber());

            return new AutoEnrollmentResponse(null, "FAILURE", errorMessage);
        }

        // Also reached when the activation status is neither SUCCESS nor FAILURE, because no
        // acknowledgement was attempted and acknowledgeResponse is still null.
        if(acknowledgeResponse == null || acknowledgeResponse.getStatus().equals("FAILURE")) {
            Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "error_auto_enrollment_failure :: return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                    +"]" + " as status in autoEnrollmentResponse is FAILURE.", new Throwable().getStackTrace()[0].getLineNumber());
            return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
        }

        if(acknowledgeResponse.getStatus().contentEquals("SUCCESS"))
        {
            TransactionDetailsResponse txn = autoEnrollCache.getTransaction();

            // pendingActivation is cleared so a later acknowledgeActivation cannot act on this
            // account.
            if (txn == null) {
                pendingActivation = null;
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "error_auto_enrollment_failure :: return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                        +"]" + " as txnDetails is not found in autoEnrollCache.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }
            // authenticateWithPin posts to transactionParams' server_url, so the enrolment server
            // is placed there. account_id and account_type still come from the earlier transaction
            // fetch.
            transactionParams.put("server_url", serverUrl);

            String oldIdentity = ThreadPinning.get();
            // Saves and restores the identity around the nested call for the same reason as around
            // the acknowledgement.
            AuthenticationResponse authenticationResponse = authenticateWithUserPin(txn, subPin);
            ThreadPinning.set(oldIdentity);

            // Cleared before the result is inspected, so every outcome from here on leaves no
            // pending activation.
            pendingActivation = null;

            if (authenticationResponse == null) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                        , "ERROR_SERVER_UNREACHABLE :: return error_code [" + "ERROR_SERVER_UNREACHABLE"
                                +"]" + " as autoEnrollmentResponse is null."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SERVER_UNREACHABLE");
            } else if (!TextUtils.isEmpty(authenticationResponse.getErrorCode())) {
                if ("ERROR_NO_TRANSACTION_AVAILABLE".equals(authenticationResponse.getErrorCode()))
                {
                    Logger.logDebugLine("AutoEnrollmentResponse autoEnrollAccount"
                            , "ERROR_NO_TRANSACTION_AVAILABLE :: No pending transactions are available."
                            , new Throwable().getStackTrace()[0].getLineNumber());
                    return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_NO_TRANSACTION_AVAILABLE");
                }
            }
            if (authenticationResponse.getStatus().equals("FAILURE")) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount"
                        , "error_authentication_failure :: return error_code [" + "ERROR_AUTHENTICATION_FAILURE"
                                +"]" + " as authenticationResponse status is FAILURE."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_authentication_failure");
            }
            Logger.logDebugLine("AutoEnrollmentResponse autoEnrollAccount"
                    , authenticationResponse.getErrorCode() + " :: returned error_code from the server."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            // On success the enrolment result reports the authentication's transaction id, status
            // and error code.
            return new AutoEnrollmentResponse(authenticationResponse.getTransactionId(), authenticationResponse.getStatus(),
                    authenticationResponse.getErrorCode());
        }

        // Reached only when the acknowledgement status was neither SUCCESS nor FAILURE, so null is
        // returned.
        logExecutionTime(startTime, System.nanoTime(), "AutoEnrollmentResponse autoEnrollAccount");
        return null;
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters, or null if the
     * algorithm is unavailable. Each byte is masked with 255 so negative bytes map to 0 to 255,
     * and a one-digit result gets a leading zero. For example, byte 10 gives "0a" and byte -1
     * gives "ff".
     */
    private String sha256Hex(String strText) {
        String signature = null;
        try {
            byte[] hashValue = MessageDigest.getInstance("SHA-256").
                    digest(strText.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexHashText = new StringBuilder("");
            String stmp;
            for (int n = 0; n < hashValue.length; n++) {
                stmp = Integer.toHexString(hashValue[n] & 255);
                if (stmp.length() == 1) hexHashText.append('0');
                hexHashText.append(stmp);
            }

            signature = hexHashText.toString();
        } catch (NoSuchAlgorithmException e) {
            Logger.logError("ALGORITHMEXCEPTION", "Algorithem related exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
        }
        return signature;
    }


    /**
     * Removes each account's two secrets, its database row and its PinStore code. Results are
     * combined with &=, so every account is still attempted after one fails. With
     * deregisterBiometric, the modality table is cleared and, if an encrypted PIN exists, the
     * biometric key and that PIN are removed as well.
     */
    private boolean deleteAccounts(Account[] accountsArray, boolean deregisterBiometric) {

        long startTime = System.nanoTime();
        Logger.logInfo("deleteAccounts", " Entry");

        // An empty array returns false, not true, so unenrollAllAccounts reports false on a device
        // with no accounts.
        if (accountsArray == null || accountsArray.length == 0)
            return false;

        AuthDatabase authDatabase = SdkContext.getInstance().getAuthDatabase();

        boolean deletionResult = true;

        for (Account acc : accountsArray) {
            if (acc.getDeviceSecret() != null)
                deletionResult &= AccountCrypto.deleteSecret(acc.getDeviceSecret());
            if (acc.getUserSecret() != null)
                deletionResult &= AccountCrypto.deleteSecret(acc.getUserSecret());

            deletionResult &= authDatabase.deleteAccountByType(acc.getAccountId(), acc.getAccountType());

            // The PinStore code is removed whether or not the row deletion succeeded.
            PinStore.removePin(context, acc.getAccountId());
        }

        if (deregisterBiometric) {
            deletionResult &= SdkContext.getInstance().getAuthDatabase().clearAuthModalities();
            if (BiometricKeyStore.hasEncryptedPin(context)) {
                try {
                    // An exception while deleting the key is logged without lowering the result,
                    // and the encrypted PIN is still removed.
                    deletionResult &= BiometricKeyGenerator.deleteKey();
                } catch (NoSuchAlgorithmException | CertificateException | KeyStoreException | IOException e) {
                    Logger.logError("FINGERPRINT", "During removing the key." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                }
                deletionResult &= BiometricKeyStore.removeEncryptedPin(context);
            }
        }

        logExecutionTime(startTime, System.nanoTime(), "deleteAccounts");
        return deletionResult;
    }

    /**
     * Rolls back a linked batch locally when its acknowledgement could not be completed. It
     * deletes every entry still marked SUCCESS, plus the master account. Entries already marked
     * FAILURE, including those whose credential update failed in acknowledgeLinkedActivations, are
     * skipped.
     */
    private boolean processActivationEntries() {
        boolean deletionResult = true;
        for (Map.Entry<String, AccountEntry> entry : linkedActivation.getAccountEntries().entrySet())
            if (entry.getValue().getStatus().equals("SUCCESS"))
                deletionResult &= deleteAccount(entry.getValue().getAccount());
        if (linkedActivation.getMasterAccount() != null)
            deletionResult &= deleteAccount(linkedActivation.getMasterAccount());

        return deletionResult;
    }

    /**
     * After the server's acknowledgement, deletes the account of every FAILURE status and keeps
     * the rest. The master is deleted only when every status is FAILURE. For example, [FAILURE,
     * FAILURE] removes both accounts and the master, while [FAILURE, SUCCESS] keeps the master. A
     * local status such as ERROR_INTERNAL_READWRITE also counts as processed and keeps the master.
     */
    private boolean processAcknowledgements(List<AccountStatus> accountStatuses) {
        boolean deletionResult = true;
        boolean masterActivationRequestProcessed = false;

        for (AccountStatus status : accountStatuses) {
            if (status.getStatus().equals("FAILURE"))
                deletionResult &= deleteAccount((Account) linkedActivation.getAccounts().get(status.getAccountId()));
            else
                masterActivationRequestProcessed = true;
        }

        if (!masterActivationRequestProcessed && linkedActivation.getMasterAccount() != null)
            deletionResult &= deleteAccount(linkedActivation.getMasterAccount());

        return deletionResult;
    }

    /**
     * Removes the database row first and deletes the secrets only if that worked. The return value
     * reflects the row deletion alone, not the secret deletions.
     */
    private boolean deleteAccount(Account acc) {
        if (SdkContext.getInstance().getAuthDatabase().deleteAccountByType(acc.getAccountId(), acc.getAccountType())) {

            if (acc.getDeviceSecret() != null)
                AccountCrypto.deleteSecret(acc.getDeviceSecret());
            if (acc.getUserSecret() != null)
                AccountCrypto.deleteSecret(acc.getUserSecret());
            return true;
        }
        return false;
    }

    /**
     * Produces an OTP offline from the stored account and the user PIN; no server call is made. A
     * non-empty signing_data entry in transactionData binds the OTP to that entry's SHA-256 hex
     * digest. Errors come back as a SimpleResponse carrying the error code; success carries the
     * OTP with status SUCCESS.
     */
    private SimpleResponse generateOtpInternal(AccountDetails acc, String userPin, HashMap transactionData) {
        long startTime = System.nanoTime();
        Logger.logInfo("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)", " Entry");

        if (acc == null) {
            Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)"
                    , "ERROR_INVALID_ARGUMENT :: Account is empty."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new SimpleResponse("ERROR_INVALID_ARGUMENT");
        }

        if (acc.getAccountId() == null || acc.getAccountId().isEmpty()) {
            Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)"
                    , "ERROR_INVALID_ARGUMENT :: Account Id is empty."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new SimpleResponse("ERROR_INVALID_ARGUMENT");
        }

        if (acc.getAccountType() == null || acc.getAccountType().isEmpty()) {
            Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)"
                    , "ERROR_INVALID_ARGUMENT :: Account Type is empty."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new SimpleResponse("ERROR_INVALID_ARGUMENT");
        }

        if (!isValidPin(userPin)) {
            Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)"
                    , "ERROR_INCORRECT_PIN_LENGTH :: Invalid PIN is entered."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new SimpleResponse("ERROR_INCORRECT_PIN_LENGTH");
        }

        final String SIGNING_DATA = "signing_data";
        String otp;

        try {
            // A value under signing_data that is not a String throws ClassCastException, which the
            // catch below turns into ERROR_SDK_INTERNAL.
            String transactionSignData = transactionData != null ?
                    (String) transactionData.get(SIGNING_DATA)
                    : null;
            if (isNotEmpty(transactionSignData)) {
                String sha2HexTxnSignData = sha256Hex(transactionSignData);
                if (sha2HexTxnSignData == null) {
                    Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)", "ERROR_SDK_INTERNAL :: sha2HexTxnSignData is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new SimpleResponse("ERROR_SDK_INTERNAL");
                }
                otp = AccountCrypto.generateSignedOtp(acc.getAccountId(), acc.getAccountType(), "user_credential", userPin, sha2HexTxnSignData);
            } else {
                otp = AccountCrypto.generateOtp(acc.getAccountId(), acc.getAccountType(), "user_credential", userPin);
            }

            if (otp == null || otp.isEmpty()) {
                Logger.logError("OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)"
                        , "ERROR_SDK_INTERNAL :: OTP is empty."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new SimpleResponse("ERROR_SDK_INTERNAL");
            }

            logExecutionTime(startTime, System.nanoTime(), "OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)");
            return new SimpleResponse(otp, "SUCCESS");
        } catch (Exception e) {
            Logger.logError("TRANSACTIONSIGNDATA", "Exception occured " + e.getMessage(),
                    new Throwable().getStackTrace()[0].getLineNumber());

            logExecutionTime(startTime, System.nanoTime(), "OTPResponse genOTP(AccountDetails account, String userPin, HashMap additionalInputs)");
            return new SimpleResponse("ERROR_SDK_INTERNAL");
        }
    }

    /**
     * Initializes the FCM Registration ID and device nickname.
     * <p>This method is called to initialize the SDK needed for operation.
     * This method takes two String parameters, first the FCM Registration ID of the device
     * and second specifies the device nickname</p>
     *
     * @param context            activity context
     * @param registrationId     FCM Registration ID of the current device.
     * @param deviceNickName     Device Nickname of the device where the app is running.
     */
    public static void initSdk(Context context, String registrationId, String deviceNickName) {
        // Stores the push registration id and device nickname through DeviceParams.
        // verifyActivationWithPin, verifyPinForTransaction and autoEnroll return
        // ERROR_SDK_LIB_NOT_INITIALIZED while DeviceParams.isRegistered is false. An id made only
        // of spaces is rejected, but a nickname of spaces is accepted.
        long startTime = System.nanoTime();
        Logger.logInfo("initSALib", " Entry");

        if (registrationId == null || registrationId.trim().length() == 0)
            throw new IllegalArgumentException("Mobile Auth: Invalid FCM Registration ID supplied as argument");

        if (deviceNickName == null || deviceNickName.isEmpty())
            throw new IllegalArgumentException("Strong Auth: Invalid Device Nickname supplied as argument");

        if (!(context instanceof Activity)) {
            throw new IllegalArgumentException("Mobile Auth: Invalid Activity context supplied as argument");
        }

        // An AppException while saving is only logged, so the method returns normally even when
        // nothing was stored.
        try {
            DeviceParams.setContext(context);
            DeviceParams.saveRegistration(registrationId, deviceNickName);
        } catch(AppException e) {
            Logger.logInfo("SA SDK Init Error", e.getMessage());
        }

        long endTime = System.nanoTime();
        long timeElapsed = endTime - startTime;
        long timeMS = TimeUnit.NANOSECONDS.toMillis(timeElapsed);
        Logger.logInfo("initSALib", " This method execution time is " + timeMS);
        Logger.logInfo("initSALib", " Exit");

    }

    /**
     * Comparison ignores case, so "Savings" clashes with a stored "SAVINGS".
     */
    private boolean isDisplayNameTaken(String displayName) {
        for (String displayNameFromDB : SdkContext.getInstance().getAuthDatabase().getDisplayNames()) {
            if (displayNameFromDB.equalsIgnoreCase(displayName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts 4 to 10 digits. The length test trims the value but the digit test does not. For
     * example, "12345" passes, "123" fails on length, and " 1234" passes the length test but fails
     * on the space.
     */
    private boolean isValidPin(String userPin) {
        if (userPin != null && userPin.trim().length() >= 4 && userPin.trim().length() <= 10) {
            if (!userPin.matches("[0-9]+")) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true only for a reply containing transaction_message. It then replaces
     * transactionParams with the reply's account_id, account_type, credential_type, first
     * signing_data entry and auto_enroll_id. A null string, or a reply without
     * transaction_message, returns false and leaves transactionParams as it was. A JSONException
     * after the clear leaves it partly filled.
     */
    private boolean parseTransactionResponse(String txnResponseString) {

        if (txnResponseString != null) {
            try {
                JSONObject jobject = new JSONObject(txnResponseString);
                if (jobject.has("transaction_message")) {
                    // The clear also drops server_url, so the callers store it again after a
                    // successful parse.
                    if (transactionParams.size() > 0)
                        transactionParams.clear();
                    if (jobject.has("account_id"))
                        transactionParams.put("account_id", jobject.getString("account_id"));
                    if (jobject.has("account_type"))
                        transactionParams.put("account_type", jobject.getString("account_type"));
                    if (jobject.has("credential_type"))
                        transactionParams.put("credential_type", jobject.getString("credential_type"));
                    if (jobject.has("additional_input")) {
                        JSONArray signDataArray = jobject.getJSONArray("additional_input");

                        // additional_input is a list of key/value objects. Only the first object
                        // whose key is signing_data is kept; any later ones are ignored.
                        for (int i = 0; i < signDataArray.length(); i++) {
                            JSONObject signDataObject = signDataArray.getJSONObject(i);
                            if (signDataObject.has("key") && signDataObject.has("value")) {
                                if (signDataObject.getString("key").equals("signing_data")) {
                                    transactionParams.put("signing_data", signDataObject.getString("value"));
                                    break;
                                }
                            }
                        }
                    }
                    if (jobject.has("auto_enroll_id")) {
                        transactionParams.put("auto_enroll_id", jobject.getString("auto_enroll_id"));
                    }
                    return true;
                }
            } catch (JSONException e) {
                Logger.logError("TAXRESPONSESTRING", "Don't get the txnResponseString ." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A request needs a non-empty activation code, transaction reference id and display name. A
     * null request is invalid.
     */
    private boolean isAccountRequestValid(AccountRequest accRequest) {
        boolean result = true;

        if (accRequest == null)
            return false;

        result &= isNotEmpty(accRequest.getActivationCode());
        result &= isNotEmpty(accRequest.getTransactionRefId());
        result &= isNotEmpty(accRequest.getDisplayName());

        return result;
    }

    /**
     * Every request is checked even after one fails. A null element makes the batch invalid, and
     * an empty array counts as valid.
     */
    private boolean areAccountRequestsValid(AccountRequest[] accRequestArray) {
        boolean result = true;

        for (AccountRequest accRequest : accRequestArray)
            result &= isAccountRequestValid(accRequest);

        return result;
    }

    /**
     * A string of spaces counts as non-empty here.
     */
    private boolean isNotEmpty(String str) {
        return str != null && !str.isEmpty();
    }


    /**
     * Logs the parse error and rethrows it, so each caller chooses its own error code.
     */
    protected JSONObject parseJson(String responseJson) throws JSONException {
        try {
            return new JSONObject(responseJson);
        } catch (JSONException e) {
            Logger.logError("JSONException", "Exception occurred while Parse String to JSONObject : " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            throw e;
        }
    }





    /**
     * <p>Stores the credentials of the pending activation under the given PIN and acknowledges the activation to the server.</p>
     *
     * @param accountId the id of the pending account.
     * @param  userPayload the PIN set by the user.
     *
     * @return the acknowledgement status of the account.
     */

    public AccountStatus acknowledgeActivation(String accountId, String userPayload) {
        // Stores a single pending activation under the user's PIN and reports the outcome to
        // /acknowledge-activation. pendingActivation, set by autoEnrollAccount, must hold an
        // account with the same id as accountId. The master account, if present, gets its user
        // secret wrapped with the PIN. The pending account gets its device secret wrapped with a
        // random six-digit code and its user secret wrapped with the PIN. The failed flag is sent
        // to the server, and local accounts are deleted again when the request fails or the reply
        // is FAILURE.
        long startTime = 0L;
        try {
            startTime = System.nanoTime();
            Logger.logInfo("ActivationAcknowledgementResponse setPin", " Entry");
            // accountID holds the pending account's display name and only labels the returned
            // statuses.
            String accountID = pendingActivation != null ? pendingActivation.getAccount().getDisplayName() : null;
            if (!NetworkUtil.isConnected(context))
            {
                Logger.logError("ActivationAcknowledgementResponse setPin"
                        , "ERROR_NETWORK_UNAVAILABLE :: Device is not connected to Internet."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountStatus("ERROR_NETWORK_UNAVAILABLE",accountID);
            }

            if (pendingActivation == null || !pendingActivation.getAccount().getAccountId().equals(accountId)) {
                Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_ACCOUNT_NOT_FOUND :: Account not found.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountStatus("ERROR_ACCOUNT_NOT_FOUND", accountID);
            }

            // The identity is set only after the account check, so the earlier returns run with
            // whatever identity the caller had.
            ThreadPinning.set(pendingActivation.getTransactionId());

            if (!isValidPin(userPayload)) {
                Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_INCORRECT_PIN_LENGTH :: Invalid PIN entered.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountStatus("ERROR_INCORRECT_PIN_LENGTH", accountID);
            }

            // A pending activation with a master account is the first PIN setup. Only that case
            // later records the modalities through updateAuthTypes.
            boolean identifiedUser = pendingActivation.getMasterAccount() != null;
            boolean failed = false;

            if (identifiedUser)
                try {
                    String tempPassword = pendingActivation.getMasterAccount().getUserSecret();
                    String tempIV = pendingActivation.getMasterAccount().getServerUrl();

                    // The master's user secret and server URL are wrapped with pendingSessionId
                    // and the PIN bytes into the OTP account whose id replaces the secret.
                    otp.account.Account userAccount = AccountCrypto.createOtpAccount(tempPassword, tempIV, pendingSessionId, userPayload.getBytes());

                    Account account = pendingActivation.getMasterAccount();
                    account.setUserOtpAccount(userAccount);
                    if (userAccount != null)
                        account.setUserSecret(userAccount.getUniqueId());
                    failed = !AccountCrypto.saveAccount(account);
                } catch (AppException e) {
                    Logger.logError("MASTERACCOUNT", "Don't get the master account value." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    failed = true;
                }

            otp.account.Account userAccount = null;
            otp.account.Account deviceAccount = null;
            String subDeviceSecretPin = null;

            // When the master could not be stored, the pending account is not stored either, but
            // the acknowledgement below still goes out with failed set.
            if (!failed) {
                String deviceSecret = pendingActivation.getAccount().getDeviceSecret();
                String userSecret = pendingActivation.getAccount().getUserSecret();
                try {
                    if (deviceSecret != null) {
                        subDeviceSecretPin = RandomCode.generateNumericCode(6);
                        deviceAccount = AccountCrypto.createOtpAccount(deviceSecret, pendingActivation.getAccount().getServerUrl(), pendingSessionId, subDeviceSecretPin.getBytes());
                    }
                    if (userSecret != null) {
                        if (userPayload == null || userPayload.trim().length() == 0) {
                            Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_INVALID_ARGUMENT :: " + accountID, new Throwable().getStackTrace()[0].getLineNumber());
                            return new AccountStatus("ERROR_INVALID_ARGUMENT", accountID);
                        } else {
                            userAccount = AccountCrypto.createOtpAccount(userSecret, pendingActivation.getAccount().getServerUrl(), pendingSessionId, userPayload.getBytes());
                        }
                    }
                } catch (AppException e) {
                    // Nothing for the pending account has been saved yet, so only the master is
                    // rolled back.
                    Logger.logError("CREDENTIAL", "Don't get the credentials." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    if (identifiedUser)
                        deleteAccount(pendingActivation.getMasterAccount());
                    return new AccountStatus("ERROR_INTERNAL_READWRITE", accountID);
                }

                if (deviceAccount == null && userAccount == null) {
                    Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_INTERNAL_READWRITE :: DeviceAccount is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    if (identifiedUser)
                        deleteAccount(pendingActivation.getMasterAccount());
                    return new AccountStatus("ERROR_INTERNAL_READWRITE", accountID);
                } else if ((deviceSecret != null && deviceAccount == null) ||
                        (userSecret != null && userAccount == null)) {
                    Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_INTERNAL_READWRITE :: DeviceAccount or user account is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    if (identifiedUser)
                        deleteAccount(pendingActivation.getMasterAccount());
                    return new AccountStatus("ERROR_INTERNAL_READWRITE", accountID);
                } else {
                    pendingActivation.getAccount().setDeviceOtpAccount(deviceAccount);
                    pendingActivation.getAccount().setUserOtpAccount(userAccount);

                    if (deviceAccount != null)
                        pendingActivation.getAccount().setDeviceSecret(deviceAccount.getUniqueId());
                    else
                        pendingActivation.getAccount().setDeviceSecret(null);

                    if (userAccount != null)
                        pendingActivation.getAccount().setUserSecret(userAccount.getUniqueId());
                    else
                        pendingActivation.getAccount().setUserSecret(null);

                    // The six-digit code is kept so the device secret can be unwrapped later;
                    // deleteAccounts removes it with the account.
                    if (subDeviceSecretPin != null)
                        PinStore.savePin(context, pendingActivation.getAccount().getAccountId(), subDeviceSecretPin);
                }

                // |= keeps a failure from the master step; a failed save here also removes the
                // master account again.
                failed |= !AccountCrypto.saveAccount(pendingActivation.getAccount());

                if (pendingActivation.getMasterAccount() != null && failed)
                    deleteAccount(pendingActivation.getMasterAccount());

            }

            String acknowledgeResponse;
            try {
                // The request is built even when failed is true, so the server learns that local
                // storage did not succeed.
                String acknowledgeRequest = RequestBuilder.buildEnrollmentResult(pendingActivation.getAccount(), pendingActivation.getMasterAccount(), failed, pendingSessionId, pendingActivation.getActivationId());
                acknowledgeResponse = ServerConnection.getInstance(context).postRequest(pendingActivation.getAccount().getServerUrl() + "/acknowledge-activation", acknowledgeRequest);
            } catch (AppException e) {
                // A request that could not be built or sent undoes both local accounts.
                // pendingActivation stays set.
                if (identifiedUser)
                    deleteAccount(pendingActivation.getMasterAccount());
                deleteAccount(pendingActivation.getAccount());
                Logger.logError("JSONRESPONSE", "Don't get the response." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountStatus("ERROR_SDK_INTERNAL", accountID);
            }

            // An empty response removes the master and the pending
            // account again. ERROR_SERVER_UNREACHABLE is returned and the activation stays
            // pending.
            if (acknowledgeResponse == null || acknowledgeResponse.isEmpty()) {
                try {
                    if (identifiedUser)
                        deleteAccount(pendingActivation.getMasterAccount());
                    deleteAccount(pendingActivation.getAccount());
                } catch (Exception e) {
                    Logger.logError("DELETEACCOUNT", "During deletion exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return new AccountStatus("ERROR_INTERNAL_READWRITE", accountID);
                }
                Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_SERVER_UNREACHABLE :: " + accountID, new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountStatus("ERROR_SERVER_UNREACHABLE", accountID);
            } else {
                // A pinning failure returns before any local cleanup, so the stored accounts and
                // pendingActivation remain as they were.
                try {
                    JSONObject jsonObject = parseJson(acknowledgeResponse);
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                        if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                            Logger.logError("ActivationAcknowledgementResponse setPin", "ERROR_PINNING_FAILURE :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                            return new AccountStatus("ERROR_PINNING_FAILURE");
                        }
                    }
                } catch (JSONException e) {
                    Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return new AccountStatus("ERROR_SDK_INTERNAL");
                }

                AccountStatus acknowledgementResults = AccountStatus.parse(acknowledgeResponse, pendingActivation.getAccount().getDisplayName(), pendingActivation.getAccount().getAccountId());

                // When failed is already true, the master was removed earlier and nothing more is
                // deleted for a FAILURE reply.
                if (acknowledgementResults.getStatus() != null && acknowledgementResults.getStatus().equals("FAILURE") && !failed)
                    try {
                        if (identifiedUser)
                            deleteAccount(pendingActivation.getMasterAccount());
                        deleteAccount(pendingActivation.getAccount());
                    } catch (Exception e) {
                        Logger.logError("DELETEACCOUNT", "During deletion exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                        return new AccountStatus("ERROR_SDK_INTERNAL", accountID);
                    }

                // Cleared once a reply has been parsed, whatever its status, so the activation
                // cannot be acknowledged twice.
                pendingActivation = null;

                if (identifiedUser && !failed && acknowledgementResults.getStatus().equals("SUCCESS"))
                    updateAuthTypes(userPayload);

                logExecutionTime(startTime, System.nanoTime(), "ActivationAcknowledgementResponse setPin");
                return acknowledgementResults;
            }
        } finally {
            ThreadPinning.clear();
        }
    }

    /**
     * <p>This method should be used by the client application to trigger point for acknowledging a list of activations</p>
     *
     * @param userPayload the PIN provided by the user.
     */

    public List<AccountStatus> acknowledgeLinkedActivations(String userPayload) {

        // Acknowledges the batch from verifyActivationWithPin under one PIN. It wraps the master's
        // user secret, then the secrets of each SUCCESS entry, marking entries whose update fails
        // as FAILURE, and sends the batch to /acknowledge-linked-activation. With no usable reply,
        // the successful accounts and the master are deleted; otherwise each FAILURE account is
        // removed. The returned list mixes local error statuses with the statuses parsed from the
        // server.
        long startTime = 0L;
        try {
            startTime = System.nanoTime();
            Logger.logInfo("List<ActivationAcknowledgementResponse> setPin", " Entry");

            List<AccountStatus> acknowledgementResults = new ArrayList<>();

            if (!NetworkUtil.isConnected(context))
            {
                Logger.logError("List<ActivationAcknowledgementResponse> setPin", "ERROR_NETWORK_UNAVAILABLE"
                        + " :: Device is not connected to Internet.", new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.add(new AccountStatus("ERROR_NETWORK_UNAVAILABLE"));
                return acknowledgementResults;
            }


            // Without a stored batch there is nothing to acknowledge, which is the case when
            // verifyActivationWithPin was not called or already finished.
            if (linkedActivation == null || linkedActivation.getAccounts() == null || linkedActivation.getAccounts().size() == 0) {
                Logger.logError("List<ActivationAcknowledgementResponse> setPin", "error_invalid_request :: Invalid Request.", new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.add(new AccountStatus("error_invalid_request"));
                return acknowledgementResults;
            }

            if (Objects.nonNull(linkedActivation.getAccountEntries())) {
                // The identity joins the entries' transaction ids with "|"; for example, entries
                // t1 and t2 give "t1|t2".
                ThreadPinning.set(linkedActivation.getAccountEntries().values().stream().map(AccountEntry::getTransactionId).collect(Collectors.joining("|")));
            }

            if (!isValidPin(userPayload)) {
                Logger.logError("List<ActivationAcknowledgementResponse> setPin", "ERROR_INVALID_PIN"
                        + " :: Invalid pin entered.", new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.add(new AccountStatus("ERROR_INVALID_PIN"));
                return acknowledgementResults;
            }

            boolean failed = false;
            boolean provisioned = linkedActivation.getMasterAccount() != null;
            // The master's server URL and the batch's master IV are passed as the two storage
            // arguments to saveAccountCredentials.
            if (provisioned)
                failed |= !saveAccountCredentials(linkedActivation.getMasterAccount(), linkedActivation.getMasterAccount().getServerUrl(), linkedActivation.getMasterIv(), userPayload);

            // Returns before any entry is touched, and linkedActivation stays set, so the call can
            // be repeated.
            if (failed) {
                Logger.logError("List<ActivationAcknowledgementResponse> setPin", "ERROR_INTERNAL_READWRITE :: Provisioning Error."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.add(new AccountStatus("ERROR_INTERNAL_READWRITE"));
                return acknowledgementResults;
            }

            for (Map.Entry<String, AccountEntry> entry : linkedActivation.getAccountEntries().entrySet())
                if (entry.getValue().getStatus().equals("SUCCESS")) {
                    if (!updateAccountCredentials(entry.getValue().getAccount(), entry.getValue().getAccount().getServerUrl(), entry.getValue().getIv(), userPayload)) {
                        acknowledgementResults.add(new AccountStatus("ERROR_INTERNAL_READWRITE", entry.getValue().getAccount().getDisplayName()));
                        // Marking the entry FAILURE makes processActivationEntries skip it, and
                        // the batch sent to the server reflects the local failure.
                        entry.getValue().setStatus("FAILURE");
                    }
                }

            String acknowledgeResponse = null;
            try {
                String acknowledgeRequest = RequestBuilder.buildTransactionSummaryRequest(linkedActivation);
                acknowledgeResponse = ServerConnection.getInstance(context).postRequest(linkedActivation.getServerUrl() + "/acknowledge-linked-activation", acknowledgeRequest);
            } catch (AppException | JSONException e) {
                Logger.logError("JSONRESPONSE", "Don't get the response." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.add(new AccountStatus("ERROR_SDK_INTERNAL"));
            }

            // With no usable reply, the stored accounts are rolled back and each batch account is
            // reported through AccountStatus.fromAccounts.
            if (!isNotEmpty(acknowledgeResponse)) {
                processActivationEntries();
                Logger.logError("List<ActivationAcknowledgementResponse> setPin", "ERROR_SERVER_UNREACHABLE"
                        + " :: Acknowledgement Response is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                acknowledgementResults.addAll(AccountStatus.fromAccounts(linkedActivation.getAccounts()));
                return acknowledgementResults;
            } else {
                try {
                    JSONObject jsonObject = parseJson(acknowledgeResponse);
                    // A pinning failure is only added to the list; parsing the reply still
                    // continues below.
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                        if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                            Logger.logError("List<ActivationAcknowledgementResponse> setPin", "ERROR_PINNING_FAILURE :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                            acknowledgementResults.add(new AccountStatus("ERROR_PINNING_FAILURE"));
                        }
                    }
                } catch (JSONException e) {
                    Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    acknowledgementResults.add(new AccountStatus("ERROR_SDK_INTERNAL"));
                }

                // A reply that cannot be parsed into statuses is handled like an empty reply:
                // rollback, and one status per account.
                try {
                    acknowledgementResults.addAll(AccountStatus.parseList(acknowledgeResponse, linkedActivation.getAccounts()));
                } catch (JSONException e) {
                    processActivationEntries();
                    acknowledgementResults.addAll(AccountStatus.fromAccounts(linkedActivation.getAccounts()));
                    Logger.logError("JSONRESPONSE", "Don't get the response." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return acknowledgementResults;
                }
            }

            // Runs over the whole list, including statuses added locally above, before the batch
            // is dropped.
            processAcknowledgements(acknowledgementResults);

            // The modalities are recorded only if a master account still exists after the
            // deletions.
            if (isPinSetUp())
                updateAuthTypes(userPayload);
            linkedActivation = null;

            logExecutionTime(startTime, System.nanoTime(), "List<ActivationAcknowledgementResponse> setPin");

            return acknowledgementResults;
        } finally {
            ThreadPinning.clear();
        }
    }

    /**
     * <p>This method is used to unenroll all accounts on the device</p>
     *
     * @param deregisterBiometric   also clear the authentication settings and the biometric key.
     * @param unenrollAll           notify the servers about the unenrollment.
     *
     * @return true if all the accounts are deleted successfully otherwise returns false
     */

    public boolean unenrollAllAccounts(boolean deregisterBiometric, boolean unenrollAll) {
        // Reads the accounts from the database and passes them on. With no stored accounts the
        // result is false, because unenrollAccounts rejects an empty array.
        return unenrollAccounts(SdkContext.getInstance().getAuthDatabase().getAccounts(deregisterBiometric), deregisterBiometric, unenrollAll);
    }

    /**
     * <p>This method is used to change authentication type</p>
     *
     * @param authenticationSettings the authentication type and its new state
     * @param signingData            the user PIN, needed to enable biometric authentication
     */

    public AuthenticationStatusResponse updateAuthenticationType(AuthModalityStatus authenticationSettings, String signingData) {
        // Changes the state of one modality. Disabling USER_PIN_AUTH is refused. Enabling
        // BIOMETRIC_AUTH needs a valid PIN in signingData, which is then encrypted and stored. Any
        // change is refused with ERROR_NO_BIOMETRIC_AVAILABLE while biometrics are not available.
        long startTime = System.nanoTime();
        Logger.logInfo("UpdateAuthenticationResponse updateAuthenticationType", " Entry");

        if (authenticationSettings.getAuthenticationType() == AuthenticationType.USER_PIN_AUTH && authenticationSettings.getAuthenticationTypeStatus() == AuthenticationState.DISALBED)
        {
            Logger.logError("UpdateAuthenticationResponse updateAuthenticationType"
                    , "operation_not_allowed :: PIN authentication is disabled."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new AuthenticationStatusResponse("FAILURE", "operation_not_allowed");
        }

        if (authenticationSettings.getAuthenticationType() == AuthenticationType.BIOMETRIC_AUTH && authenticationSettings.getAuthenticationTypeStatus() == AuthenticationState.ENABLED) {
            if (!isValidPin(signingData))
            {
                Logger.logError("UpdateAuthenticationResponse updateAuthenticationType"
                        , "ERROR_INCORRECT_PIN_LENGTH :: Invalid PIN entered."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new AuthenticationStatusResponse("FAILURE", "ERROR_INCORRECT_PIN_LENGTH");
            }
        }

        if (!BiometricChecker.isBiometricAvailable(context))
        {
            Logger.logError("UpdateAuthenticationResponse updateAuthenticationType"
                    , "ERROR_NO_BIOMETRIC_AVAILABLE :: Device is not supporting Biometric."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new AuthenticationStatusResponse("FAILURE", "ERROR_NO_BIOMETRIC_AVAILABLE");
        }

        // The setting is saved before the PIN is encrypted. An encryption failure stores biometrics
        // as disabled again and returns ERROR_SDK_INTERNAL.
        if (SdkContext.getInstance().getAuthDatabase().saveAuthModality(authenticationSettings)) {
            // Disabling biometrics removes the stored encrypted PIN. Other types only update the
            // database.
            if (authenticationSettings.getAuthenticationType() == AuthenticationType.BIOMETRIC_AUTH) {
                if (authenticationSettings.getAuthenticationTypeStatus() == AuthenticationState.ENABLED) {
                    try {
                        String encryptedPin = BiometricCrypto.encryptPin(context, signingData);
                        BiometricKeyStore.saveEncryptedPin(context, encryptedPin);
                    } catch (AppException e) {
                        Logger.logError("FINGERPRINT", "Don't get the encryptedPin." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                        SdkContext.getInstance().getAuthDatabase().saveAuthModality(new AuthModalityStatus(AuthenticationType.BIOMETRIC_AUTH, AuthenticationState.DISALBED));
                        return new AuthenticationStatusResponse("FAILURE", "ERROR_SDK_INTERNAL");
                    }
                }
                else
                    BiometricKeyStore.removeEncryptedPin(context);
            }

            return new AuthenticationStatusResponse("SUCCESS");
        }
        else
        {
            Logger.logError("UpdateAuthenticationResponse updateAuthenticationType"
                    , "ERROR_SDK_INTERNAL :: Update authentication type is not success."
                    , new Throwable().getStackTrace()[0].getLineNumber());

            logExecutionTime(startTime, System.nanoTime(), "UpdateAuthenticationResponse updateAuthenticationType");
            return new AuthenticationStatusResponse("FAILURE", "ERROR_SDK_INTERNAL");
        }
    }

    /**
     * <p>This method triggers the server for activating the accounts of a list of activation requests.</p>
     *
     * @param accountRequests Array of AccountRequest objects.
     * @param serverUrl        server URL of the relying party.
     */

    public AccountsActivationResponse verifyActivation(AccountRequest[] accountRequests, String serverUrl) {
        // Passes no PIN. Once a PIN is set up, that null fails isValidPin and the call returns
        // ERROR_INCORRECT_PIN_LENGTH, so this form only serves the first activation.
        return verifyActivationWithPin(accountRequests, serverUrl, null);
    }

    /**
     * <p>This method triggers the server for activating the accounts of a list of activation requests.
     * If a PIN is already set up, the activations are acknowledged with the given PIN.</p>
     *
     * @param accountRequests Array of AccountRequest objects.
     * @param serverUrl        server URL of the relying party.
     * @param userPayload      the PIN of the user.
     */

    public AccountsActivationResponse verifyActivationWithPin(AccountRequest[] accountRequests, String serverUrl, String userPayload) {
        // Sends all activation requests in one /activate-linked-accounts call and stores the
        // parsed batch in linkedActivation. Before any PIN exists it returns the batch, so the app
        // can collect a PIN and call acknowledgeLinkedActivations. Once a master account exists,
        // it validates the given PIN and acknowledges at once, merging the acknowledgements into
        // the result.
        long startTime = 0L;
        try {
            startTime = System.nanoTime();
            Logger.logInfo("AccountsActivationDetails verifyActivation MultipleAccounts", " Entry");
            try {
                if(!DeviceParams.isRegistered())
                {
                    Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_SDK_LIB_NOT_INITIALIZED" +
                            " :: Device parameter is not intialized.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AccountsActivationResponse("ERROR_SDK_LIB_NOT_INITIALIZED");
                }
            } catch(AppException e) {
                Logger.logError("INTIALIZE","SA SDK Init Error." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SDK_INTERNAL");
            }

            if (!NetworkUtil.isConnected(context))
            {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_NETWORK_UNAVAILABLE" +
                        " :: Device is not connected to Internet.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_NETWORK_UNAVAILABLE");
            }
            
            if (accountRequests == null) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_INVALID_ACTIVATION_PARAMS" +
                        " :: Request parameter is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_INVALID_ACTIVATION_PARAMS");
            }

            // A null request contributes the text "null" to the joined identity; for example, refs
            // r1 and null give "r1|null". Such a request is rejected by the validation further
            // down.
            ThreadPinning.set(Arrays.stream(accountRequests).map(r -> r == null ? null : r.getTransactionRefId()).collect(Collectors.joining("|")));

            if (TextUtils.isEmpty(serverUrl)) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_INVALID_SERVER_URL" +
                        " :: ServerUrl parameter is empty.", new Throwable().getStackTrace()[0].getLineNumber());

                return new AccountsActivationResponse("ERROR_INVALID_SERVER_URL");
            }

            if (!areAccountRequestsValid(accountRequests)) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_INVALID_ARGUMENT" +
                        " :: Invalid activation request.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_INVALID_ARGUMENT");
            }

            // A stored master account means a PIN exists. The flag chooses the request variant and
            // whether acknowledgement happens immediately.
            boolean isProvisionFlow = isPinSetUp();
            if (isProvisionFlow && !isValidPin(userPayload)) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_INCORRECT_PIN_LENGTH" +
                        " :: Entered PIN is invalid.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_INCORRECT_PIN_LENGTH");
            }

            // Names are compared only with stored accounts, not with each other. The first clash
            // returns a single FAILURE entry before anything is sent.
            for (AccountRequest accountRequest : accountRequests)
                if (isDisplayNameTaken(accountRequest.getDisplayName())) {
                    List<AccountActivation> activationDetailsList = new ArrayList<>();

                    activationDetailsList.add(new AccountActivation("FAILURE", accountRequest.getDisplayName(), null, "ERROR_DISPLAY_NAME_ALREADY_EXISTS", accountRequest.getTransactionRefId()));

                    Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_DISPLAY_NAME_ALREADY_EXISTS", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AccountsActivationResponse(activationDetailsList);
                }

            String activationResponse = null;

            try {

                String tempActivationRequest = null;
                tempActivationRequest = RequestBuilder.buildActivationCodesRequest(accountRequests, isProvisionFlow);
                activationResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/activate-linked-accounts", tempActivationRequest);
            } catch (AppException e) {
                Logger.logError("JSONRESPONSE", "Don't get the responseJsonObject." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SDK_INTERNAL");
            }

            if (!isNotEmpty(activationResponse)) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_SERVER_UNREACHABLE" +
                        " :: Response is coming empty from the server.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SERVER_UNREACHABLE");
            }

          try {
                JSONObject jsonObject = parseJson(activationResponse);
              // A FAILURE reply with another error code still reaches ActivationBatch.parse, which
              // builds the per-account results.
              if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                  if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                      Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_PINNING_FAILURE :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                      return new AccountsActivationResponse("ERROR_PINNING_FAILURE");
                  }
              }
            } catch (JSONException e) {
                Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SDK_INTERNAL");
            }

            try {
                linkedActivation = ActivationBatch.parse(activationResponse, serverUrl, accountRequests);
            } catch (JSONException e) {
                Logger.logError("SERVERRESPONSE", "Don't get the server response." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SDK_INTERNAL");
            }

            if(linkedActivation == null) {
                Logger.logError("AccountsActivationDetails verifyActivation MultipleAccounts", "ERROR_SERVER_INTERNAL :: Activationresponse cache is empty.",
                        new Throwable().getStackTrace()[0].getLineNumber());
                return new AccountsActivationResponse("ERROR_SERVER_INTERNAL");
            }

            if (isProvisionFlow) {
                AccountsActivationResponse accountsActivationDetailsList = AccountsActivationResponse.from(linkedActivation);

                // acknowledgeLinkedActivations clears the identity on exit, so the current one is
                // saved and restored around it.
                String oldIdentity = ThreadPinning.get();
                List<AccountStatus> finalResponse = acknowledgeLinkedActivations(userPayload);
                ThreadPinning.set(oldIdentity);

                logExecutionTime(startTime, System.nanoTime(), "AccountsActivationDetails verifyActivation MultipleAccounts");
                return accountsActivationDetailsList.withAcknowledgements(finalResponse);
            }

            logExecutionTime(startTime, System.nanoTime(), "AccountsActivationDetails verifyActivation MultipleAccounts");
            // Without a PIN, the batch stays in linkedActivation until
            // acknowledgeLinkedActivations is called.
            return new AccountsActivationResponse(linkedActivation);
        }
        finally {
            ThreadPinning.clear();
        }
    }

    /**
     * <p>This method is used to verify the user PIN with the server.</p>
     *
     * @param pin the user PIN.
     * @return returns a response Object which holds the results - Status and error message and error code.
     */

    public VerifyResponse verifyPin(String pin) {
        // Plain PIN check without signing data. If verifyPinForTransaction left an auto-enroll
        // cache behind, its transaction data still goes into the request.
        return verifyPin(pin, null);
    }

    /**
     * Starts the auto-enroll flow for a transaction. It caches PIN as the auth method when none is
     * cached, marks the transaction flow_autoenroll, builds a new autoEnrollCache, counts a strike
     * and verifies the PIN with the server. On SUCCESS the cache keeps the PIN for autoEnroll;
     * otherwise the cache is discarded.
     */
    public VerifyResponse verifyPinForTransaction(String pin, TransactionDetailsResponse txn, String autoEnrollId) {
        long startTime = System.nanoTime();
        Logger.logInfo("VerifyPinResponse verifyPin", " Entry");
        try {
            if (!DeviceParams.isRegistered()) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_SDK_LIB_NOT_INITIALIZED" +
                        " :: Device Params are not intialized.", new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse(null, "FAILURE", "ERROR_SDK_LIB_NOT_INITIALIZED");
            }
        } catch (AppException e) {
            Logger.logError("INTIALIZECONTEXT", "SA SDK Init Error." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
            return new VerifyResponse(null, "FAILURE", "ERROR_SDK_INTERNAL");
        }

        if (!NetworkUtil.isConnected(context)) {
            Logger.logError("VerifyPinResponse verifyPin", "ERROR_NETWORK_UNAVAILABLE :: Device is not connected to Internet.",
                    new Throwable().getStackTrace()[0].getLineNumber());
            return new VerifyResponse(null, "FAILURE", "ERROR_NETWORK_UNAVAILABLE");
        }

        if (txn == null) {
            Logger.logError("VerifyPinResponse verifyPin", "ERROR_SDK_INTERNAL :: TransactionDetailsResponse is empty.",
                    new Throwable().getStackTrace()[0].getLineNumber());
            return new VerifyResponse("FAILURE", "ERROR_SDK_INTERNAL");
        }

        pinAuthMethod = AuthMethodCache.getInstance(context).getTransAuthMethod(txn.getTransactionId());

        if(TextUtils.isEmpty(pinAuthMethod))
        {
            // A transaction seen for the first time is recorded with the PIN method and zero
            // strikes.
            AuthMethodCache.getInstance(context).saveTransaction(txn.getTransactionId(), AuthMethodCache.AuthMethod.PIN_AUTH_METHOD.getValue(), 0);
        }

        if (autoEnrollId != null && !autoEnrollId.equals(""))
        {
            AuthMethodCache.getInstance(context).saveAuthFlow(txn.getTransactionId(), "flow_autoenroll");
        }

        // The cache entries above are written before this check, so they persist even when no PIN
        // is set up yet.
        if (!isPinSetUp()) {
            Logger.logError("VerifyPinResponse verifyPin", "error_pin_setup_pending"
                    + " :: PIN set up is pending.", new Throwable().getStackTrace()[0].getLineNumber());
            return new VerifyResponse(null, "FAILURE", "error_pin_setup_pending");
        }

        if (autoEnrollId != null && !autoEnrollId.equals("")) {
            if (pin == null || pin.equals("")) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_INVALID_ARGUMENT :: PIN is empty."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_INVALID_ARGUMENT");
            }

            if (!isValidPin(pin)) {
                Logger.logError("VerifyPinResponse verifyPin", "ERROR_INCORRECT_PIN_LENGTH"
                        + " :: Invalid PIN is entered.", new Throwable().getStackTrace()[0].getLineNumber());
                return new VerifyResponse("FAILURE", "ERROR_INCORRECT_PIN_LENGTH");
            }

            autoEnrollCache = new AutoEnrollCache();
            autoEnrollCache.setAutoEnrollId(autoEnrollId);
            autoEnrollCache.setTransaction(txn);
            // verifyPin itself counts no strike, and authenticateWithPin skips flow_autoenroll
            // transactions, so this is the one strike for the attempt.
            AuthMethodCache.getInstance(context).incrementStrikes(txn.getTransactionId());

            VerifyResponse response = verifyPin(pin);

            if (response == null || !response.getStatus().equals("SUCCESS"))
                autoEnrollCache = null;
            else {
                autoEnrollCache.setPin(pin);
                autoEnrollCache.setTransaction(txn);

            }
            logExecutionTime(startTime, System.nanoTime(), "VerifyPinResponse verifyPin");
            return response;
        } else {
            Logger.logError("VerifyPinResponse verifyPin", "ERROR_INVALID_ARGUMENT :: Auto enroll Id is empty."
                    , new Throwable().getStackTrace()[0].getLineNumber());
            return new VerifyResponse("FAILURE", "ERROR_INVALID_ARGUMENT");
        }
    }

    /**
     * <p>This method is used to provide the user PIN as credential to the server for a transaction.</p>
     *
     * @param txn TransactionDetails object.
     * @param pin the user PIN.
     * @return returns a response Object which holds the results - Status and error message and error code.
     */

    public AuthenticationResponse authenticateWithUserPin(TransactionDetailsResponse txn, String pin) {
        // A transaction with no cached auth method is recorded with the PIN method and zero
        // strikes before authenticating with USER_PIN_AUTH.
        pinAuthMethod = AuthMethodCache.getInstance(context).getTransAuthMethod(txn.getTransactionId());

        if (TextUtils.isEmpty(pinAuthMethod))
        {
            AuthMethodCache.getInstance(context).saveTransaction(txn.getTransactionId(), AuthMethodCache.AuthMethod.PIN_AUTH_METHOD.getValue(), 0);
        }

        return authenticateWithPin(txn, pin, AuthenticationType.USER_PIN_AUTH);
    }


    /**
     * <p>This method is used for auto-enrolling an account after the PIN was verified for an auto-enroll transaction.</p>
     * @param displayName  displayName for the account.
     * @return returns a response Object which holds the results - Status and error message and error code.
     */
    public AutoEnrollmentResponse autoEnroll(String displayName) {
        // Second auto-enroll step, valid after verifyPinForTransaction succeeded. It checks
        // registration, network, PIN setup and the display name, then passes the cached
        // auto-enroll id, encrypted PIN, plain PIN and the device parameters to autoEnrollAccount.
        // The encrypted PIN is the activation credential; the plain PIN becomes the PIN the new
        // account is stored under.
        try {
            long startTime = System.nanoTime();
            Logger.logInfo("AutoEnrollmentResponse autoEnrollAccount", " Entry");

            try {
                if (!DeviceParams.isRegistered()) {
                    Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "ERROR_SDK_LIB_NOT_INITIALIZED" +
                            " :: Device Params are not intialized.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SDK_LIB_NOT_INITIALIZED");
                }
            } catch (AppException e) {
                Logger.logError("INTIALIZECONTEXT", "SA SDK Init Error." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SDK_INTERNAL");
            }

            if (!NetworkUtil.isConnected(context)) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "ERROR_NETWORK_UNAVAILABLE :: Device is not connected to Internet.",
                        new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE","ERROR_NETWORK_UNAVAILABLE");
            }

            if (!isPinSetUp()) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "error_pin_setup_pending"
                        + " :: PIN setup is pending.", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_pin_setup_pending");
            }

            if (displayName == null || displayName.equals("")) {
                Logger.logError("SDK:AUTOENROLL", "return error_code [" + "ERROR_INVALID_DISPLAY_NAME"
                        + "] as displayName is null or empty", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_invalid_display_name");
            }

            // Clashes are checked case-insensitively against stored accounts, before any cached
            // state is read.
            if (isDisplayNameTaken(displayName)) {
                Logger.logError("AutoEnrollmentResponse autoEnrollAccount", "ERROR_DISPLAY_NAME_ALREADY_EXISTS",
                        new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_DISPLAY_NAME_ALREADY_EXISTS");
            }

            if (AutoEnrollCache.isEmpty(autoEnrollCache)) {
                Logger.logError("SDK:AUTOENROLL", "return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                        + "] as autoEnrollCache is null", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }

            String autoEnrollId = autoEnrollCache.getAutoEnrollId();

            if (autoEnrollId == null || autoEnrollId.equals("")) {
                Logger.logError("SDK:AUTOENROLL", "return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                        + "] as autoEnrollId is null", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }

            String pin = autoEnrollCache.getPin();

            String encryptedPin = autoEnrollCache.getEncryptedPin();

            String transactionId = null;

            if (Objects.nonNull(autoEnrollCache.getTransaction()))
                 transactionId = autoEnrollCache.getTransaction().getTransactionId();
            ThreadPinning.set(transactionId);

            // Both values are needed: the plain PIN comes from a SUCCESS in
            // verifyPinForTransaction, and the encrypted one from verifyPin.
            if (pin == null || pin.equals("") || encryptedPin == null || encryptedPin.equals("")) {
                Logger.logError("SDK:AUTOENROLL", "return error_code [" + "ERROR_AUTO_ENROLLMENT_FAILURE"
                        + "] as PIN for auto-enrolment is null", new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "error_auto_enrollment_failure");
            }

            JSONObject device = null;

            try {
                device = DeviceParams.getParams();
            } catch (AppException e) {
                Logger.logError("Exception occured :%s", e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new AutoEnrollmentResponse(null, "FAILURE", "ERROR_SDK_INTERNAL");
            }

            // The timing is logged before the enrolment call, so it excludes the work done in
            // autoEnrollAccount.
            logExecutionTime(startTime, System.nanoTime(), "AutoEnrollmentResponse autoEnrollAccount");
            return autoEnrollAccount(autoEnrollId, encryptedPin, pin, displayName, device, transactionId);
        } finally {
            ThreadPinning.clear();
        }
    }

    /**
     * <p>This method is used to cancel a transaction on the server.</p>
     * This response from the server returns the error or success response
     *
     * @param txn TransactionDetailsResponse object.
     * @return returns a response Object which holds the results - Status and error message and error code.
     */
    public CancelTransactionResponse cancelTransaction(TransactionDetailsResponse txn) {
        // Cancels a transaction through /cancel-txn, reporting the cached auth method and strike
        // count. The account id and server URL come from transactionParams, and the default server
        // is used when no server_url is stored.
        try {
            long startTime = System.nanoTime();
            Logger.logInfo("CancelTransactionResponse cancelTransaction", " Entry");

            if (!NetworkUtil.isConnected(context)) {
                Logger.logError("CancelTransactionResponse cancelTransaction"
                        , "ERROR_NETWORK_UNAVAILABLE :: Device is not connected to Internet."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new CancelTransactionResponse("ERROR_NETWORK_UNAVAILABLE");
            }

            if (txn == null)
            {
                Logger.logError("CancelTransactionResponse cancelTransaction", "ERROR_INVALID_ARGUMENT"
                        + " :: Transaction details response is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new CancelTransactionResponse("ERROR_INVALID_ARGUMENT");
            }

            String transactionId = txn.getTransactionId();

            // The identity is set before the id check, so an empty id still sets (and later
            // clears) an identity.
            ThreadPinning.set(transactionId);

            if (transactionId == null || transactionId.isEmpty())
            {
                Logger.logError("CancelTransactionResponse cancelTransaction", "ERROR_INVALID_ARGUMENT"
                        + " :: Transaction Id is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new CancelTransactionResponse("ERROR_INVALID_ARGUMENT");
            }

            pinAuthMethod = AuthMethodCache.getInstance(context).getTransAuthMethod(txn.getTransactionId());

            if(TextUtils.isEmpty(pinAuthMethod))
            {
                // A transaction with no cached method is recorded as NONE with zero strikes, so
                // the server still receives a defined method.
                AuthMethodCache.getInstance(context).saveTransaction(txn.getTransactionId(),AuthMethodCache.AuthMethod.NONE.getValue(),0);
            }
            pinAuthSetting = AuthMethodCache.getInstance(context).getStrikeCount(txn.getTransactionId());

            String cancelTransactionRequest;
            try {
                // Right after a NONE entry was saved, pinAuthMethod still holds the earlier empty
                // read. It is replaced with NONE's value so the request matches the cache.
                if (TextUtils.isEmpty(pinAuthMethod)) {
                    pinAuthMethod = String.valueOf(AuthMethodCache.AuthMethod.NONE.getValue());
                }

                cancelTransactionRequest = RequestBuilder.buildAuthMethodRequest(transactionParams.get("account_id"),
                        transactionId, pinAuthMethod, pinAuthSetting);
            } catch (AppException e) {
                Logger.logError("CancelTransactionResponse cancelTransaction", "createing json request exception." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                return new CancelTransactionResponse("ERROR_SDK_INTERNAL");
            }

            String serverUrl = transactionParams.get("server_url");

            if (serverUrl == null)
            {
                serverUrl = NetworkUtils.getDefaultServerUrl();
                Logger.logInfo("SERVERURLTAG", "Setting server URL to : " + serverUrl);
            }

            String canceledTransactionResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/cancel-txn", cancelTransactionRequest);

            if (canceledTransactionResponse == null || canceledTransactionResponse.isEmpty()) {
                Logger.logError("CancelTransactionResponse cancelTransaction"
                        , "ERROR_SERVER_UNREACHABLE :: Response is coming empty from the server."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                return new CancelTransactionResponse("ERROR_SERVER_UNREACHABLE");
            }
            else {
                try{
                JSONObject jsonObject = parseJson(canceledTransactionResponse);
                // Any other FAILURE reply is left for CancelTransactionResponse.parse.
                if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                    if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                        Logger.logError("CancelTransactionResponse cancelTransaction", "ERROR_PINNING_FAILURE :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                        return new CancelTransactionResponse("ERROR_PINNING_FAILURE");
                    }
                }
                } catch (JSONException e) {
                    Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return new CancelTransactionResponse("ERROR_SDK_INTERNAL");
                }
                logExecutionTime(startTime, System.nanoTime(), "CancelTransactionResponse cancelTransaction");
                return CancelTransactionResponse.parse(context, canceledTransactionResponse);
            }
        } finally {
            ThreadPinning.clear();
        }
    }

    /**
     * <p>This method is used to generate an OTP offline for a single activated account.</p>
     * In case of errors, it returns custom error_codes in the content property.
     *
     * @param accountDetails    Account object of the relying party of the account for which OTP needs to be generated.
     * @param userPin the PIN set by the user.
     * @return returns a simple response Object which holds status, content and error message and error code.
     */

    public SimpleResponse generateOtp(AccountDetails accountDetails, String userPin) {
        // Same as generateOtpWithAdditionalInputs without signing data, so the OTP is not bound to
        // any transaction.
        return generateOtpInternal(accountDetails, userPin, null);
    }

    /**
     * <p>This method is used to generate an OTP offline for a single activated account.</p>
     * In case of errors, it returns custom error_codes in the content property.
     *
     * @param accountDetails    Account object of the relying party of the account for which OTP needs to be generated.
     * @param userPin the PIN set by the user.
     * @param transactionData additional inputs; the signing data is read from the key "signing_data"
     * @return returns a simple response Object which holds status, content and error message and error code.
     */

    public SimpleResponse generateOtpWithAdditionalInputs(AccountDetails accountDetails, String userPin, HashMap transactionData) {
        // The signing_data entry, if present, must be a String; other keys in the map are ignored.
        return generateOtpInternal(accountDetails, userPin, transactionData);
    }

    /**
     * <p>This method is used to find if the existance of PIN with device</p>
     *
     * @return returns true or false based on the existance of PIN.
     */
    public boolean isPinSetUp() {
        // A PIN counts as set up once a master account is stored. verifyActivationWithPin and
        // acknowledgeLinkedActivations rely on this to decide on immediate acknowledgement and on
        // recording modalities.
        return SdkContext.getInstance().getAuthDatabase().hasMasterAccount();
    }

    /**
     * <p>This method should be used by the client application to retrieve the list of user accounts </p>
     *
     * @return an ArrayList of type AccountDetails containing the accounts stored on the device.
     */

    public ArrayList<AccountDetails> getAccountDetails() {
        return SdkContext.getInstance().getAuthDatabase().getAccountInfos();
    }

    /**
     * <p>This method should be used by the client application to retrieve the authentication settings</p>
     *
     * @return an ArrayList of type AuthModalityStatus containing the stored authentication types and their states.
     */

    public ArrayList<AuthModalityStatus> getAuthenticationSettings() {
        return SdkContext.getInstance().getAuthDatabase().getAuthModalities();
    }

    /**
     * <p>This method should be used by the client application to retrieve the enabled credential types</p>
     *
     * @return an ArrayList of type AuthenticationTypes containing the list of available authentication types.
     */

    public ArrayList<AuthenticationType> getAvailableCredentialTypes() {
        // Transactions with credential_type "1" offer exactly this list as their allowed
        // authentication types.
        return SdkContext.getInstance().getAuthDatabase().getEnabledModalities(context);
    }

    /**
     * <p>This Method Should be used to fetch the transaction details
     * from the SA server. This method fetches all the pending transaction details corresponding to the registered accounts.</p>
     *
     * @return returns a TransactionDetailsResponse Object which holds the success or error response from the server.
     */


    public TransactionDetailsResponse getTransaction() {
        // Polls each server that holds accounts through /get-txn and returns the first transaction
        // found. Each request lists that server's account ids with the device parameters. A
        // missing transaction, an unknown account or an unusable credential type moves on to the
        // next server. The error returned is the last one recorded: with servers A unreachable and
        // B having no transaction, the result is ERROR_NO_TRANSACTION_AVAILABLE when B is visited
        // last.
        long startTime = System.nanoTime();
        Logger.logInfo("TransactionDetailsResponse getTransaction", " Entry");

        if (!NetworkUtil.isConnected(context)) {
            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_NETWORK_UNAVAILABLE" +
                    " :: Device is not connected to Internet.", new Throwable().getStackTrace()[0].getLineNumber());
            return new TransactionDetailsResponse("ERROR_NETWORK_UNAVAILABLE");
        }

        // Stays ERROR_SDK_INTERNAL only when no server got past building its request.
        String errorCode = "ERROR_SDK_INTERNAL";
        HashMap<String, List<String>> serverUrls = SdkContext.getInstance().getAuthDatabase().getAccountIdsByServerUrl();
        Set<String> serverUrlSet = serverUrls.keySet();

        if (serverUrls.isEmpty()) {
            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_NO_ACTIVE_ACCOUNTS"
                    + " :: No account is activated.", new Throwable().getStackTrace()[0].getLineNumber());
            return new TransactionDetailsResponse("ERROR_NO_ACTIVE_ACCOUNTS");
        }

        for (String server : serverUrlSet) {
            String getTransactionsRequest = null;
            JSONObject getTransactions = new JSONObject();
            try {
                getTransactions.put("account_ids", new JSONArray(serverUrls.get(server)));
                getTransactions.put("device_params", DeviceParams.getParams());
                getTransactionsRequest = getTransactions.toString();
            } catch (JSONException | AppException e) {
                Logger.logError("JSONREQUESTPUT", "Don't get the server url and device parameter." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                continue;
            }
            String transactionResponse = ServerConnection.getInstance(context).postRequest(server + "/get-txn", getTransactionsRequest);

            if (transactionResponse == null || transactionResponse.isEmpty()) {
                Logger.logError("TransactionDetailsResponse getTransaction"
                        , "ERROR_SERVER_UNREACHABLE :: Transaction Response is empty."
                        , new Throwable().getStackTrace()[0].getLineNumber());
                errorCode = "ERROR_SERVER_UNREACHABLE";
                continue;
            } else {

                try {
                    // A pinning failure or malformed JSON from any server ends the whole poll
                    // instead of moving on to the next server.
                    JSONObject jsonObject = parseJson(transactionResponse);
                    if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                        if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                            Logger.logError("TransactionDetailsResponse getTransaction"
                                    , "ERROR_PINNING_FAILURE :: Pinning Failure."
                                    , new Throwable().getStackTrace()[0].getLineNumber());
                            return new TransactionDetailsResponse("ERROR_PINNING_FAILURE");
                        }
                    }
                } catch (JSONException e) {
                    Logger.logError("SERVERRESPONSE", "Exception occurred: : " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return new TransactionDetailsResponse("ERROR_SDK_INTERNAL");
                }

                if (parseTransactionResponse(transactionResponse)) {
                    Account mobile3dsAccount = SdkContext.getInstance().getAuthDatabase().getAccount(transactionParams.get("account_id"), transactionParams.get("account_type"));
                    if (mobile3dsAccount == null) {
                        // Look the account up under the other account type
                        String originalAccountType = transactionParams.get("account_type");
                        // TM and FM are swapped; any other stored type falls back to TM.
                        String accountType = originalAccountType.equals("TM") ? "FM" : "TM";

                        mobile3dsAccount = SdkContext.getInstance().getAuthDatabase().getAccount(transactionParams.get("account_id"), accountType);
                        // The flag is true when the reply has no non-blank auto_enroll_id. Only
                        // then does a missing account skip this server; an auto-enroll transaction
                        // proceeds without a local account.
                        boolean isAutoEnroll = (transactionParams.get("auto_enroll_id") == null || transactionParams.get("auto_enroll_id").trim().contentEquals(""));

                        if (isAutoEnroll && mobile3dsAccount == null) {
                            Logger.logError("TransactionDetailsResponse getTransaction"
                                    , "ERROR_ACCOUNT_NOT_FOUND :: Account not found."
                                    , new Throwable().getStackTrace()[0].getLineNumber());
                            errorCode = "ERROR_ACCOUNT_NOT_FOUND";
                            continue;
                        }

                        // The type under which the account was found is stored, so
                        // authenticateWithPin's lookup succeeds without repeating the fallback.
                        if (mobile3dsAccount != null)
                            transactionParams.put("account_type", accountType);
                        else
                            transactionParams.put("account_type", originalAccountType);
                    }

                    String errorMessage = null;

                    ArrayList<AuthenticationType> authTypes;

                    // "1" offers the enabled modalities and "0" offers only DEVICE_PIN_AUTH. Any
                    // other or missing value skips this server with ERROR_SERVER_INTERNAL.
                    if (transactionParams.get("credential_type") != null && !transactionParams.get("credential_type").isEmpty()) {
                        if (transactionParams.get("credential_type").equals("1"))
                            authTypes = getAvailableCredentialTypes();
                        else if (transactionParams.get("credential_type").equals("0")) {
                            authTypes = new ArrayList<>();
                            authTypes.add(AuthenticationType.DEVICE_PIN_AUTH);
                        } else {
                            errorCode = "ERROR_SERVER_INTERNAL";
                            errorMessage = errorCode + " :: Transaction key pairs doesn't have " +
                                    "credential or user credential type | device credential type.";
                            Logger.logError("TransactionDetailsResponse getTransaction"
                                    , errorMessage, new Throwable().getStackTrace()[0].getLineNumber());
                            continue;
                        }
                    } else {
                        errorCode = "ERROR_SERVER_INTERNAL";
                        errorMessage = errorCode + " :: Transaction key pairs are empty.";
                        Logger.logError("TransactionDetailsResponse getTransaction"
                                , errorMessage, new Throwable().getStackTrace()[0].getLineNumber());
                        continue;
                    }

                    // Without a local account, which happens only for auto-enroll transactions,
                    // the display name is empty.
                    TransactionDetailsResponse authTransaction = TransactionDetailsResponse.parse(transactionResponse, authTypes, mobile3dsAccount != null ? mobile3dsAccount.getDisplayName() : "");
                    authTransaction.setStatus("SUCCESS");
                    if (mobile3dsAccount != null) {
                        // Without a local account, server_url stays unset after the clear in
                        // parseTransactionResponse. autoEnrollAccount later stores the enrolment
                        // server there, and cancelTransaction falls back to the default URL.
                        transactionParams.put("server_url", mobile3dsAccount.getServerUrl());
                    }
                    return authTransaction;
                } else {
                    Logger.logDebugLine("TransactionDetailsResponse getTransaction"
                            , "ERROR_NO_TRANSACTION_AVAILABLE :: Transaction is not available."
                            , new Throwable().getStackTrace()[0].getLineNumber());
                    errorCode = "ERROR_NO_TRANSACTION_AVAILABLE";
                    continue;
                }
            }
        }
        // Reached only when no server produced a transaction; the last recorded error is returned.
        logExecutionTime(startTime, System.nanoTime(), "TransactionDetailsResponse getTransaction");
        return new TransactionDetailsResponse(errorCode);
    }

    /**
     * <p>This Method Should be used to fetch the details of a single transaction
     * from the SA server, using the transaction id and the account it belongs to.</p>
     *
     * @return returns a TransactionDetailsResponse Object which holds the success or error response from the server.
     */


    public TransactionDetailsResponse getTransactionById(String transactionId, String accountId, String accountType) {
        // Fetches one transaction by id, sending sa_transaction_id and the device parameters to
        // /get-txn on the account's server. The server is looked up under accountType, then under
        // the other of TM and FM, and finally the default server is used. On success
        // transactionParams holds the reply's fields, the resolved account type and a server URL,
        // ready for authenticateWithPin or cancelTransaction.
        long startTime = System.nanoTime();
        Logger.logInfo("TransactionDetailsResponse getTransaction", " Entry");

        if (!NetworkUtil.isConnected(context)) {
            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_NETWORK_UNAVAILABLE" +
                    " :: Device is not connected to Internet.", new Throwable().getStackTrace()[0].getLineNumber());
            return new TransactionDetailsResponse("ERROR_NETWORK_UNAVAILABLE");
        }

        if (transactionId == null || transactionId.isEmpty()) {
            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_INVALID_ARGUMENT"
                    + " :: Transaction Id is empty.", new Throwable().getStackTrace()[0].getLineNumber());
            return new TransactionDetailsResponse("ERROR_INVALID_ARGUMENT");
        }

        // An account id is required; without one the method returns ERROR_INVALID_ARGUMENT at the
        // end.
        if (accountId != null && !accountId.isEmpty()) {
            if (accountType == null || accountType.isEmpty()) {
                Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_INVALID_ARGUMENT"
                        + " :: Account Type is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new TransactionDetailsResponse("ERROR_INVALID_ARGUMENT");
            }
            String serverUrl = SdkContext.getInstance().getAuthDatabase().getServerUrl(accountId, accountType);

            if (serverUrl == null) {
                String secondAccountType = accountType.equals("TM") ? "FM" : "TM";

                serverUrl = SdkContext.getInstance().getAuthDatabase().getServerUrl(accountId, secondAccountType);

                // The type is switched only when the second lookup finds a server, so later
                // lookups use the type that matched.
                if (serverUrl != null)
                    accountType = secondAccountType;
            }

            if (serverUrl == null || serverUrl.isEmpty()) {
                serverUrl=  NetworkUtils.getDefaultServerUrl();
            }

            // ERROR_ACCOUNT_NOT_FOUND is returned only when the default server is also unset.
            if (serverUrl != null && !serverUrl.isEmpty()) {
                String getTransactionRequest = null;
                JSONObject getTransactions = new JSONObject();
                try {
                    getTransactions.put("sa_transaction_id", transactionId);
                    getTransactions.put("device_params", DeviceParams.getParams());
                    getTransactionRequest = getTransactions.toString();
                } catch (JSONException | AppException e) {
                    Logger.logError("JSONREQUESTPUT", "Don't get the transactionId and device parameter." + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                    return new TransactionDetailsResponse("ERROR_SDK_INTERNAL");
                }
                String transactionResponse = ServerConnection.getInstance(context).postRequest(serverUrl + "/get-txn", getTransactionRequest);

                if (transactionResponse == null || transactionResponse.isEmpty()) {
                    Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_SERVER_UNREACHABLE"
                            + " :: Response is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                    return new TransactionDetailsResponse("ERROR_SERVER_UNREACHABLE");
                } else {
                    try {
                        JSONObject jsonObject = parseJson(transactionResponse);
                        if (jsonObject.has("status") && jsonObject.getString("status").equals("FAILURE")) {
                            if (jsonObject.getString("error_code").equals("ERROR_PINNING_FAILURE")) {
                                Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_PINNING_FAILURE"
                                        + " :: Pinning Failure.", new Throwable().getStackTrace()[0].getLineNumber());
                                return new TransactionDetailsResponse("ERROR_PINNING_FAILURE");
                            }
                        }
                    } catch (JSONException e) {
                        Logger.logError("SERVERRESPONSE", "Exception occurred: " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                        return new TransactionDetailsResponse("ERROR_SDK_INTERNAL");
                    }

                    if (parseTransactionResponse(transactionResponse)) {
                        // The resolved account type overrides whatever type the reply carried.
                        transactionParams.put("account_type", accountType);
                        Account mobile3dsAccount = SdkContext.getInstance().getAuthDatabase().getAccount(transactionParams.get("account_id"),
                                transactionParams.get("account_type"));

                        try {
                            // The reply is parsed again for auto_enroll_id. Here the key counts as
                            // present even when its value is empty, so a missing local account is
                            // accepted whenever the key exists.
                            JSONObject jsonObject = new JSONObject(transactionResponse);
                            String autoEnrollId = jsonObject.has("auto_enroll_id")?
                                    jsonObject.getString("auto_enroll_id"):
                                    null;
                            if ((mobile3dsAccount == null) && autoEnrollId == null) {
                                Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_ACCOUNT_NOT_FOUND"
                                        + " :: mobile3dsAccount is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                                return new TransactionDetailsResponse("ERROR_ACCOUNT_NOT_FOUND");
                            }

                        } catch (JSONException e) {
                            Logger.logError("GETTXN", "Exception occured " + e.getMessage(), new Throwable().getStackTrace()[0].getLineNumber());
                            return new TransactionDetailsResponse("ERROR_SDK_INTERNAL");
                        }

                        ArrayList<AuthenticationType> authTypes;
                        // "1" offers the enabled modalities and "0" only DEVICE_PIN_AUTH. An
                        // unknown value returns ERROR_SDK_INTERNAL; a missing one returns
                        // ERROR_SERVER_INTERNAL.
                        if (transactionParams.get("credential_type") != null && !transactionParams.get("credential_type").isEmpty()) {
                            if (transactionParams.get("credential_type").equals("1"))
                                authTypes = getAvailableCredentialTypes();
                            else if (transactionParams.get("credential_type").equals("0")) {
                                authTypes = new ArrayList<>();
                                authTypes.add(AuthenticationType.DEVICE_PIN_AUTH);
                            } else {
                                Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_SDK_INTERNAL"
                                        + " :: Credential type is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                                return new TransactionDetailsResponse("ERROR_SDK_INTERNAL");
                            }
                        } else {
                            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_SERVER_INTERNAL"
                                    + " :: Credential type is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                            return new TransactionDetailsResponse("ERROR_SERVER_INTERNAL");
                        }
                        TransactionDetailsResponse authTransaction =  TransactionDetailsResponse.parse(transactionResponse, authTypes, mobile3dsAccount == null ? "" : mobile3dsAccount.getDisplayName());
                        authTransaction.setStatus("SUCCESS");
                        // Without a local account, the default server is stored, so a following
                        // authentication or cancel goes there.
                        String url = mobile3dsAccount != null ? mobile3dsAccount.getServerUrl() : NetworkUtils.getDefaultServerUrl();
                        transactionParams.put("server_url", url);
                        return authTransaction;
                    } else {
                        // A reply without transaction_message means no such pending transaction.
                        // transactionParams keeps its earlier contents.
                        logExecutionTime(startTime, System.nanoTime(), "TransactionDetailsResponse getTransaction");
                        return new TransactionDetailsResponse("ERROR_NO_TRANSACTION_AVAILABLE");
                    }
                }
            } else {
                Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_ACCOUNT_NOT_FOUND"
                        + " :: Server URL is empty.", new Throwable().getStackTrace()[0].getLineNumber());
                return new TransactionDetailsResponse("ERROR_ACCOUNT_NOT_FOUND");
            }
        } else {
            Logger.logError("TransactionDetailsResponse getTransaction", "ERROR_INVALID_ARGUMENT"
                    + " :: Account Id is empty.", new Throwable().getStackTrace()[0].getLineNumber());
            return new TransactionDetailsResponse("ERROR_INVALID_ARGUMENT");
        }
    }
}
