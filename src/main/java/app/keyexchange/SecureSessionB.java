/*
 * Variant for CvcSettings that computes the code with CapVariantAlgorithm. The class and its
 * authenticate are final, which ends the chain from KeyExchangeDual through SecureSessionA.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.cap.CapVariantAlgorithm;
import app.settings.CvcSettings;
import otp.account.ProvisioningException;

public final class SecureSessionB extends SecureSessionA {
    private CvcSettings handler3;

    public SecureSessionB(CvcSettings handler) {
        super(handler);
        this.handler3 = handler;
    }

    @Override
    public final String authenticate(byte[] key, Hashtable options) throws ProvisioningException {
        // Derivation and the removals below follow the same order as in the parent classes.
        deriveKeys(key);
        CapVariantAlgorithm cap = new CapVariantAlgorithm(handler3);
        String code = cap.calculate(options);
        handler3.removeValue("PDKA");
        handler3.removeValue("PDKB");
        return code;
    }
}
