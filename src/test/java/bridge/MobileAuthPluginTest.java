/*
 * Runs each plugin action through AppHost against a local AuthServer that issues two activations,
 * then checks the JSON results and their OK/ERROR status. Helpers build the argument arrays a page
 * would send: activate posts both codes, activateWithPin also sets PIN 2580, update changes an
 * authentication type, and withTransaction passes a fetched transaction back. call asserts that
 * each action answers exactly one result, and value parses its message.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.fingerprint.FingerprintManager;

import com.sun.net.httpserver.HttpServer;

import authserver.AuthServer;

import com.ics.nl.icscardsgermany.AppHost;

import data.store.AuthDatabase;
import data.store.SdkContext;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;

/**
 * The strong-authentication actions through MainActivity's PluginManager, and the
 * upload of the SDK's error events.
 */
@RunWith(RobolectricTestRunner.class)
public class MobileAuthPluginTest {
    private AuthServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        server = AuthServer.start();
        server.issueActivation("ref-1", "11112222");
        server.issueActivation("ref-2", "33334444");
        host = new AppHost();
    }

    @After
    public void stop() {
        server.close();
    }

    private AppHost.Sent call(String action, String args) {
        List<AppHost.Sent> sent = host.exec("MobileAuthPlugin", action, args);
        // Naming the action makes a failing count show which call misbehaved.
        assertEquals(action, 1, sent.size());
        return sent.get(0);
    }

    private static Object value(AppHost.Sent sent) throws Exception {
        // nextValue turns a quoted message into a String, true or false into a Boolean, braces
        // into a JSONObject and brackets into a JSONArray.
        return new JSONTokener(sent.result.getMessage()).nextValue();
    }

    private AppHost.Sent activate(String code1, String code2) {
        return call("verifyMultipleAccounts", "[{\"serverURL\":\"" + server.url() + "\",\"multipleAccountActivationList\":["
                + "{\"activationRefId\":\"ref-1\",\"activationCode\":\"" + code1 + "\",\"displayName\":\"Card\"},"
                + "{\"activationRefId\":\"ref-2\",\"activationCode\":\"" + code2 + "\",\"displayName\":\"Giro\"}]}]");
    }

    private void activateWithPin() {
        activate("11112222", "33334444");
        call("listTransactions", "[{\"userPin\":\"2580\"}]");
    }

    @Test
    public void activatingTwoAccountsRefusesAWrongCodeAndSettingThePinAcknowledgesThem() throws Exception {
        // sendPluginResult answers false before activation and false after it. It turns true only
        // once the PIN is set.
        assertEquals(false, value(call("sendPluginResult", "[]")));

        // One wrong code refuses the whole call, even though the first code is valid.
        AppHost.Sent refused = activate("11112222", "99999999");
        assertEquals("ERROR", refused.status());
        assertEquals("ERROR_INVALID_ACTIVATION_CODE", value(refused));

        JSONObject activated = (JSONObject) value(activate("11112222", "33334444"));
        // Activation succeeds but still needs a PIN before the accounts are acknowledged.
        assertEquals(true, activated.getBoolean("isPINRequired"));
        JSONArray accounts = activated.getJSONArray("multipleAccountActivationStatusArray");
        for (int i = 0; i < 2; i++) {
            JSONObject account = accounts.getJSONObject(i);
            assertEquals("SUCCESS " + (i == 0 ? "Card ref-1" : "Giro ref-2"), account.getString("status") + " "
                    + account.getString("displayName") + " " + account.getString("referenceId"));
        }
        assertEquals(false, value(call("sendPluginResult", "[]")));

        // The message is a JSON string holding an array, so value yields a String that is parsed a
        // second time.
        JSONArray acknowledged = new JSONArray((String) value(call("listTransactions", "[{\"userPin\":\"2580\"}]")));
        assertEquals(2, acknowledged.length());
        assertEquals("SUCCESS", acknowledged.getJSONObject(1).getString("status"));
        assertEquals(true, value(call("sendPluginResult", "[]")));
    }

    @Test
    public void aServerPageThatIsNotJsonIsAnInternalError() throws Exception {
        // Port 0 picks a free loopback port. The page answers every request with status 200 and an
        // HTML body.
        HttpServer page = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>Service Unavailable</html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        try {
            AppHost.Sent sent = call("verifyMultipleAccounts", "[{\"serverURL\":\"http://" + page.getAddress().getHostString() + ":"
                    + page.getAddress().getPort() + "\",\"multipleAccountActivationList\":[{\"activationRefId\":\"ref-1\","
                    + "\"activationCode\":\"11112222\",\"displayName\":\"Card\"}]}]");
            // A non-JSON body maps to ERROR_SDK_INTERNAL even with status 200; the message is a
            // quoted string.
            assertEquals("ERROR \"ERROR_SDK_INTERNAL\"", sent.status() + " " + sent.result.getMessage());
        } finally {
            page.stop(0);
        }
    }

    @Test
    public void theServerAcceptsTheRightPinAndRefusesAWrongOne() throws Exception {
        activateWithPin();
        assertEquals("SUCCESS", ((JSONObject) value(call("verifyPin", "[{\"pin\":\"2580\"}]"))).getString("status"));
        AppHost.Sent wrong = call("verifyPin", "[{\"pin\":\"1234\"}]");
        assertEquals("ERROR", wrong.status());
        assertEquals("ERROR_INCORRECT_PIN", value(wrong));
        // A wrong PIN does not block the right one on the next try.
        assertEquals("OK", call("verifyPin", "[{\"pin\":\"2580\"}]").status());
    }

    @Test
    public void accountsAreListedKeptAcrossARestartAndWipedByStatusCheck() throws Exception {
        activateWithPin();
        // The server numbers the accounts account-1 and account-2 in activation order. The raw
        // message is compared as it comes.
        String listed = "[{\"accountType\":\"TM\",\"accountId\":\"account-1\",\"displayName\":\"Card\"},"
                + "{\"accountType\":\"TM\",\"accountId\":\"account-2\",\"displayName\":\"Giro\"}]";
        assertEquals(listed, call("listDevices", "[]").result.getMessage());

        // The activity is destroyed and rebuilt, so an unchanged listing shows the accounts are
        // kept in storage.
        host.restart();
        assertEquals(listed, call("listDevices", "[]").result.getMessage());
        assertEquals("OK", call("verifyPin", "[{\"pin\":\"2580\"}]").status());

        // The first statusCheck succeeds and wipes the accounts. The second fails because nothing
        // is left, and sendPluginResult drops back to false.
        assertEquals("SUCCESS", value(call("statusCheck", "[]")));
        assertEquals("[]", call("listDevices", "[]").result.getMessage());
        assertEquals(false, value(call("sendPluginResult", "[]")));
        assertEquals("FAILURE", value(call("statusCheck", "[]")));
    }

    @Test
    public void authenticationTypesAreListedAndUpdated() throws Exception {
        activateWithPin();
        String pinOnly = "[{\"authenticationType\":\"USER_PIN_AUTH\",\"authenticationTypeStatus\":\"ENABLED\"}]";
        assertEquals(pinOnly, call("listEnrollments", "[]").result.getMessage());
        assertEquals("[\"USER_PIN_AUTH\"]", call("listAuthenticators", "[]").result.getMessage());
        // The PIN type cannot be disabled; this code is lowercase, unlike the others.
        assertEquals("operation_not_allowed", value(update("USER_PIN_AUTH", "DISABLED")));
        // Without a sensor, biometrics cannot be enabled.
        assertEquals("ERROR_NO_BIOMETRIC_AVAILABLE", value(update("BIOMETRIC_AUTH", "ENABLED")));

        // The device gets a fingerprint sensor with a fingerprint enrolled.
        ShadowFingerprintManager sensor = Shadow.extract(host.activity.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        assertEquals("SUCCESS", ((JSONObject) value(update("BIOMETRIC_AUTH", "ENABLED"))).getString("status"));
        assertEquals("[\"USER_PIN_AUTH\",\"BIOMETRIC_AUTH\"]", call("listAuthenticators", "[]").result.getMessage());
        // A disabled type stays in listEnrollments as DISABLED but drops out of
        // listAuthenticators.
        assertEquals("OK", update("BIOMETRIC_AUTH", "DISABLED").status());
        assertEquals("[{\"authenticationType\":\"USER_PIN_AUTH\",\"authenticationTypeStatus\":\"ENABLED\"},"
                        + "{\"authenticationType\":\"BIOMETRIC_AUTH\",\"authenticationTypeStatus\":\"DISABLED\"}]",
                call("listEnrollments", "[]").result.getMessage());
        assertEquals("[\"USER_PIN_AUTH\"]", call("listAuthenticators", "[]").result.getMessage());
    }

    private AppHost.Sent update(String type, String status) {
        return call("updateAuthenticationType", "[{\"authenticationType\":\"" + type + "\",\"authenticationTypeStatus\":\""
                + status + "\",\"userPin\":\"2580\"}]");
    }

    /** The page passes the transaction it fetched back as a JSON string, with the PIN or the display name. */
    private AppHost.Sent withTransaction(String action, String transaction, String key, String value) throws Exception {
        // putOpt adds nothing when key or value is null, and otherwise overrides userPin 2580 if
        // key is userPin.
        return call(action, new JSONArray().put(new JSONObject().put("transactionResponse", transaction)
                .put("userPin", "2580").putOpt(key, value)).toString());
    }

    @Test
    public void aTransactionIsFetchedRefusedWithAWrongPinAndAuthenticatedWithTheRightOne() throws Exception {
        activateWithPin();
        assertEquals("ERROR_NO_TRANSACTION_AVAILABLE", value(call("getTransaction", "[]")));
        server.createTransaction("account-1", "Pay 49.90 EUR");
        String txn = call("getTransaction", "[]").result.getMessage();
        JSONObject fetched = new JSONObject(txn);
        // The display name comes from the activation of account-1.
        assertEquals("txn-1 Pay 49.90 EUR Card [1]", fetched.getString("transactionId") + " "
                + fetched.getString("transactionMessage") + " " + fetched.getString("displayName") + " "
                + fetched.getJSONArray("authenticationTypes"));
        // Asking by id, account and type gives the same JSON as the call without arguments.
        assertEquals(txn, call("getTransaction",
                "[{\"transactionId\":\"txn-1\",\"accountId\":\"account-1\",\"accountType\":\"TM\"}]").result.getMessage());

        AppHost.Sent wrong = withTransaction("authenticateWithUserPin", txn, "userPin", "1234");
        assertEquals("ERROR ERROR_INCORRECT_PIN", wrong.status() + " " + value(wrong));
        // With a null key nothing is added, so the default PIN 2580 is sent.
        JSONObject done = (JSONObject) value(withTransaction("authenticateWithUserPin", txn, null, null));
        assertEquals("SUCCESS txn-1", done.getString("status") + " " + done.getString("transactionId"));
        assertEquals("ERROR_NO_TRANSACTION_AVAILABLE", value(call("getTransaction", "[]")));
    }

    @Test
    public void aTransactionIsCancelled() throws Exception {
        activateWithPin();
        server.createTransaction("account-2", "Pay 120.00 EUR");
        String txn = call("getTransaction", "[]").result.getMessage();
        assertEquals("SUCCESS", ((JSONObject) value(withTransaction("cancelTransaction", txn, null, null))).getString("status"));
        // A transaction already cancelled cannot be cancelled again.
        assertEquals("ERROR_NO_TRANSACTION_AVAILABLE", value(withTransaction("cancelTransaction", txn, null, null)));
        assertEquals("ERROR_NO_TRANSACTION_AVAILABLE", value(call("getTransaction", "[]")));
    }

    @Test
    public void aTransactionOfANewCardEnrolsTheCardWhenAuthenticated() throws Exception {
        activateWithPin();
        server.createTransaction("card-3", "Pay 12.00 EUR");
        String txn = call("getTransaction", "[]").result.getMessage();
        // card-3 is not an activated account, so its transaction carries an autoEnrollId.
        assertEquals("enroll-1", new JSONObject(txn).getString("autoEnrollId"));
        JSONObject enrolled = (JSONObject) value(withTransaction("authenticateAndEnroll", txn, "displayName", "New card"));
        assertEquals("SUCCESS txn-1", enrolled.getString("status") + " " + enrolled.getString("transactionId"));
        // The enrolled card is listed last, after the two activated accounts.
        assertTrue(call("listDevices", "[]").result.getMessage()
                .endsWith("{\"accountType\":\"TM\",\"accountId\":\"card-3\",\"displayName\":\"New card\"}]"));
        assertEquals("ERROR_NO_TRANSACTION_AVAILABLE", value(call("getTransaction", "[]")));
    }

    @Test
    public void anSdkErrorEventIsStoredThenUploadedAndLeavesTheAuditTable() throws Exception {
        // Before activation this fails with no active accounts, and the failure is stored as an
        // audit row.
        assertEquals("ERROR_NO_ACTIVE_ACCOUNTS", value(call("getTransaction", "[]")));
        AuthDatabase db = SdkContext.getInstance().getAuthDatabase();
        // The first stored row's message ends with the error code, " :: " and its text.
        assertTrue(db.queryAuditLogs(null, null, 5).get(0).getMessage().endsWith("ERROR_NO_ACTIVE_ACCOUNTS :: No account is activated."));

        activateWithPin();
        // After activation the stored event has been uploaded to the server. startsWith leaves the
        // line number after "Line No: " unchecked.
        assertTrue(server.events().get(0).getString("message")
                .startsWith("TransactionDetailsResponse getTransaction :: Line No: "));
        // Uploaded rows are removed from the audit table.
        assertEquals(0, db.queryAuditLogs(null, null, 5).size());
    }
}
