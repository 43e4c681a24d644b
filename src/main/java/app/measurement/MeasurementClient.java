package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.a3_2;

import events.EventCallback;

import java.util.List;
import java.util.Map;

public class MeasurementClient {
    /**
     * Every call is forwarded to this service unchanged, with no null checks.
     */
    private final a3_2 service;

    public MeasurementClient(a3_2 service) {
        this.service = service;
    }

    /**
     * Adds nothing beyond EventCallback.
     */
    public interface MeasurementListener extends EventCallback {}

    public void logEvent(String name, String params, Bundle extras) {
        service.I(name, params, extras);
    }

    public List<Bundle> getConditionalUserProperties(String appPackage, String filter) {
        return service.C(appPackage, filter);
    }

    public int getMaxUserProperties(String name) {
        return service.r(name);
    }

    public Map<String, Object> getUserProperties(String name, String filter, boolean includeAll) {
        return service.D(name, filter, includeAll);
    }

    public void clearConditionalProperty(String name, String eventName, Bundle eventParams) {
        service.L(name, eventName, eventParams);
    }
    public void registerListener(MeasurementListener listener) {
        service.c(listener);
    }

    public void setConditionalProperty(Bundle properties) {
        service.d(properties);
    }

    public void setUserProperty(String origin, String name, Object value) {
        // Always passes true as the last argument.
        service.j(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean enabled) {
        service.f(enabled);
    }

}
