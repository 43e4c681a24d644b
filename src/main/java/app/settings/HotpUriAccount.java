package app.settings;

import otp.account.ProvisioningException;

/** Card of an account of TYPE hotp (HOTP/OCRA): UDK_, CTR_, DIGS. */
public class HotpUriAccount extends CapSettings {
    public HotpUriAccount(String cardString) throws ProvisioningException {
        super(cardString);
    }
}
