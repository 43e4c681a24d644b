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
import java.util.HashMap;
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
 * VerifyResponse).
 *
 * <p>It keeps what a server keeps: the activation codes it issued (host command {@code activation <ref>
 * <code>}), the accounts it activated, and for each credential the HOTP key it issued with its counter and
 * failed attempts. Keys go out in the OTP library's provisioning XML, masked with the SHA-1 keystream of a
 * per-account key ("iv"); the device keeps them under the user's PIN, so the code it sends back for a wrong
 * PIN does not match and is refused (invalid_credentials).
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
    private int created;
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

    /** A host command from the start script: {@code activation <ref> <code>} issues an activation code. */
    public synchronized void command(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].equals("activation") && words.length == 3) {
            issueActivation(words[1], words[2]);
        } else {
            throw new IllegalArgumentException("unknown server command: " + line);
        }
    }

    /** The bank gives the user this code for the activation with this reference. */
    public synchronized void issueActivation(String ref, String code) {
        activationCodes.put(ref, code);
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
        Credential credential = account.user;
        if (credential.failures >= MAX_FAILURES) {
            return response.put("status", "FAILURE").put("error_code", "attempts_exhausted");
        }
        if (!matches(credential, request.optString("password"))) {
            credential.failures++;
            return response.put("status", "FAILURE").put("error_code", "invalid_credentials")
                    .put("attempt_again", String.valueOf(credential.failures < MAX_FAILURES));
        }
        credential.failures = 0;
        return response.put("status", "SUCCESS").putOpt("sa_transaction_id", request.optString("sa_transaction_id", null));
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
