/*
 * Six constants naming face conditions, with no data or behavior.
 */
package com.lanlazo.renbedex.core;

public enum FaceCheck {
   FACE_PRESENT,
   SINGLE_FACE,
   GOOD_ANGLE,
   FACE_CLOSE_ENOUGH,
   FACE_WITHIN_BOUNDS,
   EYES_OPEN;
}
