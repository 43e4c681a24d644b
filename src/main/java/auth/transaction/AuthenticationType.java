package auth.transaction;

/**
 * A way to authenticate, stored by its value (SAUSERAUTHMODALITIES.MODALITY) and sent to the page by
 * its value (transactions) or by its name (the authenticator list).
 */
public enum AuthenticationType {
    DEVICE_PIN_AUTH(0),
    USER_PIN_AUTH(1),
    BIOMETRIC_AUTH(2);

    private final int value;

    AuthenticationType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type with this value, or null. */
    public static AuthenticationType fromValue(int value) {
        for (AuthenticationType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
