// Stands for Firebase Performance's ConfigResolver (firebase-perf's dependency tree is not served by any registry
// here). The real one merges the manifest's meta-data, remote config and a device cache; this one reads only the
// meta-data bundle given to setMetadataBundle, with the library's defaults: monitoring enabled, 1% of sessions
// sampled, sessions at most 240 minutes long.
package com.google.firebase.perf.config;

import android.os.Bundle;

public class ConfigResolver {
    private static ConfigResolver instance;

    private volatile Bundle metadata = new Bundle();

    public static synchronized ConfigResolver getInstance() {
        if (instance == null) {
            instance = new ConfigResolver();
        }
        return instance;
    }

    public void setMetadataBundle(Bundle metadata) {
        this.metadata = metadata == null ? new Bundle() : metadata;
    }

    public boolean isPerformanceMonitoringEnabled() {
        return metadata.getBoolean("firebase_performance_collection_enabled", true);
    }

    /** The share of sessions sampled, from 0 to 1 (the meta-data give it in percent). */
    public double getSessionsSamplingRate() {
        return metadata.getDouble("sessions_sampling_percentage", 1.0) / 100.0;
    }

    public long getSessionsMaxDurationMinutes() {
        return metadata.getLong("sessions_max_length_minutes", 240L);
    }
}
