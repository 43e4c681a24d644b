package auth.transaction;

/** What the page sees of a stored account (not the master account). */
public class AccountDetails {
    private final String accountId;
    private final String accountType;
    private final String displayName;

    public AccountDetails(String accountId, String accountType, String displayName) {
        this.accountId = accountId;
        this.accountType = accountType;
        this.displayName = displayName;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public String getDisplayName() {
        return displayName;
    }
}
