/*
 * authenticate computes a code from a key and options; updateKeys and rotateKeys change the stored
 * keys using supplied byte streams.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.settings.CapSettings;
import otp.account.ProvisioningException;

public abstract class KeyExchangeBase {
    public KeyExchangeBase(CapSettings handler) {
    }

    public abstract String authenticate(byte[] key, Hashtable options) throws ProvisioningException;

    public abstract void updateKeys(byte[] keystream);

    public abstract void rotateKeys(byte[] keystream, byte[] challenge);

}
