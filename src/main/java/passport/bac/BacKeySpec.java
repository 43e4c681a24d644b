package passport.bac;

import java.security.GeneralSecurityException;

import org.jmrtd.AccessKeySpec;
import org.jmrtd.Util;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Access key derived from an MRZ string, reported with the "BAP" algorithm.
 */
public final class BacKeySpec implements AccessKeySpec {

  private static final class ConstructorMarker {
    private ConstructorMarker() {
    }

    public ConstructorMarker(DefaultConstructorMarker marker) {
      this();
    }
  }

  private static final ConstructorMarker marker = new ConstructorMarker(null);

  /** The mrz data.*/
  private final String mrz;

  /**
   * Creates a key from an MRZ string.
   *
   * @param mrz an MRZ string
   */
  public BacKeySpec(String mrz) {
    Intrinsics.checkNotNullParameter(mrz, "mrz");

    this.mrz = mrz;
  }

  public String getMrz() {
    return this.mrz;
  }

  /**
   * Equality and hashCode depend only on the MRZ string, so two keys built from the same string
   * are equal.
   */
  @Override
  public boolean equals(Object other) {
    if (this == other) {
      return true;
    } else if (!(other instanceof BacKeySpec)) {
      return false;
    } else {
      BacKeySpec otherKey = (BacKeySpec) other;
      if (!Intrinsics.areEqual(this.mrz, otherKey.mrz)) {
        return false;
      } else {
        return true;
      }
    }
  }

  @Override
  public String getAlgorithm() {
    return "BAP";
  }

  /**
   * The seed is recomputed with SHA-1 on each call. A GeneralSecurityException is rethrown as
   * IllegalArgumentException. An MRZ shorter than two characters makes substring throw before any
   * hashing.
   */
  @Override
  public byte[] getKey() {
    try {
      // The key seed is computed without the first and last characters of the MRZ.
      String key = this.mrz.substring(1, this.mrz.length() - 1);
      Intrinsics.checkNotNullExpressionValue(key, "(this as java.lang.Strin\u2026ing(startIndex, endIndex)");
      byte[] keySeed = Util.computeKeySeed(key, "SHA-1", true);
      Intrinsics.checkNotNullExpressionValue(keySeed, "computeKeySeed(key, \"SHA-1\", true)");
      return keySeed;
    } catch (GeneralSecurityException e) {
      throw new IllegalArgumentException("Unexpected exception", e);
    }
  }

  @Override
  public int hashCode() {
    return this.mrz.hashCode();
  }

  @Override
  public String toString() {
    return "BAPKey(mrz=" + this. mrz+ ")";
  }
}
