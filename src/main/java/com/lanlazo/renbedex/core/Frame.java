package com.lanlazo.renbedex.core;

import android.util.Size;

/**
 * Image bytes plus dimensions, given both as a Size and as separate width and height.
 */
public interface Frame {
   void close();

   byte[] getBytes();

   int getHeight();

   Size getSize();

   int getWidth();
}
