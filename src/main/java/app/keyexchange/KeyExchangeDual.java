/*
 * Keeps two keys, UDKA and UDKB, as Base32 strings in an EmvUriAccount and derives a temporary
 * PDKA/PDKB pair from them with ServerResponse.xorKeystream. authenticate stores that pair, has
 * CapBaseAlgorithm compute the code from the account, and then removes the pair. updateKeys
 * replaces each stored key with its combination with a stream. rotateKeys combines with a stream
 * and then a challenge before saving the result as the new keys.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.cap.CapBaseAlgorithm;
import app.settings.EmvUriAccount;
import otp.account.ProvisioningException;
import otp.account.ServerResponse;
import app.util.Base32Codec;

public class KeyExchangeDual extends KeyExchangeBase{

    private EmvUriAccount handler;

    public KeyExchangeDual(EmvUriAccount handler) {
        super(handler);
        this.handler = handler;
    }


    @Override
    public String authenticate(byte[] key, Hashtable options) throws ProvisioningException {
        deriveKeys(key);
        CapBaseAlgorithm cap = new CapBaseAlgorithm(handler);
        String code = cap.calculate(options);
        // If calculate throws, these removals are skipped and PDKA/PDKB stay stored.
        handler.removeValue("PDKA");
        handler.removeValue("PDKB");
        return code;
    }

    @Override
    public final void updateKeys(byte[] xor) {
        byte[] udkA = Base32Codec.decode(handler.getValue("UDKA"));
        byte[] udkB = Base32Codec.decode(handler.getValue("UDKB"));

        udkA = ServerResponse.xorKeystream(udkA, xor);
        udkB = ServerResponse.xorKeystream(udkB, xor);

        handler.putValue("UDKA", Base32Codec.encode(udkA));
        handler.putValue("UDKB", Base32Codec.encode(udkB));
    }

    @Override
    public final void rotateKeys(byte[] xor, byte[] challenge) {
        deriveKeys(xor);

        byte[] pdkA = Base32Codec.decode(handler.getValue("PDKA"));
        byte[] pdkB = Base32Codec.decode(handler.getValue("PDKB"));

        pdkA = ServerResponse.xorKeystream(pdkA, challenge);
        pdkB = ServerResponse.xorKeystream(pdkB, challenge);

        handler.putValue("UDKA", Base32Codec.encode(pdkA));
        handler.putValue("UDKB", Base32Codec.encode(pdkB));
        handler.removeValue("PDKA");
        handler.removeValue("PDKB");
    }

    /**
     * Subclass authenticate overrides call this and must remove PDKA/PDKB afterward, as
     * authenticate here does.
     */
    public final void deriveKeys(byte[] xor) {
        byte[] udkA = Base32Codec.decode(handler.getValue("UDKA"));
        byte[] udkB = Base32Codec.decode(handler.getValue("UDKB"));

        byte[] pdkA = ServerResponse.xorKeystream(udkA, xor);
        byte[] pdkB = ServerResponse.xorKeystream(udkB, xor);

        handler.putValue("PDKA", Base32Codec.encode(pdkA));
        handler.putValue("PDKB", Base32Codec.encode(pdkB));
    }

}
