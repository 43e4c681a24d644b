package auth.transaction;

/**
 * Whether an authentication type is on, stored by its value (SAUSERAUTHMODALITIES.STATUS). The page's
 * DISABLED is looked up as DISALBED (SdkActionFactory.updateAuthenticationType) and sent back as DISABLED.
 */
public enum AuthenticationState {
    DISALBED(0),
    ENABLED(1);

    private final int value;

    AuthenticationState(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    @Override
    public String toString() {
        return this == DISALBED ? "DISABLED" : name();
    }

    /** The state with this value, or null. */
    public static AuthenticationState fromValue(int value) {
        for (AuthenticationState state : values()) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }
}
