package com.lanlazo.renbedex.document.internal;

import android.util.Log;
import android.util.Size;

import com.lanlazo.renbedex.core.PixelFormat;
import com.lanlazo.renbedex.core.RenbeDexSettings;

/**
 * Thin Java wrapper around the native document analyzer. Without its library it is never ready:
 * initialize answers false, and the analyze methods must not be called.
 */
public final class DocumentAnalyzerNativeWrapper {

    private static final boolean loaded;

    static {
        boolean tmpLoaded = true;
        try {
            System.loadLibrary("DocumentAnalyzer");
        } catch (UnsatisfiedLinkError e) {
            tmpLoaded = false;
            Log.e("DocumentAnalyzerInternal", "Unable to load document analyzer library", e);
        }
        loaded = tmpLoaded;
    }

    private transient long nativeHandle;

    /**
     * Sets the analyzer up for a document type with the licence; true when it is ready.
     */
    public final boolean initialize(String license, RenbeDexSettings.Analysis.Document.Advanced.DocType docType) {
        if (!loaded) {
            return false;
        }
        nativeHandle = newAnalyzer(license, docType.name());
        return nativeHandle != 0L;
    }

    /** Finds the document in the frame and measures it. */
    public final CoreFlowIqaResults analyze(byte[] frame, Size size, PixelFormat format, RenbeDexSettings.Analysis.Document.Advanced.DocType docType, boolean readData, boolean needsRotation, boolean readMrz) {
        return analyzeFrame(nativeHandle, frame, size.getWidth(), size.getHeight(), format.getValue(), docType.name(), readData, needsRotation, readMrz, null);
    }

    /** Measures the document at the given corners (x, y pairs) of the frame. */
    public final CoreFlowIqaResults analyzeWithCorners(byte[] frame, int[] corners, Size size, PixelFormat format, RenbeDexSettings.Analysis.Document.Advanced.DocType docType, boolean readData, boolean needsRotation, boolean readMrz) {
        return analyzeFrame(nativeHandle, frame, size.getWidth(), size.getHeight(), format.getValue(), docType.name(), readData, needsRotation, readMrz, corners);
    }

    private native long newAnalyzer(String license, String docType);

    private native CoreFlowIqaResults analyzeFrame(long handle, byte[] frame, int width, int height, int format, String docType, boolean readData, boolean needsRotation, boolean readMrz, int[] corners);
}
