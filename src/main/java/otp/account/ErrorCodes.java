/*
 * Maps numeric error codes to fixed English messages and builds ProvisioningException instances
 * carrying both. Codes fall into ranges: 1 is internal, 11–14 storage, 20–24 network and server
 * data, 31–45 input and account checks, and 51–56 and 71–86 missing or malformed fields named in
 * their messages. The static table is filled once at class initialization, before any factory
 * method can run, and afterwards it is only read.
 */
package otp.account;

import java.util.Hashtable;

public class ErrorCodes
{

    public ErrorCodes()
    {
    }

    /**
     * The constants are not in numeric order: 71–79 follow 81–86, and 20–24 come last. Every
     * constant has a matching entry in the static table.
     */
    public static final int INTERNAL_ERROR = 1;
    public static final int ACCOUNT_READ_ERROR = 11;
    public static final int ACCOUNT_WRITE_ERROR = 12;
    public static final int ACCOUNT_DELETE_ERROR = 13;
    public static final int STORE_ERROR = 14;
    public static final int INVALID_NAMESPACE = 31;
    public static final int INVALID_XML = 32;
    public static final int INVALID_ACCOUNT_IDENTIFIER = 33;
    public static final int INVALID_ACCOUNT = 34;
    public static final int INVALID_PIN = 35;
    public static final int INVALID_ALGORITHM = 36;
    public static final int INVALID_CARD_STRING = 37;
    public static final int INVALID_ATTRIBUTE = 38;
    public static final int INVALID_CONNECTION = 39;
    public static final int DEVICE_LOCK_ERROR = 41;
    public static final int SERVER_ERROR = 42;
    public static final int ACCOUNT_XML_ERROR = 43;
    public static final int ACCOUNT_EXPIRY_ERROR = 44;
    public static final int UTF8_ERROR = 45;
    public static final int WRONG_TOTP_TIME_ERROR = 51;
    public static final int CAP_WRONG_MODE = 52;
    public static final int AA_ERROR = 53;
    public static final int TDS_ERROR = 54;
    public static final int TRCC_ERROR = 55;
    public static final int UN_ERROR = 56;
    public static final int AO_ERROR = 81;
    public static final int CVR_ERROR = 82;
    public static final int TD_ERROR = 83;
    public static final int TECC_ERROR = 84;
    /**
     * Its message text matches TD_ERROR's, so only the numeric code tells the two apart.
     */
    public static final int TD_ERROR2 = 85;
    public static final int TVR_ERROR = 86;
    public static final int AIP_ERROR = 72;
    public static final int ATC_ERROR = 71;
    public static final int CID_ERROR = 73;
    public static final int CMK_ERROR = 74;
    public static final int IAD_ERROR = 75;
    public static final int IAF_ERROR = 76;
    public static final int IPB_ERROR = 77;
    public static final int PAN_ERROR = 78;
    public static final int PSN_ERROR = 79;
    public static final int UNEXPECTED_NETWORK_ERROR = 20;
    public static final int CONNECTION_TIMEOUT_ERROR = 21;
    public static final int RESPONSE_DATA_ERROR = 22;
    public static final int ACTIVATION_CODE_ERROR = 23;
    public static final int INVALID_CALLBACK = 24;
    /**
     * Keys are boxed Integers; Hashtable uses equals, so a fresh Integer with the same value finds
     * the entry.
     */
    private static Hashtable messages;

    public static ProvisioningException exceptionForCode(int code)
    {
        // Unknown codes still get a message, so this never returns an exception without text.
        String message = messageFor(code);
        return exceptionWithMessage(code, message);
    }

    public static ProvisioningException exceptionWithMessage(int code, String message)
    {
        // The message is used verbatim with no cause; ProvisionAccountTask passes the server's own
        // message this way.
        return new ProvisioningException(code, message, null);
    }

    public static ProvisioningException exceptionWithCause(int code, Throwable cause)
    {
        // Keeps the wrapped failure as the cause, as execute does for INTERNAL_ERROR.
        String message = messageFor(code);
        return new ProvisioningException(code, message, cause);
    }

    private static String messageFor(int code)
    {
        Object value = messages.get(new Integer(code));
        // An unknown code such as 99 gets the same text as code 1 but still carries 99 as its
        // code.
        if(value == null)
        {
            return "An internal error has occurred";
        }
        return value.toString();
    }

    static 
    {
        // Keys are literal numbers rather than the constants, so changing a constant's value
        // requires changing the matching put, or that code falls back to the generic message.
        messages = new Hashtable();
        messages.put(new Integer(1), "An internal error has occurred");
        messages.put(new Integer(11), "Error reading account");
        messages.put(new Integer(12), "Error writing account");
        messages.put(new Integer(13), "Error deleting account");
        messages.put(new Integer(14), "Error accessing storage");
        messages.put(new Integer(31), "Invalid namespace");
        messages.put(new Integer(32), "Invalid XML");
        messages.put(new Integer(33), "Invalid account identifier");
        messages.put(new Integer(34), "Invalid account");
        messages.put(new Integer(35), "Invalid PIN");
        messages.put(new Integer(36), "Invalid passcode algorithm");
        messages.put(new Integer(37), "Invalid card string");
        messages.put(new Integer(38), "Invalid attribute");
        messages.put(new Integer(39), "Invalid connection object");
        messages.put(new Integer(41), "Error processing device locking");
        messages.put(new Integer(42), "The server threw an error");
        messages.put(new Integer(43), "Error processing account XML");
        messages.put(new Integer(44), "Account has expired");
        messages.put(new Integer(45), "Error using UTF-8 encoding");
        messages.put(new Integer(51), "Wrong TOTP time");
        messages.put(new Integer(52), "CAP wrong mode");
        messages.put(new Integer(53), "AA missing, wrong length");
        messages.put(new Integer(54), "TDS missing, wrong size, wrong field length");
        messages.put(new Integer(55), "TRCC missing, wrong length");
        messages.put(new Integer(56), "UN missing, wrong length");
        messages.put(new Integer(81), "AO missing, wrong length");
        messages.put(new Integer(82), "CVR missing, wrong length");
        messages.put(new Integer(83), "TD missing, wrong length");
        messages.put(new Integer(84), "TECC missing, wrong length");
        messages.put(new Integer(85), "TD missing, wrong length");
        messages.put(new Integer(86), "TVR missing, wrong length");
        messages.put(new Integer(72), "AIP missing, wrong length");
        messages.put(new Integer(71), "ATC missing, wrong length, at max value");
        messages.put(new Integer(73), "CID missing, wrong length");
        messages.put(new Integer(74), "CMK missing, wrong length");
        messages.put(new Integer(75), "IAD missing, wrong length");
        messages.put(new Integer(76), "IAF missing, wrong length");
        messages.put(new Integer(77), "IPB missing, wrong length, does not map to data");
        messages.put(new Integer(78), "PAN missing, wrong length");
        messages.put(new Integer(79), "PSN missing, wrong length");
        messages.put(new Integer(20), "Unexpected network error");
        messages.put(new Integer(21), "Connection timed out");
        messages.put(new Integer(24), "Invalid callback");
        messages.put(new Integer(22), "Error in data from Server");
        messages.put(new Integer(23), "Invalid Activation Code");
    }
}
