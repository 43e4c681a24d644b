/*
 * Resolves face-analysis settings, falling back to built-in defaults when a value is missing or
 * out of range. Each int resolver reads one field of Advanced and, on fallback, takes the value
 * from a fresh defaultAdvanced object. resolveFaceChecks normalises the check list, resolveTimeout
 * picks a trigger-dependent timeout and requireTrigger rejects a missing trigger.
 */
package renbedex.face2;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.FaceCheck;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class FaceSettingsDefaults {
  /**
   * Builds a new object on every call and only null-checks its argument, so the defaults never
   * depend on configured values.
   */
  public static final RenbeDexSettings.Analysis.Face.Advanced defaultAdvanced(
      RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      RenbeDexSettings.Analysis.Face.Advanced result = new RenbeDexSettings.Analysis.Face.Advanced();
      result.setPadding(500);
      result.setMaxAngle(25);
      result.setMinAngle(18);
      result.setEyesOpen(600);
      result.setMinFill(600);
      result.setFaceChecks(
          CollectionsKt.listOf(
              FaceCheck.FACE_PRESENT,
              FaceCheck.SINGLE_FACE,
              FaceCheck.GOOD_ANGLE,
              FaceCheck.FACE_CLOSE_ENOUGH,
              FaceCheck.FACE_WITHIN_BOUNDS
          )
      );
      return result;
  }

  /**
   * Ignores its argument and always returns AUTO.
   */
  public static final RenbeDexSettings.Analysis.Face.Trigger toAutoTrigger(RenbeDexSettings.Analysis.Face.Trigger.Companion setting) {
    Intrinsics.checkNotNullParameter(setting, "<this>");
    return RenbeDexSettings.Analysis.Face.Trigger.AUTO;
  }

  public static final int resolveMinAngle(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer minAngle = advanced.getMinAngle();

      // The range is 0 to 18 inclusive: 30 or -1 fall back to 18, while 0 and 18 are kept.
      if (minAngle == null || !new IntRange(0, 18).contains(minAngle.intValue())) {
          minAngle = defaultAdvanced(advanced).getMinAngle();
          Intrinsics.checkNotNull(minAngle);
      }

      return minAngle;
  }

  public static final int resolveMinFill(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    Integer minFill = advanced.getMinFill();
    // Accepts 0 to 1000 inclusive; a null or out-of-range value falls back to 600.
    if (minFill == null || !new IntRange(0, 1000).contains(minFill.intValue())) {
      minFill = defaultAdvanced(advanced).getMinFill();
      Intrinsics.checkNotNull(minFill);
    }
    return minFill;
  }
  public static final int resolvePadding(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    Integer minPadding = advanced.getPadding();
    // Accepts 0 to 1000 inclusive; a null or out-of-range value falls back to 500.
    if (minPadding == null || !new IntRange(0, 1000).contains(minPadding.intValue())) {
      minPadding = defaultAdvanced(advanced).getPadding();
      Intrinsics.checkNotNull(minPadding);
    }
    return minPadding;
  }

  public static final int resolveMaxAngle(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer maxAngle = advanced.getMaxAngle();

      // Accepts 0 to 90 inclusive; a null or out-of-range value falls back to 25.
      if (maxAngle == null || !new IntRange(0, 90).contains(maxAngle.intValue())) {
          maxAngle = defaultAdvanced(advanced).getMaxAngle();
          Intrinsics.checkNotNull(maxAngle);
      }

      return maxAngle;
  }

    public static final int resolveEyesOpen(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer eyesOpenProb = advanced.getEyesOpen();

      // Accepts 0 to 1000 inclusive; a null or out-of-range value falls back to 600.
      if (eyesOpenProb == null || !new IntRange(0, 1000).contains(eyesOpenProb.intValue())) {
          eyesOpenProb = defaultAdvanced(advanced).getEyesOpen();
          Intrinsics.checkNotNull(eyesOpenProb);
      }

      return eyesOpenProb;
    }

  // The face-present and single-face checks are always moved to the front.
  public static final List<FaceCheck> resolveFaceChecks(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    List configured = advanced.getFaceChecks();
    List resolved;
    // removeAll drops every copy, and SINGLE_FACE is added even if absent, so [GOOD_ANGLE,
    // FACE_PRESENT, FACE_PRESENT] becomes [FACE_PRESENT, SINGLE_FACE, GOOD_ANGLE].
    if (configured != null && !configured.isEmpty()) {
      List reordered = (List)CollectionsKt.toMutableList(configured);
      FaceCheck[] required = new FaceCheck[2];
      required[0] = FaceCheck.SINGLE_FACE;
      required[1] = FaceCheck.FACE_PRESENT;
      reordered.removeAll(CollectionsKt.listOf(required));
      // Both inserts go to index 0, so the later FACE_PRESENT ends up first.
      reordered.add(0, FaceCheck.SINGLE_FACE);
      reordered.add(0, FaceCheck.FACE_PRESENT);
      resolved = CollectionsKt.toList(reordered);
    } else {
      // A null or empty list yields the five default checks.
      resolved = defaultAdvanced(advanced).getFaceChecks();
      Intrinsics.checkNotNull(resolved);
    }

    return resolved;
  }
  public static final int resolveTimeout(RenbeDexSettings.Analysis.Face.Advanced advanced, RenbeDexSettings.Analysis.Face.Trigger trigger) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer configuredTimeout = advanced.getTimeout();
      int timeout;
      // Zero is kept. A null or negative value gives 1500 for AUTO_SMILE and 3000 for any other
      // trigger, including null.
      if (configuredTimeout != null && configuredTimeout >= 0) {
          timeout = configuredTimeout;
      } else {
          timeout = trigger == RenbeDexSettings.Analysis.Face.Trigger.AUTO_SMILE ? 1500 : 3000;
      }

      return timeout;
  }

  /**
   * Throws IllegalArgumentException when no trigger is set.
   */
  public static final RenbeDexSettings.Analysis.Face.Trigger requireTrigger(RenbeDexSettings.Analysis.Face face) {
    Intrinsics.checkNotNullParameter(face, "<this>");
    RenbeDexSettings.Analysis.Face.Trigger trigger = face.getTrigger();
    if (trigger == null) {
      throw new IllegalArgumentException("Required parameter 'trigger' is missing from RenbeDexSettings");
    } else {
      return trigger;
    }
  }
}
