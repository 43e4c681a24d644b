package app.settings;

import app.cap.CapBaseAlgorithm;
import otp.account.ProvisioningException;

/** Card of an account of TYPE mc (MasterCard CAP with the identify, sign and respond modes). */
public class McUriAccount extends EmvUriAccount {
    public McUriAccount(String cardString) throws ProvisioningException {
        super(cardString);
    }

    /** Whether sign mode takes an amount: the IAF bit EmvCapAlgorithm checks there first (0x80). */
    public boolean hasAmount() {
        return new CapBaseAlgorithm(this).hasHighBits();
    }

    /** Whether sign mode takes a currency: the IAF bit EmvCapAlgorithm checks there next (0x20 clear). */
    public boolean hasCurrency() {
        return new CapBaseAlgorithm(this).checkBit20Clear();
    }
}
