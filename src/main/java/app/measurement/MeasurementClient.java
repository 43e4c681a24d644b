/*
 * Wraps a MeasurementService and passes each call straight to it. The class handles event logging,
 * user and conditional user properties, listener registration and the data-collection switch, and
 * it adds no state or checks of its own.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.MeasurementService;

import events.EventCallback;

import java.util.List;
import java.util.Map;

public class MeasurementClient {
    private final MeasurementService service;

    public MeasurementClient(MeasurementService service) {
        this.service = service;
    }

    /**
     * Adds no members to EventCallback and only gives listeners a type that belongs to this
     * client.
     */
    public interface MeasurementListener extends EventCallback {}

    public void logEvent(String name, String params, Bundle extras) {
        service.logEvent(name, params, extras);
    }

    public List<Bundle> getConditionalUserProperties(String appPackage, String filter) {
        return service.getConditionalUserProperties(appPackage, filter);
    }

    public int getMaxUserProperties(String name) {
        return service.getMaxUserProperties(name);
    }

    public Map<String, Object> getUserProperties(String name, String filter, boolean includeAll) {
        return service.getUserProperties(name, filter, includeAll);
    }

    public void clearConditionalProperty(String name, String eventName, Bundle eventParams) {
        service.clearConditionalUserProperty(name, eventName, eventParams);
    }
    public void registerListener(MeasurementListener listener) {
        service.registerOnMeasurementEventListener(listener);
    }

    public void setConditionalProperty(Bundle properties) {
        service.setConditionalUserProperty(properties);
    }

    /**
     * The service always receives true as its fourth argument, so callers cannot pass any other
     * value for it.
     */
    public void setUserProperty(String origin, String name, Object value) {
        service.setUserProperty(origin, name, value, true);
    }

    public final void setDataCollectionEnabled(boolean enabled) {
        service.setMeasurementEnabled(enabled);
    }

}
