package app.settings;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import otp.account.ErrorCodes;
import otp.account.ProvisioningException;
import text.QueryTokenizer;

/**
 * An account's card string: the settings of its OTP algorithm as KEY=VALUE entries separated by
 * "::" (the form ServerResponse.parseMplVersion searches for, e.g. "TYPE=hotp::MPL_=1::UDK_=..").
 * Keys are the four-character names the parsers and algorithms read (TYPE, USER, ORG_, UDK_, CTR_,
 * DIGS, ATC_, ...); values are kept as text, key material and counters as hex.
 */
public class CapSettings {
    private static final String SEPARATOR = "::";

    private final Map<String, String> values = new LinkedHashMap<>();

    /**
     * Parses a card string; an entry without a key and '=' gives error 37. A later entry with the
     * same key replaces an earlier one.
     */
    public CapSettings(String cardString) throws ProvisioningException {
        QueryTokenizer entries = new QueryTokenizer(cardString, SEPARATOR);
        String entry;
        while ((entry = entries.nextToken()) != null) {
            int eq = entry.indexOf('=');
            if (eq <= 0) {
                throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
            }
            values.put(entry.substring(0, eq), entry.substring(eq + 1));
        }
    }

    /** The value stored under the key, or null. */
    public String getValue(String key) {
        return values.get(key);
    }

    /** Stores the value under the key; a null value removes the key. */
    public void putValue(String key, String value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    /** The card string again, entries in the order they were first stored. */
    public String dump() {
        StringBuilder sb = new StringBuilder();
        for (Iterator<Map.Entry<String, String>> it = values.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> e = it.next();
            sb.append(e.getKey()).append('=').append(e.getValue());
            if (it.hasNext()) {
                sb.append(SEPARATOR);
            }
        }
        return sb.toString();
    }
}
