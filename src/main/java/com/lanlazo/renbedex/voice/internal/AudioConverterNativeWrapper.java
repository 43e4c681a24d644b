/*
 * Wraps a native float-to-16-bit PCM conversion; loadNativeLibrary must return true before
 * toPcm16Samples is called, or the native method cannot be linked and the call fails.
 */
package com.lanlazo.renbedex.voice.internal;

import android.util.Log;

public final class AudioConverterNativeWrapper
{
    /** @return true if successfully loaded the native library **/
    public final boolean loadNativeLibrary()
    {
        try
        {
            System.loadLibrary("commonUtil");
            return true;
        }
        catch (UnsatisfiedLinkError error)
        {
            Log.e("AudioConverterInternal", "Unable to load audio conversion library", error);
            return false;
        }
    }

    private final native short[] convertPCMFloatToPCM16Samples(float[] pcmFloatArray, int size); //In the .so

    public final short[] toPcm16Samples(float[] pcmFloatArray)
    {
        // Always converts the whole array by passing its length as size; a null array throws here
        // before the native call.
        return convertPCMFloatToPCM16Samples(pcmFloatArray, pcmFloatArray.length);
    }
}
