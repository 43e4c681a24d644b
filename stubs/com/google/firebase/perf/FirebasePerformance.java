// Stands for Firebase Performance's entry class (firebase-perf's dependency tree is not served by any registry
// here): built by firebase.perf.factory.ConfigResolverFactory from the app, its remote config, installations,
// transport, and Performance's own config and session managers, which it keeps.
package com.google.firebase.perf;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

public class FirebasePerformance {
    private final FirebaseApp app;
    private final Provider<RemoteConfigComponent> remoteConfig;
    private final FirebaseInstallationsApi installations;
    private final Provider<TransportFactory> transportFactory;
    private final RemoteConfigManager remoteConfigManager;
    private final ConfigResolver configResolver;
    private final SessionManager sessionManager;

    public FirebasePerformance(FirebaseApp app, Provider<RemoteConfigComponent> remoteConfig,
                               FirebaseInstallationsApi installations, Provider<TransportFactory> transportFactory,
                               RemoteConfigManager remoteConfigManager, ConfigResolver configResolver,
                               SessionManager sessionManager) {
        this.app = app;
        this.remoteConfig = remoteConfig;
        this.installations = installations;
        this.transportFactory = transportFactory;
        this.remoteConfigManager = remoteConfigManager;
        this.configResolver = configResolver;
        this.sessionManager = sessionManager;
    }
}
