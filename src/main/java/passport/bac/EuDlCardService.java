package passport.bac;

import net.sf.scuba.smartcards.CardFileInputStream;
import net.sf.scuba.smartcards.CardService;
import net.sf.scuba.smartcards.CardServiceException;

import org.jmrtd.AccessKeySpec;
import org.jmrtd.DefaultFileSystem;
import org.jmrtd.PassportService;
import org.jmrtd.protocol.BACAPDUSender;
import org.jmrtd.protocol.BACResult;
import org.jmrtd.protocol.ReadBinaryAPDUSender;
import org.jmrtd.protocol.SecureMessagingWrapper;

/**
 * A PassportService for the EU driving licence application: it selects the licence's applet
 * instead of the ICAO one and runs basic access protection (BAP) with a {@link BacKeySpec}. The
 * other protocols (PACE, chip and active authentication) are the passport service's.
 */
public final class EuDlCardService extends PassportService {

  /** The application identifier of the EU driving licence ("eDL-01"). */
  private static final byte[] EU_DL_APPLET_AID = {
      (byte) 0xA0, 0x00, 0x00, 0x04, 0x56, 0x45, 0x44, 0x4C, 0x2D, 0x30, 0x31
  };

  private final CardService service;
  private final ReadBinaryAPDUSender readBinarySender;
  private final DefaultFileSystem appletFileSystem;
  private SecureMessagingWrapper bapWrapper;

  public EuDlCardService(CardService service, int maxTranceiveLength, int maxBlockSize,
                         boolean isSFIEnabled, boolean shouldCheckMAC) {
    super(service, maxTranceiveLength, maxBlockSize, isSFIEnabled, shouldCheckMAC);
    this.service = service;
    this.readBinarySender = new ReadBinaryAPDUSender(service);
    this.appletFileSystem = new DefaultFileSystem(readBinarySender, isSFIEnabled);
  }

  /**
   * After PACE the SELECT goes under secure messaging, as the passport service does it.
   */
  @Override
  public void sendSelectApplet(boolean hasPACESucceeded) throws CardServiceException {
    readBinarySender.sendSelectApplet(hasPACESucceeded ? getWrapper() : null, EU_DL_APPLET_AID);
  }

  /**
   * A BacKeySpec runs BAP; any other key is the passport service's BAC.
   */
  @Override
  public synchronized BACResult doBAC(AccessKeySpec accessKey) throws CardServiceException {
    if (!(accessKey instanceof BacKeySpec)) {
      return super.doBAC(accessKey);
    }
    BACResult result = new BacAuthenticator(new BACAPDUSender(service), getMaxTranceiveLength(),
        shouldCheckMAC()).authenticate(accessKey);
    bapWrapper = result.getWrapper();
    return result;
  }

  /**
   * The wrapper of a later PACE or chip authentication wins over the one BAP set up.
   */
  @Override
  public SecureMessagingWrapper getWrapper() {
    SecureMessagingWrapper wrapper = super.getWrapper();
    return wrapper != null ? wrapper : bapWrapper;
  }

  /**
   * Files are read in the licence's applet, under the current secure messaging, if any.
   */
  @Override
  public synchronized CardFileInputStream getInputStream(short fid, int maxBlockSize)
      throws CardServiceException {
    synchronized (appletFileSystem) {
      appletFileSystem.setWrapper(getWrapper());
      appletFileSystem.selectFile(fid);
      return new CardFileInputStream(maxBlockSize, appletFileSystem);
    }
  }
}
