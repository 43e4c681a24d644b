package app.settings;

import otp.account.ProvisioningException;

/** Card of an account of TYPE visa: the MasterCard card plus CAPR, the variant (vis140 or cvn5). */
public class CvcSettings extends McUriAccount {
    public CvcSettings(String cardString) throws ProvisioningException {
        super(cardString);
    }
}
