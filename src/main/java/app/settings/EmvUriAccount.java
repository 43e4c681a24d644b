package app.settings;

import otp.account.ProvisioningException;

/** Card of an account of TYPE emv (EMV-CAP): UDKA/UDKB and the card data fields (AIP_, ATC_, IAF_, IPB_, ...). */
public class EmvUriAccount extends CapSettings {
    public EmvUriAccount(String cardString) throws ProvisioningException {
        super(cardString);
    }
}
