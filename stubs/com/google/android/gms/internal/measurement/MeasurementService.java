// Stands for the app measurement (Google Analytics) client that AppMeasurementSdk forwards every call to
// (play-services-measurement is not served by any registry here). This one keeps everything in memory: logged
// events go to the registered listeners while measurement is enabled; user properties are kept per origin;
// conditional user properties are bundles keyed by their "name" (and "origin") entries.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;

import events.EventCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MeasurementService {
    /** Google Analytics keeps at most 25 user properties per app. */
    private static final int MAX_USER_PROPERTIES = 25;

    private final List<EventCallback> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, Map<String, Object>> userProperties = new HashMap<>();
    private final List<Bundle> conditionalProperties = new ArrayList<>();
    private volatile boolean enabled = true;

    public void logEvent(String origin, String name, Bundle params) {
        if (!enabled) {
            return;
        }
        long now = System.currentTimeMillis();
        for (EventCallback listener : listeners) {
            listener.onEvent(origin, name, params, now);
        }
    }

    public synchronized List<Bundle> getConditionalUserProperties(String origin, String namePrefix) {
        List<Bundle> found = new ArrayList<>();
        for (Bundle property : conditionalProperties) {
            if ((origin == null || origin.equals(property.getString("origin")))
                    && (namePrefix == null || String.valueOf(property.getString("name")).startsWith(namePrefix))) {
                found.add(new Bundle(property));
            }
        }
        return found;
    }

    public int getMaxUserProperties(String origin) {
        return MAX_USER_PROPERTIES;
    }

    /** Names starting with "_" are internal and are left out unless includeInternal. */
    public synchronized Map<String, Object> getUserProperties(String origin, String namePrefix, boolean includeInternal) {
        Map<String, Object> found = new HashMap<>();
        Map<String, Object> properties = userProperties.get(origin);
        if (properties != null) {
            for (Map.Entry<String, Object> entry : properties.entrySet()) {
                String name = entry.getKey();
                if ((namePrefix == null || name.startsWith(namePrefix)) && (includeInternal || !name.startsWith("_"))) {
                    found.put(name, entry.getValue());
                }
            }
        }
        return found;
    }

    public synchronized void clearConditionalUserProperty(String name, String clearEventName, Bundle clearEventParams) {
        conditionalProperties.removeIf(property -> name.equals(property.getString("name")));
    }

    public void registerOnMeasurementEventListener(EventCallback listener) {
        listeners.add(listener);
    }

    /** Replaces a conditional user property of the same name. */
    public synchronized void setConditionalUserProperty(Bundle property) {
        String name = property.getString("name");
        conditionalProperties.removeIf(old -> name != null && name.equals(old.getString("name")));
        conditionalProperties.add(new Bundle(property));
    }

    /** A null value removes the property. */
    public synchronized void setUserProperty(String origin, String name, Object value, boolean setTimestamp) {
        Map<String, Object> properties = userProperties.computeIfAbsent(origin, key -> new HashMap<>());
        if (value == null) {
            properties.remove(name);
        } else {
            properties.put(name, value);
        }
    }

    public void setMeasurementEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
