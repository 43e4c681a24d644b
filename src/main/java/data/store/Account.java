/*
 * A plain data holder for one stored account. Each field has a setter, and all but the two
 * OTP-account fields have a getter. Nothing is checked, so any value, null included, is kept as
 * given. AccountCrypto reads it to choose which secret id and which passcode go to the OTP
 * library.
 */
package data.store;

/**
 * An account the SDK keeps (a row of CAACCOUNTS): a relying party's account, or the MASTER account that
 * holds the user's PIN credential. Its secrets are what the server issued until they are provisioned,
 * then the ids of the OTP accounts made from them.
 */
public class Account {
    /**
     * With accountType, this is the key AccountCrypto uses to look the row up in AuthDatabase. It
     * is also the key under which PinStore holds the passcode for the device credential.
     */
    private String accountId;
    private String accountType;
    private String displayName;
    private String serverUrl;
    private String orgName;
    private String userProfileName;
    private String deviceCredProfile;
    private String userCredProfile;
    /**
     * AccountCrypto.code reads this only when the credential type is exactly "device_credential".
     * The id then goes to OtpClient.generateOtp with the PinStore passcode, not the caller's PIN.
     */
    private String deviceSecret;
    /**
     * Used for every other credential type, including null or a misspelled one, together with the
     * PIN the caller passes.
     */
    private String userSecret;
    private otp.account.Account deviceOtpAccount;
    private otp.account.Account userOtpAccount;

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountType() {
        return accountType;
    }

    public void setAccountType(String accountType) {
        this.accountType = accountType;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getUserProfileName() {
        return userProfileName;
    }

    public void setUserProfileName(String userProfileName) {
        this.userProfileName = userProfileName;
    }

    public String getDeviceCredProfile() {
        return deviceCredProfile;
    }

    public void setDeviceCredProfile(String deviceCredProfile) {
        this.deviceCredProfile = deviceCredProfile;
    }

    public String getUserCredProfile() {
        return userCredProfile;
    }

    public void setUserCredProfile(String userCredProfile) {
        this.userCredProfile = userCredProfile;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getUserSecret() {
        return userSecret;
    }

    public void setUserSecret(String userSecret) {
        this.userSecret = userSecret;
    }

    public void setDeviceOtpAccount(otp.account.Account deviceOtpAccount) {
        this.deviceOtpAccount = deviceOtpAccount;
    }

    public void setUserOtpAccount(otp.account.Account userOtpAccount) {
        this.userOtpAccount = userOtpAccount;
    }
}
