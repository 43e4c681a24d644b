/*
 * Variant of KeyExchangeSingle for TimeSettings accounts that computes the code with
 * TimeOcraAlgorithm; derivation, update and rotation are inherited unchanged.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.cap.TimeOcraAlgorithm;
import app.settings.TimeSettings;
import otp.account.ProvisioningException;

public final class KeyExchangeSingleFinal extends KeyExchangeSingle
{
    private TimeSettings handler4;

    public KeyExchangeSingleFinal(TimeSettings handler)
    {
        super(handler);
        this.handler4 = handler;
    }

    @Override
    public final String authenticate(byte[] key, Hashtable options) throws ProvisioningException
    {
        // PDK_ is written before calculate runs and removed only after it returns normally.
        deriveKeys(key);
        TimeOcraAlgorithm time = new TimeOcraAlgorithm(handler4);
        String code = time.calculate(options);
        handler4.removeValue("PDK_");

        return code;
    }
}
