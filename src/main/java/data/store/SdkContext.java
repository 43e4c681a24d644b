package data.store;

import android.content.Context;

import app.dalmeria.ParamStore;

import otp.account.OtpClient;

/**
 * The SDK's state for the activity it works on: its account database, the OTP library holding the
 * provisioned secrets, and its configuration. MobileAuthClient sets it up with init; a new activity
 * (the app started again) gets it anew, its database opened again from its file.
 */
public final class SdkContext {
    private static SdkContext instance;

    private final Context context;
    private final AuthDatabase authDatabase;
    private final OtpClient otpClient;
    private final Config config;

    private SdkContext(Context context) {
        this.context = context;
        authDatabase = new AuthDatabase(context);
        otpClient = new OtpClient(context);
        config = new Config(context);
    }

    public static synchronized void init(Context context) {
        if (instance == null || instance.context != context) {
            instance = new SdkContext(context);
        }
    }

    public static synchronized SdkContext getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public AuthDatabase getAuthDatabase() {
        return authDatabase;
    }

    public OtpClient getOtpClient() {
        return otpClient;
    }

    public Config getConfig() {
        return config;
    }

    /** Settings kept in the SDK's parameter store (ParamStore), as its connection settings are. */
    public static final class Config {
        private final Context context;

        Config(Context context) {
            this.context = context;
        }

        /** The addresses configured for the SDK's log upload (comma separated), or null. */
        public String[] getIpAddresses() {
            String addresses = ParamStore.getString2(context, "com.ca.safp.ip.addresses");
            return addresses == null ? null : addresses.split(",");
        }
    }
}
