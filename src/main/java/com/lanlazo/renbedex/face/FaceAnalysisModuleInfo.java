/*
 * Reports the face-analysis module's identity through ModuleInfo, where getName and getVersion
 * each return a fixed string from a final field.
 */
package com.lanlazo.renbedex.face;

import com.lanlazo.renbedex.core.ModuleInfo;

/**
 * Face-analysis module's component information.
 */
public final class FaceAnalysisModuleInfo implements ModuleInfo {

    private final String moduleVersion = "5.4.0";

    private final String moduleName = "face-analysis";

    @Override
    public String getName() {
        return moduleName;
    }

    @Override
    public String getVersion() {
        return moduleVersion;
    }
}
