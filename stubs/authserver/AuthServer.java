package authserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the strong-authentication server the SDK (authsdk.MobileAuthClient) talks to, which cannot
 * be had here: a small HTTP server on the loopback address and a free port. Requests come as
 * app.dalmeria.ServerConnection posts them (form field requestJson, built by auth.transaction.RequestBuilder)
 * and are answered in the JSON the SDK's parsers read (auth.transaction.ActivationBatch, AccountStatus,
 * VerifyResponse, TransactionDetailsResponse, AuthenticationResponse, CancelTransactionResponse,
 * ActivationResult; app.analytics.EventUploader's upload).
 *
 * <p>It keeps what a server keeps: the activation codes it issued (host command {@code activation <ref>
 * <code>}), the accounts it activated, and for each credential the HOTP key it issued with its counter and
 * failed attempts. Keys go out in the OTP library's provisioning XML, masked with the SHA-1 keystream of a
 * per-account key ("iv"); the device keeps them under the user's PIN, so the code it sends back for a wrong
 * PIN does not match and is refused (invalid_credentials).
 *
 * <p>The bank's transactions wait here until they are authenticated or cancelled (host command {@code
 * transaction <accountId> <message>}). A transaction for an account the server has not activated on the
 * device (a new one) is offered with auto-enrolment: once the device's PIN is verified for it, the account
 * is issued with its keys masked under the verified credential, and acknowledged. The SDK's error events
 * that reach /capture-log-events are kept (host command {@code events} lists them).
 */
public final class AuthServer implements Closeable {
    /** Codes later than the expected counter that are still accepted (the device counts refused codes too). */
    private static final int WINDOW = 10;
    private static final int MAX_FAILURES = 5;

    /** An issued HOTP key with the server's counter and the failed attempts since the last success. */
    private static final class Credential {
        final byte[] key = random(20);
        long counter;
        int failures;
    }

    /** A transaction waiting for the user; the credential that verified the PIN for its auto-enrolment. */
    private static final class Transaction {
        final String id;
        final Account account;
        final String message;
        final String autoEnrollId;
        String verifiedCode;

        Transaction(String id, Account account, String message, String autoEnrollId) {
            this.id = id;
            this.account = account;
            this.message = message;
            this.autoEnrollId = autoEnrollId;
        }
    }

    private static final class Account {
        final String id;
        final String type;
        final String ref;
        final Credential device = new Credential();
        final Credential user = new Credential();
        boolean active;

        Account(String id, String type, String ref) {
            this.id = id;
            this.type = type;
            this.ref = ref;
        }
    }

    private final HttpServer http;
    private final String url;
    private final Map<String, String> activationCodes = new HashMap<>();
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Transaction> pending = new LinkedHashMap<>();
    private final List<JSONObject> events = new ArrayList<>();
    private int created;
    private int transactions;
    private int batches;

