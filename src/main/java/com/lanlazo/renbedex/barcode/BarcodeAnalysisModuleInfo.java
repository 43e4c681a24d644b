/*
 * Supplies the ModuleInfo identity for barcode analysis as two constant strings, which the getters
 * return unchanged.
 */
package com.lanlazo.renbedex.barcode;

import com.lanlazo.renbedex.core.ModuleInfo;

public final class BarcodeAnalysisModuleInfo implements ModuleInfo {

    private final String name = "barcode-analysis";
    private final String version = "5.4.0";

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getVersion() {
        return version;
    }

}
