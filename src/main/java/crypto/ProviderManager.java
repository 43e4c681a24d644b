package crypto;

import security.SecurityProvider;

/** Holds the SecurityProvider the OTP library's cryptography comes from (OtpClient registers it). */
public final class ProviderManager {
    private static volatile SecurityProvider provider;

    private ProviderManager() {
    }

    public static void register(SecurityProvider securityProvider) {
        provider = securityProvider;
    }

    /** The registered provider; none registered is an error. */
    public static SecurityProvider get() {
        SecurityProvider p = provider;
        if (p == null) {
            throw new IllegalStateException("No SecurityProvider registered");
        }
        return p;
    }
}
