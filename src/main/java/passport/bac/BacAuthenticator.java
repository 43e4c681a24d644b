/*
 * Runs Basic Access Control against a chip service. The key seed from a BacKeySpec becomes
 * encryption and MAC keys, and a fresh BACProtocol uses them to run the exchange and return its
 * result. Other key types are rejected, and key-derivation security errors are rethrown as card
 * service errors.
 */
package passport.bac;

import java.security.GeneralSecurityException;

import javax.crypto.SecretKey;

import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.APDULevelBACCapable;
import org.jmrtd.AccessKeySpec;
import org.jmrtd.Util;
import org.jmrtd.protocol.BACProtocol;
import org.jmrtd.protocol.BACResult;

import kotlin.jvm.internal.Intrinsics;

/**
 * Runs the BAC protocol with the key of a {@link BacKeySpec}.
 */
public final class BacAuthenticator {

  private final APDULevelBACCapable service;
  /**
   * maxTries and strict pass unchanged to each BACProtocol built in authenticate.
   */
  private final int maxTries;
  private final boolean strict;

  public BacAuthenticator(APDULevelBACCapable service, int maxTries, boolean strict) {
    Intrinsics.checkNotNullParameter(service, "service");

    this.service = service;
    this.maxTries = maxTries;
    this.strict = strict;
  }

  public final BACResult authenticate(AccessKeySpec accessKey) throws CardServiceException {
    Intrinsics.checkNotNullParameter(accessKey, "accessKey");
    if (accessKey instanceof BacKeySpec) {
      try {
        byte[] keySeed = ((BacKeySpec) accessKey).getKey();
        // Derivation counters 1 and 2 give the encryption and MAC keys from one seed, so swapping
        // them breaks the exchange.
        SecretKey kEnc = Util.deriveKey(keySeed, 1);
        SecretKey kMac = Util.deriveKey(keySeed, 2);

        // Each call builds a new protocol, so no protocol state carries over between attempts.
        BACProtocol protocol = new BACProtocol(this.service, this.maxTries, this.strict);
        BACResult result =  protocol.doBAC(kEnc, kMac);

        Intrinsics.checkNotNullExpressionValue(result, "BACProtocol(service, max\u2026       .doBAC(kEnc, kMac)");
        return result;
      } catch (GeneralSecurityException e) {
        throw new CardServiceException("Error during BAP", e);
      }
    } else {
      throw new IllegalArgumentException("Unsupported key type");
    }
  }
}
