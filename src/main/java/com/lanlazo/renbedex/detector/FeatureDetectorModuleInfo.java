/*
 * Reports the feature-detector module's identity through ModuleInfo: getName and getVersion each
 * return a fixed string held in a final field.
 */
package com.lanlazo.renbedex.detector;

import com.lanlazo.renbedex.core.ModuleInfo;

/**
 * Feature-detector module's component information.
 */
public final class FeatureDetectorModuleInfo implements ModuleInfo {

    private final String moduleVersion = "5.4.0";

    private final String moduleName = "feature-detector";

    @Override
    public String getName() {
        return moduleName;
    }

    @Override
    public String getVersion() {
        return moduleVersion;
    }
}
