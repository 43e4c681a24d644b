package com.lanlazo.renbedex.core;

import android.util.Size;

/**
 * Image bytes plus their dimensions (a Size), their format (an ImageFormat or PixelFormat value) and
 * the rotation, in degrees, that shows them upright.
 */
public interface Frame {
   void close();

   byte[] getBytes();

   Size getSize();

   int getFormat();

   int getRotation();
}
