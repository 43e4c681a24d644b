/*
 * Pixel layouts, each tied to an int code. RGB through RGBA use codes 0 to 5, which equal their
 * declaration positions, and UNDEFINED uses -1.
 */
package com.lanlazo.renbedex.core;

import kotlin.jvm.internal.DefaultConstructorMarker;

public enum PixelFormat {
   RGB(0),
   ARGB(1),
   GRAY(2),
   BGRA(3),
   NV21(4),
   RGBA(5),
   UNDEFINED(-1);

   public static final PixelFormat.PixelFormatCompanion Companion = new PixelFormat.PixelFormatCompanion((DefaultConstructorMarker)null);
   private final int value;

   private PixelFormat(int value) {
      this.value = value;
   }

   public final int getValue() {
      return this.value;
   }

   public static final class PixelFormatCompanion {
      private PixelFormatCompanion() {
      }

      public PixelFormatCompanion(DefaultConstructorMarker marker) {
         this();
      }

      public final PixelFormat fromValue(int value) {
         PixelFormat format;
         // Indexes values() directly, so it relies on codes matching declaration positions. For
         // example, 4 gives NV21, while 6, -1 or any other code outside 0 to 5 gives UNDEFINED.
         if (PixelFormat.values().length - 1 > value && value >= 0) {
            format = PixelFormat.values()[value];
         } else {
            format = PixelFormat.UNDEFINED;
         }

         return format;
      }
   }
}
