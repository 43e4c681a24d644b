/*
 * Builds FirebasePerformance objects for a javax.inject-style dependency graph. The factory holds
 * seven providers. Each get() call asks every provider for a value once, in constructor order, and
 * passes the seven values to the static provideConfigResolver, which forwards them unchanged to
 * the FirebasePerformance constructor. Nothing is cached, so two get() calls build two separate
 * FirebasePerformance objects and repeat every upstream get().
 */
package firebase.perf.factory;

import com.google.android.datatransport.TransportFactory;
import com.google.firebase.FirebaseApp;
import com.google.firebase.inject.Provider;
import com.google.firebase.installations.FirebaseInstallationsApi;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.config.ConfigResolver;
import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;
import com.google.firebase.remoteconfig.RemoteConfigComponent;

/**
 * Thin factory object: all construction happens in provideConfigResolver, so this class only
 * decides where each argument comes from.
 */
public final class ConfigResolverFactory implements javax.inject.Provider<FirebasePerformance> {
    private final javax.inject.Provider<FirebaseApp> appProvider;
    /**
     * Two of the providers yield another lazy Provider rather than a value. get() unwraps only the
     * outer layer, so FirebasePerformance still receives the remote config component and the
     * transport factory as lazy Providers.
     */
    private final javax.inject.Provider<Provider<RemoteConfigComponent>> remoteConfigProvider;
    /**
     * The provider named analyticsProvider supplies a FirebaseInstallationsApi, which becomes the
     * third constructor argument.
     */
    private final javax.inject.Provider<FirebaseInstallationsApi> analyticsProvider;
    private final javax.inject.Provider<Provider<TransportFactory>> executorProvider;
    private final javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider;
    private final javax.inject.Provider<ConfigResolver> configManagerProvider;
    private final javax.inject.Provider<SessionManager> sessionManagerProvider;

    /**
     * Stores the providers without calling them, so building the factory resolves no dependencies;
     * resolution waits for get().
     */
    public ConfigResolverFactory(javax.inject.Provider<FirebaseApp> appProvider,
                                 javax.inject.Provider<Provider<RemoteConfigComponent>> remoteConfigProvider,
                                 javax.inject.Provider<FirebaseInstallationsApi> analyticsProvider,
                                 javax.inject.Provider<Provider<TransportFactory>> executorProvider,
                                 javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider,
                                 javax.inject.Provider<ConfigResolver> configManagerProvider,
                                 javax.inject.Provider<SessionManager> sessionManagerProvider) {
        this.appProvider = appProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.executorProvider = executorProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.configManagerProvider = configManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    /**
     * Static equivalent of the constructor; it adds no checks and returns a fresh factory on every
     * call.
     */
    public static ConfigResolverFactory create(javax.inject.Provider<FirebaseApp> appProvider,
                                               javax.inject.Provider<Provider<RemoteConfigComponent>> remoteConfigProvider,
                                               javax.inject.Provider<FirebaseInstallationsApi> analyticsProvider,
                                               javax.inject.Provider<Provider<TransportFactory>> executorProvider,
                                               javax.inject.Provider<RemoteConfigManager> remoteConfigManagerProvider,
                                               javax.inject.Provider<ConfigResolver> configManagerProvider,
                                               javax.inject.Provider<SessionManager> sessionManagerProvider) {
        return new ConfigResolverFactory(appProvider, remoteConfigProvider,
                analyticsProvider, executorProvider, remoteConfigManagerProvider,
                configManagerProvider, sessionManagerProvider);
    }

    /**
     * Usable without a factory when the values are already resolved; the arguments go in the same
     * order to the FirebasePerformance constructor.
     */
    public static FirebasePerformance provideConfigResolver(FirebaseApp app,
                                            Provider<RemoteConfigComponent> remoteConfig,
                                            FirebaseInstallationsApi analyticsConnector,
                                            Provider<TransportFactory> executorService,
                                            RemoteConfigManager remoteConfigManager,
                                            ConfigResolver configManager,
                                            SessionManager sessionManager) {
        return new FirebasePerformance(app, remoteConfig, analyticsConnector, executorService,
                remoteConfigManager, configManager, sessionManager);
    }

    @Override
    public FirebasePerformance get() {
        // Resolves each provider exactly once per call, in field order; a provider that throws
        // aborts the call before FirebasePerformance is constructed.
        return provideConfigResolver(appProvider.get(),
                remoteConfigProvider.get(),
                analyticsProvider.get(),
                executorProvider.get(),
                remoteConfigManagerProvider.get(),
                configManagerProvider.get(),
                sessionManagerProvider.get());
    }
}
