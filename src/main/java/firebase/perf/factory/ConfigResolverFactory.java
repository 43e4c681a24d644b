package firebase.perf.factory;

import ab.f_2;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

import dh.a_2;

import firebase.perf.factory.c_2;

import p4.g_2;

import v8.e_2;

import za.b_2;

public final class ConfigResolverFactory implements a_2<c_2> {
    private final a_2<e_2> appProvider;
    private final a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider;
    private final a_2<f_2> analyticsProvider;
    private final a_2<b_2<g_2>> executorProvider;
    private final a_2<RemoteConfigManager> remoteConfigManagerProvider;
    private final a_2<com.google.firebase.perf.config.a_2> configManagerProvider;
    private final a_2<SessionManager> sessionManagerProvider;

    public ConfigResolverFactory(a_2<e_2> appProvider,
                                 a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
                                 a_2<f_2> analyticsProvider,
                                 a_2<b_2<g_2>> executorProvider,
                                 a_2<RemoteConfigManager> remoteConfigManagerProvider,
                                 a_2<com.google.firebase.perf.config.a_2> configManagerProvider,
                                 a_2<SessionManager> sessionManagerProvider) {
        this.appProvider = appProvider;
        this.remoteConfigProvider = remoteConfigProvider;
        this.analyticsProvider = analyticsProvider;
        this.executorProvider = executorProvider;
        this.remoteConfigManagerProvider = remoteConfigManagerProvider;
        this.configManagerProvider = configManagerProvider;
        this.sessionManagerProvider = sessionManagerProvider;
    }

    public static ConfigResolverFactory create(a_2<e_2> appProvider,
                                               a_2<b_2<com.google.firebase.remoteconfig.c_2>> remoteConfigProvider,
                                               a_2<f_2> analyticsProvider,
                                               a_2<b_2<g_2>> executorProvider,
                                               a_2<RemoteConfigManager> remoteConfigManagerProvider,
                                               a_2<com.google.firebase.perf.config.a_2> configManagerProvider,
                                               a_2<SessionManager> sessionManagerProvider) {
        return new ConfigResolverFactory(appProvider, remoteConfigProvider,
                analyticsProvider, executorProvider, remoteConfigManagerProvider,
                configManagerProvider, sessionManagerProvider);
    }

    public static c_2 provideConfigResolver(e_2 app,
                                            b_2<com.google.firebase.remoteconfig.c_2> remoteConfig,
                                            f_2 analyticsConnector,
                                            b_2<g_2> executorService,
                                            RemoteConfigManager remoteConfigManager,
                                            com.google.firebase.perf.config.a_2 configManager,
                                            SessionManager sessionManager) {
        return new c_2(app, remoteConfig, analyticsConnector, executorService,
                remoteConfigManager, configManager, sessionManager);
    }

    @Override
    public c_2 get() {
        return provideConfigResolver(appProvider.get(),
                remoteConfigProvider.get(),
                analyticsProvider.get(),
                executorProvider.get(),
                remoteConfigManagerProvider.get(),
                configManagerProvider.get(),
                sessionManagerProvider.get());
    }
}
