package callback;

import otp.account.AccountManager;

/** The callback an OtpClient keeps, bound to that client. */
public class Callback {
    private final AccountManager manager;

    public Callback(AccountManager manager) {
        this.manager = manager;
    }
}
