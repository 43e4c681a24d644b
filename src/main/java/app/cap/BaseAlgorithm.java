package app.cap;

import app.settings.CapSettings;
import app.util.CryptoProvider;
import otp.account.ErrorCodes;
import otp.account.ProvisioningException;

/** 
 * Common base for the algorithm classes.
 *
 */
public abstract class BaseAlgorithm
{
    /**
     * Subclasses read and write their persisted parameters through this field; incrementAtc and
     * the OCRA counter code store updated values back into it.
     */
    protected CapSettings settings;

	/**
     * Constructor for BaseAlgorithm.
     * 
     * @param settings a reference to the settings of the algorithm.
     */
    public BaseAlgorithm(CapSettings settings)
    {
        this.settings = settings;
    }
    
    /**
     * Generates a string of zeros of the specified length.
     *  
     * @param count the number of zeros to put into the string.
     * @return the string of zeros.
     */
    protected static String zeros(int count)
    {
        // A count of zero or less gives an empty string, because the loop never runs.
        StringBuffer sb = new StringBuffer();
        for(int i=0; i<count; i++)
            sb.append("0");
        return sb.toString();
    }
    
    /**
     * Checks that a string is not null and not empty.
     * 
     * @param value a string to be checked.
     * @param errorCode an error code; not used, INVALID_CARD_STRING (37) is always reported.
     * @throws ProvisioningException if input string is null or of zero length.
     */
    public static void checkNotEmpty(String value, int errorCode) throws ProvisioningException
    {
        // Both null and zero length are rejected. A string of only spaces passes.
        if(value == null || value.length() == 0)
            throw ErrorCodes.exceptionForCode(ErrorCodes.INVALID_CARD_STRING);
    }
    
    /**
     * Encrypts the message with the supplied key using the cipher of the crypto provider.
     * 
     * @param key the key.
     * @param msg the message.
     * @return the resulting byte[] from the encryption.
     */
    protected static byte[] encrypt(byte[] key, byte[] msg)
    {
        return CryptoProvider.cipher().compute(key, msg);
    }
    
    /**
     * Computes a digest using the digest of the crypto provider.
     * 
     * @param key1 the first key.
     * @param key2 the second key.
     * @param in_string the message.
     * @return the resulting digest.
     */
    protected static byte[] digest(byte[] key1, byte[] key2, byte[] in_string)
    {
        return CryptoProvider.digest().compute(key1, key2, in_string);
    }

    /**
     * Prepends the template to the input string and keeps as many trailing characters
     * as the template is long.
     * 
     * @param s the string to be padded.
     * @param type the template whose length the result takes.
     * @return the padded string.
     */
    protected static String takeTail(String s, String type)
    {
        // Keeps the last type.length() characters of type + s. For example, s "1a" with type
        // "0000" gives "001a". An s longer than type is cut down to its trailing characters.
        s=type+s; 
        return s.substring(s.length()-type.length());    
    }
    
    /**
     * Returns the value stored for the key in the settings.
     * 
     * @param key the settings key.
     * @return the stored value, or null.
     */
    protected final String lookup(String key)  { return this.settings.getValue(key);  }
    
    /**
     * Returns the value stored for the key in the settings, or otherwise a specified default value.
     * 
     * @param key the settings key.
     * @param defval the default String.
     * @return the stored value, or the default value.
     */
    protected final String lookupOr(String key, String defval)
    {
        // Only null selects the default. An empty stored value is returned unchanged.
        String value = lookup(key);
        return value == null ? defval : value;
    }

}
