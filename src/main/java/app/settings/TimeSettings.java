package app.settings;

import otp.account.ProvisioningException;

/** Card of an account of TYPE totp: the HOTP settings plus TVAR (base time) and TSTP (time step), in seconds. */
public class TimeSettings extends HotpUriAccount {
    public TimeSettings(String cardString) throws ProvisioningException {
        super(cardString);
    }
}
