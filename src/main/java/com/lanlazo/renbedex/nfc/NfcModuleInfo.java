/*
 * Reports the NFC-reader module's identity through ModuleInfo, where getName and getVersion each
 * return a fixed string from a final field.
 */
package com.lanlazo.renbedex.nfc;

import com.lanlazo.renbedex.core.ModuleInfo;

/**
 * NFC-reader module's component information.
 */
public final class NfcModuleInfo implements ModuleInfo {

    private final String moduleVersion = "5.4.0";

    private final String moduleName = "nfc-reader";

    @Override
    public String getName() {
        return moduleName;
    }

    @Override
    public String getVersion() {
        return moduleVersion;
    }
}
