package renbedex.face2;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.e_2;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;

public final class FaceSettingsDefaults {
  public static final RenbeDexSettings.Analysis.Face.Advanced defaultAdvanced(
      RenbeDexSettings.Analysis.Face.Advanced advanced) {
      // The receiver is only null-checked. Every call builds a new instance from fixed values, so
      // changes to the receiver never reach the result.
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      RenbeDexSettings.Analysis.Face.Advanced result = new RenbeDexSettings.Analysis.Face.Advanced();
      result.y(500);
      result.z(25);
      result.v(18);
      result.A(600);
      result.w(600);
      result.B(
          CollectionsKt.listOf(
              e_2.FACE_PRESENT,
              e_2.SINGLE_FACE,
              e_2.GOOD_ANGLE,
              e_2.FACE_CLOSE_ENOUGH,
              e_2.FACE_WITHIN_BOUNDS
          )
      );
      return result;
  }

  public static final RenbeDexSettings.Analysis.Face.a_2 toAutoTrigger(RenbeDexSettings.Analysis.Face.a_2.a_3 setting) {
    // Every setting maps to AUTO; the argument is only null-checked.
    Intrinsics.checkNotNullParameter(setting, "<this>");
    return RenbeDexSettings.Analysis.Face.a_2.AUTO;
  }

  public static final int resolveMinAngle(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer minAngle = advanced.c();

      // Bounds are inclusive, so 0 and 18 are kept. A missing value, 19 or -1 falls back to the
      // default.
      if (minAngle == null || !new IntRange(0, 18).contains(minAngle.intValue())) {
          minAngle = defaultAdvanced(advanced).c();
          Intrinsics.checkNotNull(minAngle);
      }

      return minAngle;
  }

  public static final int resolveMinFill(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    Integer minFill = advanced.f();
    // Accepts 0 through 1000 inclusive; anything else falls back to the default.
    if (minFill == null || !new IntRange(0, 1000).contains(minFill.intValue())) {
      minFill = defaultAdvanced(advanced).f();
      Intrinsics.checkNotNull(minFill);
    }
    return minFill;
  }
  public static final int resolvePadding(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    Integer minPadding = advanced.h();
    if (minPadding == null || !new IntRange(0, 1000).contains(minPadding.intValue())) {
      minPadding = defaultAdvanced(advanced).h();
      Intrinsics.checkNotNull(minPadding);
    }
    return minPadding;
  }

  public static final int resolveMaxAngle(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer maxAngle = advanced.i();

      // Accepts 0 through 90 inclusive.
      if (maxAngle == null || !new IntRange(0, 90).contains(maxAngle.intValue())) {
          maxAngle = defaultAdvanced(advanced).i();
          Intrinsics.checkNotNull(maxAngle);
      }

      return maxAngle;
  }

    public static final int resolveEyesOpen(RenbeDexSettings.Analysis.Face.Advanced advanced) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer eyesOpenProb = advanced.j();

      if (eyesOpenProb == null || !new IntRange(0, 1000).contains(eyesOpenProb.intValue())) {
          eyesOpenProb = defaultAdvanced(advanced).j();
          Intrinsics.checkNotNull(eyesOpenProb);
      }

      return eyesOpenProb;
    }

  // The face-present and single-face checks are always moved to the front.
  public static final List<e_2> resolveFaceChecks(RenbeDexSettings.Analysis.Face.Advanced advanced) {
    Intrinsics.checkNotNullParameter(advanced, "<this>");
    List configured = advanced.m();
    List resolved;
    // A null or empty list both mean the default list, so an empty check list cannot be
    // configured.
    if (configured != null && !configured.isEmpty()) {
      // Works on a copy, so the configured list is left unchanged.
      List reordered = (List)CollectionsKt.toMutableList(configured);
      e_2[] required = new e_2[2];
      required[0] = e_2.SINGLE_FACE;
      required[1] = e_2.FACE_PRESENT;
      // removeAll drops every occurrence, so duplicates of these two checks collapse to one copy
      // each.
      reordered.removeAll(CollectionsKt.listOf(required));
      reordered.add(0, e_2.SINGLE_FACE);
      // Inserted last at index 0, so face-present ends up first and single-face second, even when
      // the configured list held neither.
      reordered.add(0, e_2.FACE_PRESENT);
      resolved = CollectionsKt.toList(reordered);
    } else {
      resolved = defaultAdvanced(advanced).m();
      Intrinsics.checkNotNull(resolved);
    }

    return resolved;
  }
  public static final int resolveTimeout(RenbeDexSettings.Analysis.Face.Advanced advanced, RenbeDexSettings.Analysis.Face.a_2 trigger) {
      Intrinsics.checkNotNullParameter(advanced, "<this>");
      Integer configuredTimeout = advanced.r();
      int timeout;
      // Zero is kept as a timeout. Only a missing or negative value falls back: 1500 for
      // AUTO_SMILE, otherwise 3000.
      if (configuredTimeout != null && configuredTimeout >= 0) {
          timeout = configuredTimeout;
      } else {
          timeout = trigger == RenbeDexSettings.Analysis.Face.a_2.AUTO_SMILE ? 1500 : 3000;
      }

      return timeout;
  }

  public static final RenbeDexSettings.Analysis.Face.a_2 requireTrigger(RenbeDexSettings.Analysis.Face face) {
    Intrinsics.checkNotNullParameter(face, "<this>");
    RenbeDexSettings.Analysis.Face.a_2 trigger = face.c();
    // A missing trigger is treated as a configuration error and never defaulted.
    if (trigger == null) {
      throw new IllegalArgumentException("Required parameter 'trigger' is missing from RenbeDexSettings");
    } else {
      return trigger;
    }
  }
}