    private AuthServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://" + http.getAddress().getAddress().getHostAddress() + ":" + http.getAddress().getPort();
        http.createContext("/", this::handle);
        http.start();
    }

    public static AuthServer start() throws IOException {
        return new AuthServer();
    }

    /** The base URL the SDK is given as its serverURL. */
    public String url() {
        return url;
    }

    /**
     * A host command from the start script, answered with a line to show or null: {@code activation <ref>
     * <code>} issues an activation code, {@code transaction <accountId> <message>} creates a transaction,
     * {@code events} lists the SDK events the server received.
     */
    public synchronized String command(String line) {
        String[] words = line.trim().split("\\s+", 3);
        if (words[0].equals("activation") && words.length == 3) {
            issueActivation(words[1], words[2]);
            return null;
        } else if (words[0].equals("transaction") && words.length == 3) {
            return "transaction " + createTransaction(words[1], words[2]);
        } else if (words[0].equals("events") && words.length == 1) {
            StringBuilder list = new StringBuilder("events " + events.size());
            for (JSONObject event : events) {
                list.append("\n  ").append(event.optString("uri")).append(" x").append(event.optLong("occurrence_count"))
                        .append(" ").append(event.optString("message"));
            }
            return list.toString();
        }
        throw new IllegalArgumentException("unknown server command: " + line);
    }

    /** The bank gives the user this code for the activation with this reference. */
    public synchronized void issueActivation(String ref, String code) {
        activationCodes.put(ref, code);
    }

    /**
     * The bank asks the user to confirm this message for the account; an account it does not know is a new
     * one of the user, to be auto-enrolled. Returns the transaction's id.
     */
    public synchronized String createTransaction(String accountId, String message) {
        Account account = accounts.computeIfAbsent(accountId, id -> new Account(id, "TM", null));
        String id = "txn-" + (++transactions);
        pending.put(id, new Transaction(id, account, message, account.active ? null : "enroll-" + transactions));
        return id;
    }

    /** The SDK events received at /capture-log-events, in the form EventUploader sends them. */
    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    @Override
    public void close() {
        http.stop(0);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String answer;
        try {
            JSONObject request = new JSONObject(requestJson(exchange.getRequestBody()));
            switch (exchange.getRequestURI().getPath()) {
                case "/activate-linked-accounts":
                    answer = activate(request).toString();
                    break;
                case "/acknowledge-linked-activation":
                    answer = acknowledge(request).toString();
                    break;
                case "/verify-account":
                    answer = verify(request).toString();
                    break;
                case "/unenroll-accounts":
                    answer = unenroll(request).toString();
                    break;
                case "/get-txn":
                    answer = transaction(request).toString();
                    break;
                case "/authenticate-txn":
                    answer = authenticate(request).toString();
                    break;
                case "/cancel-txn":
                    answer = cancel(request).toString();
                    break;
                case "/auto-enroll-account":
                    answer = autoEnroll(request).toString();
                    break;
                case "/acknowledge-activation":
                    answer = acknowledgeEnrollment(request).toString();
                    break;
                case "/capture-log-events":
                    answer = capture(request).toString();
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
        } catch (JSONException e) {
            answer = "{\"status\":\"FAILURE\",\"error_code\":\"invalid_request\"}";
        }
        byte[] body = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /**
     * Each activation whose code matches the one issued for its reference gets an account (the same one
     * while it is not acknowledged) with a device and a user key; a master account with a user key comes
     * along when the device asks for one.
     */
    private JSONObject activate(JSONObject request) throws JSONException {
        JSONArray params = request.getJSONArray("activation_params");
        JSONArray answers = new JSONArray();
        boolean activated = false;
        for (int i = 0; i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            String ref = param.getString("transaction_ref_id");
            JSONObject answer = new JSONObject().put("transaction_ref_id", ref);
            if (!param.getString("activation_code").equals(activationCodes.get(ref))) {
                answers.put(answer.put("status", "FAILURE").put("error_code", "ERROR_INVALID_ACTIVATION_CODE"));
                continue;
            }
            Account account = null;
            for (Account known : accounts.values()) {
                if (ref.equals(known.ref) && !known.active) {
                    account = known;
                }
            }
            if (account == null) {
                account = add("account-", "TM", ref);
            }
            String iv = hex(random(8));
            answers.put(answer.put("status", "SUCCESS").put("sa_transaction_id", "activation-" + ref).put("iv", iv)
                    .put("account_id", account.id).put("account_type", account.type).put("org_name", "ics")
                    .put("device_cred_profile", "device-hotp").put("user_cred_profile", "user-hotp")
                    .put("device_secret", secret(account.id + ".device", account.device, iv))
                    .put("user_secret", secret(account.id + ".user", account.user, iv)));
            activated = true;
        }
        JSONObject response = new JSONObject().put("status", "SUCCESS").put("transaction_ref_id", "batch-" + (++batches))
                .put("accounts", answers);
        if (activated && request.optBoolean("master_account_required")) {
            Account master = add("master-", "MASTER", null);
            String iv = hex(random(8));
            response.put("master_account", new JSONObject().put("account_id", master.id).put("account_type", master.type)
                    .put("org_name", "ics").put("user_profile_name", "user").put("user_cred_profile", "user-hotp")
                    .put("user_secret", secret(master.id + ".user", master.user, iv)).put("iv", iv));
        }
        return response;
    }

    /** The device reports which activations it kept: those become active (their codes used), the others go. */
    private JSONObject acknowledge(JSONObject request) throws JSONException {
        JSONArray statuses = new JSONArray();
        JSONArray success = request.optJSONArray("success");
        for (int i = 0; success != null && i < success.length(); i++) {
            Account account = accounts.get(success.getJSONObject(i).getString("account_id"));
            if (account == null) {
                statuses.put(new JSONObject().put("account_id", success.getJSONObject(i).getString("account_id"))
                        .put("status", "FAILURE").put("error_code", "ERROR_ACCOUNT_NOT_FOUND"));
                continue;
            }
            account.active = true;
            activationCodes.remove(account.ref);
            statuses.put(new JSONObject().put("account_id", account.id).put("status", "SUCCESS"));
        }
        JSONArray failure = request.optJSONArray("failure");
        for (int i = 0; failure != null && i < failure.length(); i++) {
            String id = failure.getJSONObject(i).getString("account_id");
            accounts.remove(id);
            statuses.put(new JSONObject().put("account_id", id).put("status", "FAILURE").put("error_code", "ERROR_ACTIVATION_FAILED"));
        }
        JSONObject master = request.optJSONObject("master_account");
        if (master != null && accounts.containsKey(master.getString("account_id"))) {
            accounts.get(master.getString("account_id")).active = true;
        }
        return new JSONObject().put("status", "SUCCESS").put("accounts", statuses);
    }

    /** The user credential (password) of an active account is checked against its key. */
    private JSONObject verify(JSONObject request) throws JSONException {
        Account account = accounts.get(request.getString("account_id"));
        JSONObject response = new JSONObject();
        if (account == null || !account.active) {
            return response.put("status", "FAILURE").put("error_code", "inactive_account");
        }
        if (!check(account.user, request.optString("password"), response)) {
            return response;
        }
        Transaction txn = pending.get(request.optString("sa_transaction_id"));
        if (txn != null && txn.autoEnrollId != null && txn.autoEnrollId.equals(request.optString("auto_enroll_id"))) {
            txn.verifiedCode = request.getString("password");
        }
        return response.putOpt("sa_transaction_id", request.optString("sa_transaction_id", null));
    }

    /**
     * The password checked against the credential's key, failed attempts counted: true (status SUCCESS), or
     * false with the refusal put in the response.
     */
    private static boolean check(Credential credential, String password, JSONObject response) throws JSONException {
        if (credential.failures >= MAX_FAILURES) {
            response.put("status", "FAILURE").put("error_code", "attempts_exhausted");
            return false;
        }
        if (!matches(credential, password)) {
            credential.failures++;
            response.put("status", "FAILURE").put("error_code", "invalid_credentials")
                    .put("attempt_again", String.valueOf(credential.failures < MAX_FAILURES));
            return false;
        }
        credential.failures = 0;
        response.put("status", "SUCCESS");
        return true;
    }

    /**
     * The first pending transaction asked for: by its id, or one for an account the device named or for a
     * new account to auto-enrol.
     */
    private JSONObject transaction(JSONObject request) throws JSONException {
        String id = request.optString("sa_transaction_id", null);
        JSONArray accountIds = request.optJSONArray("account_ids");
        for (Transaction txn : pending.values()) {
            if (id != null ? id.equals(txn.id) : named(accountIds, txn.account.id) || !txn.account.active) {
                return new JSONObject().put("status", "SUCCESS").put("sa_transaction_id", txn.id)
                        .put("transaction_message", txn.message).put("account_id", txn.account.id)
                        .put("account_type", txn.account.type).put("credential_type", "1")
                        .put("authentication_status", "PENDING").putOpt("auto_enroll_id", txn.autoEnrollId);
            }
        }
        return noTransaction(id);
    }

    private static boolean named(JSONArray ids, String id) {
        for (int i = 0; ids != null && i < ids.length(); i++) {
            if (id.equals(ids.optString(i))) {
                return true;
            }
        }
        return false;
    }

    /** The user credential of the transaction's account, checked: a transaction that passes is done. */
    private JSONObject authenticate(JSONObject request) throws JSONException {
        String id = request.optString("sa_transaction_id");
        Transaction txn = pending.get(id);
        if (txn == null || !txn.account.id.equals(request.optString("account_id"))) {
            return noTransaction(id);
        }
        JSONObject response = new JSONObject().put("sa_transaction_id", id);
        if (check(txn.account.user, request.optString("password"), response)) {
            pending.remove(id);
        }
        return response;
    }

    private JSONObject cancel(JSONObject request) throws JSONException {
        String id = request.optString("sa_transaction_id");
        if (pending.remove(id) == null) {
            return noTransaction(id);
        }
        return new JSONObject().put("status", "SUCCESS").put("sa_transaction_id", id);
    }

    private static JSONObject noTransaction(String id) throws JSONException {
        return new JSONObject().put("status", "FAILURE").put("error_code", "no_pending_transactions").putOpt("sa_transaction_id", id);
    }

    /**
     * The transaction's new account, issued once the PIN was verified for its auto-enrolment: the activation
     * code is that verified credential, and the account's keys go out masked under it.
     */
    private JSONObject autoEnroll(JSONObject request) throws JSONException {
        Transaction txn = pending.get(request.optString("sa_transaction_id"));
        String code = request.optString("activation_code");
        if (txn == null || txn.autoEnrollId == null || !txn.autoEnrollId.equals(request.optString("auto_enroll_id"))
                || !code.equals(txn.verifiedCode)) {
            return new JSONObject().put("status", "FAILURE").put("error_code", "ERROR_INVALID_ACTIVATION_CODE");
        }
        Account account = txn.account;
        return new JSONObject().put("status", "SUCCESS").put("sa_transaction_id", txn.id).put("account",
                new JSONObject().put("account_id", account.id).put("account_type", account.type).put("org_name", "ics")
                        .put("device_cred_profile", "device-hotp").put("user_cred_profile", "user-hotp")
                        .put("device_secret", secret(account.id + ".device", account.device, code))
                        .put("user_secret", secret(account.id + ".user", account.user, code)));
    }

    /** The device reports whether it kept the auto-enrolled account: if so, it is active. */
    private JSONObject acknowledgeEnrollment(JSONObject request) throws JSONException {
        Account account = accounts.get(request.getString("account_id"));
        if (account == null) {
            return new JSONObject().put("status", "FAILURE").put("error_code", "ERROR_ACCOUNT_NOT_FOUND");
        }
        account.active = "SUCCESS".equals(request.optString("status"));
        return account.active ? new JSONObject().put("status", "SUCCESS")
                : new JSONObject().put("status", "FAILURE").put("error_code", "ERROR_ACTIVATION_FAILED");
    }

    /** The SDK's error events are kept; EventUploader deletes its copies when the answer says success. */
    private JSONObject capture(JSONObject request) throws JSONException {
        JSONArray received = request.getJSONArray("events");
        for (int i = 0; i < received.length(); i++) {
            events.add(received.getJSONObject(i));
        }
        return new JSONObject().put("status", "success").put("captured", received.length());
    }

    private JSONObject unenroll(JSONObject request) throws JSONException {
        JSONObject master = request.optJSONObject("master_account");
        if (master != null) {
            accounts.remove(master.getString("account_id"));
        }
        JSONArray users = request.optJSONArray("user_accounts");
        for (int i = 0; users != null && i < users.length(); i++) {
            accounts.remove(users.getJSONObject(i).getString("account_id"));
        }
        return new JSONObject().put("status", "SUCCESS");
    }

    private Account add(String prefix, String type, String ref) {
        Account account = new Account(prefix + (++created), type, ref);
        accounts.put(account.id, account);
        return account;
    }

    /** The OTP library's provisioning XML for an HOTP key, masked under iv; the PIN is asked for (MPL_=1). */
    private String secret(String user, Credential credential, String iv) {
        return "<response xmlns=\"urn:ics:prov:2.0\"><status>success</status><aid>" + user + "</aid><displayName>" + user
                + "</displayName><logoUrl>" + url + "/logo.png</logoUrl><algoType>otp</algoType><cs>ORG_=ics::MPL_=1::PTYP=0"
                + "::TYPE=hotp::UDK_=" + hex(mask(credential.key, iv.getBytes(StandardCharsets.UTF_8)))
                + "::CTR_=0000000000000000::DIGS=6</cs></response>";
    }

    /** A code of the key at the counter or up to WINDOW later; the counter then moves past it. */
    private static boolean matches(Credential credential, String code) {
        for (long counter = credential.counter; counter < credential.counter + WINDOW; counter++) {
            if (hotp(credential.key, counter).equals(code)) {
                credential.counter = counter + 1;
                return true;
            }
        }
        return false;
    }

    /** RFC 4226 HOTP, six digits. */
    private static String hotp(byte[] key, long counter) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key, "HmacSHA1"));
            byte[] hash = mac.doFinal(new byte[] {(byte) (counter >>> 56), (byte) (counter >>> 48), (byte) (counter >>> 40),
                    (byte) (counter >>> 32), (byte) (counter >>> 24), (byte) (counter >>> 16), (byte) (counter >>> 8), (byte) counter});
            int offset = hash[hash.length - 1] & 0x0f;
            int binary = ((hash[offset] & 0x7f) << 24) | ((hash[offset + 1] & 0xff) << 16)
                    | ((hash[offset + 2] & 0xff) << 8) | (hash[offset + 3] & 0xff);
            return String.format("%06d", binary % 1_000_000);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** data XOR SHA-1(seed || 0) || SHA-1(seed || 1) || ..., the counter a 4-byte big-endian number. */
    private static byte[] mask(byte[] data, byte[] seed) {
        try {
            byte[] result = new byte[data.length];
            MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
            for (int block = 0; block * 20 < data.length; block++) {
                sha1.update(seed);
                byte[] stream = sha1.digest(new byte[] {(byte) (block >>> 24), (byte) (block >>> 16), (byte) (block >>> 8), (byte) block});
                for (int i = block * 20; i < Math.min(data.length, block * 20 + 20); i++) {
                    result[i] = (byte) (data[i] ^ stream[i - block * 20]);
                }
            }
            return result;
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String requestJson(InputStream body) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        body.transferTo(bytes);
        for (String field : bytes.toString(StandardCharsets.UTF_8).split("&")) {
            if (field.startsWith("requestJson=")) {
                return URLDecoder.decode(field.substring("requestJson=".length()), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        new SecureRandom().nextBytes(bytes);
        return bytes;
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
