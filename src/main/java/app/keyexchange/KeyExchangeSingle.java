/*
 * Single-key form of the same scheme, working on the UDK_ value of an HotpUriAccount. deriveKeys
 * stores UDK_ combined with the key as PDK_. authenticate computes an OcraAlgorithm code while
 * PDK_ is stored and then removes it. updateKeys replaces UDK_ in place, and rotateKeys saves PDK_
 * combined with the challenge as the new UDK_.
 */
package app.keyexchange;

import java.util.Hashtable;

import app.cap.OcraAlgorithm;
import app.settings.HotpUriAccount;
import otp.account.ProvisioningException;
import otp.account.ServerResponse;
import app.util.Base32Codec;

public class KeyExchangeSingle extends KeyExchangeBase
{
    private HotpUriAccount handler;

    public KeyExchangeSingle(HotpUriAccount handler)
    {
        super(handler);
        this.handler = handler;
    }

    @Override
    public String authenticate(byte[] key, Hashtable options) throws ProvisioningException
    {
        deriveKeys(key);
        OcraAlgorithm ocra = new OcraAlgorithm(handler);
        String code = ocra.calculate(options);
        handler.removeValue("PDK_");

        return code;
    }

    @Override
    public final void updateKeys(byte[] xor)
    {
        byte[] udk = Base32Codec.decode(handler.getValue("UDK_"));

        udk = ServerResponse.xorKeystream(udk, xor);

        handler.putValue("UDK_", Base32Codec.encode(udk));
    }

    @Override
    public final void rotateKeys(byte[] xor, byte[] challenge)
    {
        deriveKeys(xor);
        byte[] pdk = Base32Codec.decode(handler.getValue("PDK_"));

        // The challenge is applied to the derived value rather than to UDK_, so the new key
        // reflects both streams.
        pdk = ServerResponse.xorKeystream(pdk, challenge);

        handler.putValue("UDK_", Base32Codec.encode(pdk));
        handler.removeValue("PDK_");
    }

    public final void deriveKeys(byte[] xor)
    {
        byte[] udk = Base32Codec.decode(handler.getValue("UDK_"));
        byte[] pdk = ServerResponse.xorKeystream(udk, xor);

        handler.putValue("PDK_", Base32Codec.encode(pdk));
    }

}
