/*
 * KeyExchangeDual variant for McUriAccount settings whose authenticate uses EmvCapAlgorithm; the
 * PDKA/PDKB derivation, update and rotation are inherited.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.cap.EmvCapAlgorithm;
import app.settings.McUriAccount;
import otp.account.ProvisioningException;

public class SecureSessionA extends KeyExchangeDual {

    private McUriAccount handler2;

    public SecureSessionA(McUriAccount handler) {
        super(handler);
        handler2 = handler;
    }

    @Override
    public String authenticate(byte[] key, Hashtable options) throws ProvisioningException {
        deriveKeys(key);
        EmvCapAlgorithm cap = new EmvCapAlgorithm(handler2);
        String code = cap.calculate(options);
        // As in the parent, a throwing calculate leaves PDKA/PDKB stored.
        handler2.removeValue("PDKA");
        handler2.removeValue("PDKB");
        return code;
    }
}
