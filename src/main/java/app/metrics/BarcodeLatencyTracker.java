/*
 * Collects telemetry log requests for one module and sends them to the LogSender on the ML Kit
 * worker executor. Each request is stamped with the package name, the getAppVersion value, system
 * locales, model name, remote-config instance id and optional module version. Latency samples are
 * grouped per ModelKey and per model type in latencySamples. recordLatency adds a sample and
 * schedules a LatencyLogTask at most once per key every 30 seconds. flushLatencies turns each
 * type's samples into an average-and-percentile summary event and clears the key. recordLatency
 * and logThrottled share lastLogTimes, so both use the same per-key throttle.
 */
package app.metrics;

import android.content.Context;
import android.content.res.Resources;
import android.os.SystemClock;

import androidx.core.os.ConfigurationCompat;
import androidx.core.os.LocaleListCompat;

import com.google.android.gms.common.internal.LibraryVersion;
import com.google.android.gms.dynamite.DynamiteModule;
import com.google.android.gms.tasks.Task;
import com.google.common.collect.ArrayListMultimap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ListMultimap;
import com.google.mlkit.common.sdkinternal.CommonUtils;
import com.google.mlkit.common.sdkinternal.MLTaskExecutor;
import com.google.mlkit.common.sdkinternal.SharedPrefManager;

