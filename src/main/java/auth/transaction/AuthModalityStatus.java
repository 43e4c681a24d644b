/*
 * Pairs an authentication type with its state as an immutable value; both fields are set once in
 * the constructor and only read afterwards.
 */
package auth.transaction;

/** An authentication type with its state: one row of the authentication settings. */
public class AuthModalityStatus {
    private final AuthenticationType authenticationType;
    private final AuthenticationState authenticationTypeStatus;

    /**
     * Neither argument is checked, so either may be null.
     */
    public AuthModalityStatus(AuthenticationType authenticationType, AuthenticationState authenticationTypeStatus) {
        this.authenticationType = authenticationType;
        this.authenticationTypeStatus = authenticationTypeStatus;
    }

    public AuthenticationType getAuthenticationType() {
        return authenticationType;
    }

    public AuthenticationState getAuthenticationTypeStatus() {
        return authenticationTypeStatus;
    }
}
