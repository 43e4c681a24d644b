/*
 * Before each test, starts an auth server with one activation and gives the host two enrolled
 * fingerprints. It then activates the account and sets PIN 2580; the server is closed after each
 * test. The prompt helper has the server create a pending transaction, fetches it through
 * getTransaction and passes its JSON back to authenticateWithTouchId or authenticateWithDialog.
 * Tests then simulate sensor touches or button presses and read the last result the plugin sent.
 */
package bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import authserver.AuthServer;

import com.ics.nl.icscardsgermany.AppHost;

import java.math.BigInteger;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The fingerprint prompt over a transaction (authenticateWithTouchId, authenticateWithDialog
 * with its auto-enrolment) and the enrolled fingerprints, on a device with two fingerprints enrolled before the
 * PIN is set (so biometric authentication is on).
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private AuthServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        server = AuthServer.start();
        server.issueActivation("ref-1", "11112222");
        host = new AppHost();
        host.fingerprints(2);
        host.exec("MobileAuthPlugin", "verifyMultipleAccounts", "[{\"serverURL\":\"" + server.url()
                + "\",\"multipleAccountActivationList\":[{\"activationRefId\":\"ref-1\",\"activationCode\":\"11112222\","
                + "\"displayName\":\"Card\"}]}]");
        // The PIN is set through listTransactions with userPin, which turns on the biometric
        // setting for the already enrolled fingers.
        host.exec("MobileAuthPlugin", "listTransactions", "[{\"userPin\":\"2580\"}]");
    }

    @After
    public void stop() {
        server.close();
    }

    private List<AppHost.Sent> call(String action, String args) {
        return host.exec("MobileAuthPlugin", action, args);
    }

    /** Opens the prompt over the account's new pending transaction, as the page does with what it fetched. */
    private List<AppHost.Sent> prompt(String action, String accountId) throws Exception {
        server.createTransaction(accountId, "Pay 9.99 EUR");
        // The first result's message is the pending transaction as JSON, passed on unchanged
        // below.
        String txn = call("getTransaction", "[]").get(0).result.getMessage();
        return call(action, new JSONArray().put(new JSONObject().put("transactionResponse", txn).put("displayName", "New card")
                .put("dialogueTitle", "Confirm").put("dialogueMessage", "Pay 9.99 EUR")).toString());
    }

    @Test
    public void anEnrolledFingerAuthenticatesTheTransactionAfterAnotherIsRefused() throws Exception {
        // The prompt sends no result straight away; it answers only once a finger or a button
        // decides.
        assertEquals(0, prompt("authenticateWithTouchId", "account-1").size());
        int answered = host.sent().size();
        // A refused finger keeps the dialog open with a retry text, and sends nothing to the page.
        assertEquals("Confirm | Pay 9.99 EUR | Fingerprint not recognised. Try again. | [Cancel] | [Use PIN]", host.touch(false));
        assertEquals(answered, host.sent().size());
        host.touch(true);
        // txn-1 is the first transaction the server created.
        assertEquals("OK {\"status\":\"SUCCESS\",\"transactionId\":\"txn-1\",\"attemptAgain\":false}", last());
        // Once authenticated, the transaction is no longer pending; the error code arrives as a
        // quoted JSON string.
        assertEquals("\"ERROR_NO_TRANSACTION_AVAILABLE\"", call("getTransaction", "[]").get(0).result.getMessage());
    }

    @Test
    public void fallbackAndCancelAnswerTheirCodes() throws Exception {
        prompt("authenticateWithTouchId", "account-1");
        host.touch(false);
        // After a refused touch, the fallback button answers with the FALLBACK error.
        host.press("fallback_button");
        assertEquals("ERROR \"FALLBACK\"", last());
        prompt("authenticateWithTouchId", "account-1");
        // Cancel works without any touch at all.
        host.press("btn_cancel");
        assertEquals("ERROR \"CANCEL\"", last());
    }

    @Test
    public void theDialogEnrolsTheNewCardOfItsTransaction() throws Exception {
        // card-3 is not among the activated accounts, so its transaction is one for a new card.
        prompt("authenticateWithDialog", "card-3");
        host.touch(true);
        // The dialog's success result has no attemptAgain field, unlike the touch-ID one.
        assertEquals("OK {\"status\":\"SUCCESS\",\"transactionId\":\"txn-1\"}", last());
        assertTrue(call("listDevices", "[]").get(0).result.getMessage()
                .endsWith("{\"accountType\":\"TM\",\"accountId\":\"card-3\",\"displayName\":\"New card\"}]"));
    }

    @Test
    public void withoutTheDialogANewCardsTransactionIsNotAuthenticated() throws Exception {
        prompt("authenticateWithTouchId", "card-3");
        host.touch(true);
        assertFalse(last().contains("SUCCESS"));
        // Without enrolment the transaction is still pending afterwards.
        assertTrue(call("getTransaction", "[]").get(0).result.getMessage().contains("\"transactionId\":\"txn-1\""));
    }

    @Test
    public void theEnrolledFingerprintsAreListed() throws Exception {
        JSONArray entries = new JSONObject(call("getEnrolledFingerprints", "[]").get(0).result.getMessage())
                .getJSONArray("entries");
        assertEquals(2, entries.length());
        // each entry holds its own fingerprint alone (the sensor names them Fingerprint 0 and 1), not the ones before it too
        assertFalse(entries.getString(1).contains(String.format("%X", new BigInteger(1, "Fingerprint 0".getBytes()))));
        assertTrue(entries.getString(1).contains(String.format("%X", new BigInteger(1, "Fingerprint 1".getBytes()))));
        host.fingerprints(0);
        // With no fingerprints enrolled, the entries array is empty rather than missing.
        assertEquals("{\"entries\":[]}", call("getEnrolledFingerprints", "[]").get(0).result.getMessage());
    }

    private String last() {
        // This is the most recent result across all calls, not only the last exec.
        AppHost.Sent sent = host.sent().get(host.sent().size() - 1);
        return sent.status() + " " + sent.result.getMessage();
    }
}