import logging.LogOptions;
import logging.LogRequestFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class BarcodeLatencyTracker {
    /**
     * Maps module names to the remote module looked up for moduleVersion; any other name gets -1.
     */
    private static final ImmutableMap OPTIONAL_MODULES = ImmutableMap.of("optional-module-barcode", "com.google.android.gms.vision.barcode");
    private final String packageName;
    private final String installationId;
    private final String moduleName;
    private final SharedPrefManager remoteConfig;
    private final Task modelTask;
    private final Task configIdTask;
    private final LogSender logSender;
    private final int moduleVersion;
    private final Map latencySamples = new HashMap<>();
    private final Map lastLogTimes = new HashMap<>();
    /**
     * Built on first use and kept for the process; later locale changes are not picked up.
     */
    private static ImmutableList<String> cachedLocales;

    public BarcodeLatencyTracker(Context context, SharedPrefManager remoteConfig, LogSender logSender, String moduleName) {
        this.packageName = context.getPackageName();
        this.installationId = CommonUtils.getAppVersion(context);
        this.remoteConfig = remoteConfig;
        this.logSender = logSender;
        ModuleInitializer.initialize();
        this.moduleName = moduleName;
        // Both lookups start in the background at construction; callers fall back to the
        // synchronous call while a task has not succeeded.
        this.modelTask = MLTaskExecutor.getInstance().scheduleCallable(() -> LibraryVersion.getInstance().getVersion(this.moduleName));
        this.configIdTask = MLTaskExecutor.getInstance().scheduleCallable(remoteConfig::getMlSdkInstanceId);
        this.moduleVersion = OPTIONAL_MODULES.containsKey(moduleName) ? DynamiteModule.getRemoteVersion(context, (String) OPTIONAL_MODULES.get(moduleName)) : -1;
    }

    // Nearest-rank percentile of an ascending sorted list.
    static long percentile(List<Long> list, double percent) {
        // The index is ceil(percent/100 * size) - 1, clamped at 0. With 4 values, 75 gives index
        // 2, 100 gives 3 and 0 gives 0. An empty list throws IndexOutOfBoundsException.
        return ((Long) list.get(Math.max(((int) Math.ceil((percent / 100.0d) * ((double) list.size()))) - 1, 0))).longValue();
    }

    /**
     * Synchronized on the class so concurrent worker threads share one cached list.
     */
    private static synchronized ImmutableList<String> getSystemLocales() {
        if (cachedLocales != null) {
            return cachedLocales;
        }
        LocaleListCompat locales = ConfigurationCompat.getLocales(Resources.getSystem().getConfiguration());
        ImmutableList.Builder<String> systemLocalesBuilder = ImmutableList.builder();
        for (int i = 0; i < locales.size(); i++) {
            systemLocalesBuilder.add(CommonUtils.languageTagFromLocale(locales.get(i)));
        }
        cachedLocales = systemLocalesBuilder.build();
        return cachedLocales;
    }

    private final String getModelName() {
        return this.modelTask.isSuccessful() ? (String) this.modelTask.getResult() : LibraryVersion.getInstance().getVersion(this.moduleName);
    }

    // True when nothing was logged for this key in the last 30 seconds.
    private final boolean shouldLog(ModelKey modelKey, long now, long intervalSeconds) {
        return this.lastLogTimes.get(modelKey) == null || now - ((Long) this.lastLogTimes.get(modelKey)).longValue() > TimeUnit.SECONDS.toMillis(30L);
    }

    public final void log(LogRequest logRequest, ModelKey modelKey) {
        logWithModel(logRequest, modelKey, getModelName());
    }

    public final void logWithModel(LogRequest logRequest, ModelKey modelKey, String model) {
        // The request is filled in and sent later on a worker thread, not during this call.
        MLTaskExecutor.workerThreadExecutor().execute(() -> {
            logRequest.setModelKey(modelKey);
            String logName = logRequest.getLogName();
            LogRequestBuilder logRequestBuilder = new LogRequestBuilder();
            logRequestBuilder.setPackageName(this.packageName);
            logRequestBuilder.setInstallationId(this.installationId);
            logRequestBuilder.setLocales(getSystemLocales());
            logRequestBuilder.setFlag(Boolean.TRUE);
            logRequestBuilder.setLogName(logName);
            logRequestBuilder.setModel(model);
            // Uses the instance id fetched at construction if that task succeeded, otherwise asks
            // the preference manager directly.
            logRequestBuilder.setRemoteConfigId(this.configIdTask.isSuccessful() ? (String) this.configIdTask.getResult() : this.remoteConfig.getMlSdkInstanceId());
            logRequestBuilder.setPriority(10);
            logRequestBuilder.setModuleVersion(this.moduleVersion);
            logRequest.setRequestInfo(logRequestBuilder);
            this.logSender.send(logRequest);
        });
    }

    final void flushLatencies(ModelKey modelKey, LogOptions logOptions) {
        ListMultimap samples = (ListMultimap) this.latencySamples.get(modelKey);
        if (samples != null) {
            // A ListMultimap key set only holds keys with at least one value, so each list is
            // non-empty and the average never divides by zero.
            for (Object obj : samples.keySet()) {
                List arrayList = new ArrayList(samples.get(obj));
                Collections.sort(arrayList);
                LatencyStatsBuilder latencyStatsBuilder = new LatencyStatsBuilder();
                long total = 0;
                for (Long latency : (List<Long>) arrayList) {
                    total += latency.longValue();
                }
                // Integer division truncates: 10, 20 and 25 ms average to 18.
                latencyStatsBuilder.setAverage(total / ((long) arrayList.size()));
                latencyStatsBuilder.setP100(percentile(arrayList, 100.0d));
                latencyStatsBuilder.setP75(percentile(arrayList, 75.0d));
                latencyStatsBuilder.setP50(percentile(arrayList, 50.0d));
                latencyStatsBuilder.setP25(percentile(arrayList, 25.0d));
                latencyStatsBuilder.setP0(percentile(arrayList, 0.0d));
                LatencyStats build = latencyStatsBuilder.build();
                int size = arrayList.size();
                ModelType modelType = (ModelType) obj;
                EventBuilder eventBuilder = new EventBuilder();
                eventBuilder.setType(DetectorType.TYPE_THICK);
                StatsBuilder statsBuilder = new StatsBuilder();
                statsBuilder.setCount(size);
                statsBuilder.setModel(modelType);
                statsBuilder.setStats(build);
                eventBuilder.setDetails(statsBuilder.build());
                logWithModel(LogEvents.build(eventBuilder), modelKey, getModelName());
            }
            // Removing the key after logging every type starts the next window with no samples.
            this.latencySamples.remove(modelKey);
        }
    }

    final void recordLatency(ModelKey modelKey, Object obj, long latencyMs, LogOptions logOptions) {
        if (!this.latencySamples.containsKey(modelKey)) {
            // Creates the per-key multimap on the first sample for that key; obj is the type key
            // that flushLatencies later reads back as ModelType.
            this.latencySamples.put(modelKey, ArrayListMultimap.create());
        }
        ((ListMultimap) this.latencySamples.get(modelKey)).put(obj, latencyMs);
        // elapsedRealtime is monotonic, so wall-clock changes do not affect the throttle.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (shouldLog(modelKey, elapsedRealtime, 30L)) {
            // Records the time before scheduling, so further samples in the next 30 seconds only
            // accumulate.
            this.lastLogTimes.put(modelKey, Long.valueOf(elapsedRealtime));
            MLTaskExecutor.workerThreadExecutor().execute(new LatencyLogTask(this, modelKey, logOptions, null));
        }
    }

    public final void logThrottled(LogRequestFactory logRequestFactory, ModelKey modelKey) {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        if (shouldLog(modelKey, elapsedRealtime, 30L)) {
            this.lastLogTimes.put(modelKey, Long.valueOf(elapsedRealtime));
            // The factory is only called when the throttle allows a log, so nothing is built for
            // dropped calls.
            logWithModel(logRequestFactory.create(), modelKey, getModelName());
        }
    }
}
