package platform;

/** The platform's identity of this device, to which DeviceLocker binds accounts. */
public interface DeviceLock {
    /** This device's id, or null when the platform has none. */
    String getDeviceId();
}
