/*
 * Gathers the information sent with a log request through chained setters that store their
 * argument as given and return this builder; LogRequest.setRequestInfo then holds the whole
 * builder rather than a built value, so later setter calls on it still show through that request.
 */
package app.metrics;

import com.google.common.collect.ImmutableList;

/**
 * The information sent with every log request: who sends it (package, app version, locales) and which
 * model, config and module version it concerns.
 */
public final class LogRequestBuilder {
    String packageName;
    String installationId;
    /**
     * Stored by reference as passed; a null list is accepted and kept.
     */
    ImmutableList<String> locales;
    /**
     * A Boolean object, so it stays null until set, unlike priority and moduleVersion, which read
     * 0 until set.
     */
    Boolean flag;
    /**
     * Independent of LogRequest.getLogName, which reads the request's ModelKey; nothing here keeps
     * the two equal.
     */
    String logName;
    String model;
    String remoteConfigId;
    int priority;
    int moduleVersion;

    public LogRequestBuilder setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public LogRequestBuilder setInstallationId(String installationId) {
        this.installationId = installationId;
        return this;
    }

    public LogRequestBuilder setLocales(ImmutableList<String> locales) {
        this.locales = locales;
        return this;
    }

    public LogRequestBuilder setFlag(Boolean flag) {
        this.flag = flag;
        return this;
    }

    public LogRequestBuilder setLogName(String logName) {
        this.logName = logName;
        return this;
    }

    public LogRequestBuilder setModel(String model) {
        this.model = model;
        return this;
    }

    public LogRequestBuilder setRemoteConfigId(String remoteConfigId) {
        this.remoteConfigId = remoteConfigId;
        return this;
    }

    public LogRequestBuilder setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LogRequestBuilder setModuleVersion(int moduleVersion) {
        this.moduleVersion = moduleVersion;
        return this;
    }
}
