/*
 * Provisions accounts in an OtpClient built on the Robolectric application and asks it for codes
 * through provision() and code(), which pass a fixed URI, encryption key and PIN, and a context
 * table of key and value pairs. HOTP accounts keep a counter that every generated code advances,
 * so the order of assertions within a test matters. Errors are compared as the ErrorCodes value
 * carried by the ProvisioningException that a call throws.
 */
package otp.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.provider.Settings;
import java.util.Hashtable;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * OtpClient provisions accounts from provisioning XML and generates their codes. HOTP/TOTP
 * expect the RFC 4226 / RFC 6238 test values; the CAP codes were worked out apart from this code
 * (EMV session key, ISO 9797-1 MAC algorithm 3, IPB bit packing, last six digits).
 */
@RunWith(RobolectricTestRunner.class)
public class OtpClientTest {
    private static final String URI = "https://bank.example/otp";
    // The server's keys, masked with the SHA-1 keystream of the encryption key "enc-key":
    // RFC 4226's "12345678901234567890", and CAP keys 0123456789ABCDEF / FEDCBA9876543210.
    private static final String HOTP_CARD =
            "TYPE=hotp::UDK_=B328CDF2991199131204C0D232C7F170F94521C2::CTR_=0000000000000000::DIGS=6";
    private static final String CAP_CARD = "UDKA=8339BBA1258C63C4::UDKB=7CC6445EDA739C3B::ATC_=0001"
            + "::IAD_=0110A00003220000::PAN_=5412345678901234";

    /**
     * One client per test instance, so accounts provisioned in one test are not looked up in
     * another.
     */
    private final OtpClient client = new OtpClient(RuntimeEnvironment.getApplication());

    /**
     * The expiry argument is inserted as given, so an empty string leaves out the expiry element;
     * the card string follows the ORG_ and MPL_ fields inside cs.
     */
    private static String xml(String expiry, String card) {
        return "<response xmlns=\"urn:example:prov:2.0\"><status>success</status><aid>alice</aid>"
                + "<displayName>Alice</displayName><logoUrl>https://bank.example/logo.png</logoUrl>" + expiry
                + "<algoType>otp</algoType><cs>ORG_=bank::MPL_=1::" + card + "</cs></response>";
    }

    /**
     * Returns the account's unique id, the handle code() and deleteAccount take.
     */
    private String provision(String card) {
        return client.provisionAccount(xml("", card), URI, "enc-key", "1234").getUniqueId();
    }

    /**
     * Arguments are read two at a time as key then value; an odd count makes context[i + 1] throw
     * ArrayIndexOutOfBoundsException.
     */
    private String code(String id, String... context) {
        Hashtable<String, String> info = new Hashtable<>();
        for (int i = 0; i < context.length; i += 2) {
            info.put(context[i], context[i + 1]);
        }
        return client.generateOtp(id, "1234", info);
    }

    private static int errorCode(ThrowingRunnable call) {
        return assertThrows(ProvisioningException.class, call).getErrorCode();
    }

    @Test
    public void hotpGivesRfc4226CodesAndEachCodeMovesTheCounter() {
        String id = provision(HOTP_CARD);
        // Counter 0 then counter 1: the second value is reached only because the first call
        // advanced the stored counter.
        assertEquals("755224", code(id));
        assertEquals("287082", code(id));
        // OCRA-1:HOTP-SHA1-6:C-QA64 at counter 2
        assertEquals("210756", code(id, "challenge", "abc"));
    }

    @Test
    public void totpCountsTimeSteps() {
        // Eight digits with a 30-second step; the time is given in milliseconds under the key
        // time.
        String id = provision("TYPE=totp::UDK_=B328CDF2991199131204C0D232C7F170F94521C2::DIGS=8::TVAR=0::TSTP=30");
        Hashtable<String, String> at59 = new Hashtable<>();
        at59.put("time", "59000");
        // At 59000 ms the step is 59 / 30 = 1, and 59 s lies one second before the step ends at 60
        // s, so TIMELEFT is written back into the same table as 1.
        assertEquals("94287082", client.generateOtp(id, "1234", at59));
        assertEquals("1", at59.get("TIMELEFT"));
        // 1111111109000 ms is 1111111109 s, and 1111111109 / 30 gives step 37037036.
        assertEquals("07081804", code(id, "time", "1111111109000"));
    }

    @Test
    public void emvCapGivesItsCode() {
        // Both accounts share the CAP keys and differ only in the transaction counter.
        assertEquals("692041", code(provision("TYPE=emv::" + CAP_CARD)));
        // a counter at FFFF would wrap to 0000 and give old codes again
        assertEquals(ErrorCodes.ATC_ERROR, errorCode(() -> code(provision("TYPE=emv::" + CAP_CARD.replace("ATC_=0001", "ATC_=FFFF")))));
    }

    @Test
    public void mastercardModesTakeTheirInputs() {
        String id = provision("TYPE=mc::" + CAP_CARD);
        // Identify needs no further input, respond takes a challenge, and sign takes a challenge,
        // an amount and a currency; a mode outside these is refused with CAP_WRONG_MODE.
        assertEquals("758985", code(id, "mode", "identify"));
        assertEquals("794761", code(id, "mode", "respond", "challenge", "12345678"));
        assertEquals("926025", code(id, "mode", "sign", "challenge", "1234", "amount", "15000", "currency", "0978"));
        assertEquals(ErrorCodes.CAP_WRONG_MODE, errorCode(() -> code(id, "mode", "unlock")));
    }

    @Test
    public void visaRespondGivesItsCode() {
        assertEquals("640649", code(provision("TYPE=visa::" + CAP_CARD), "mode", "respond", "challenge", "87654321"));
    }

    @Test
    public void expiredMalformedAndForeignAccountsGiveTheirErrorCodes() {
        // An account whose expiry has passed is refused at provisioning, and XML cut off
        // mid-element is refused as malformed.
        assertEquals(ErrorCodes.ACCOUNT_EXPIRY_ERROR, errorCode(() -> client.provisionAccount(
                xml("<expiry>1000000000</expiry>", HOTP_CARD), URI, "enc-key", "1234")));
        assertEquals(ErrorCodes.ACCOUNT_XML_ERROR, errorCode(() -> client.provisionAccount(
                "<response><status>success</status><aid>alice", URI, "enc-key", "1234")));

        // The account is tied to the ANDROID_ID present when it was provisioned; changing that
        // setting afterwards makes code generation fail with DEVICE_LOCK_ERROR.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "device-1");
        String id = provision(HOTP_CARD);
        Settings.Secure.putString(resolver, Settings.Secure.ANDROID_ID, "device-2");
        assertEquals(ErrorCodes.DEVICE_LOCK_ERROR, errorCode(() -> code(id)));
    }

    @Test
    public void deletingRemovesTheAccount() {
        String id = provision(HOTP_CARD);
        // After deletion the id no longer resolves, so generating a code throws with
        // INVALID_ACCOUNT.
        client.deleteAccount(id);
        assertEquals(ErrorCodes.INVALID_ACCOUNT, errorCode(() -> code(id)));
    }
}
