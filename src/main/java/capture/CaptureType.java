package capture;

/** What the plugin asks RenbeDexActivity to capture; travels as the Intent extra "CaptureTypeBundleKey". */
public enum CaptureType {
    ID_CARD,
    PASSPORT,
    DRIVER_LICENSE
}
