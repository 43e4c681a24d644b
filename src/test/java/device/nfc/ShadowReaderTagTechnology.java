package device.nfc;

import org.robolectric.annotation.Implements;

/**
 * Lets Android's own tag technology code run (connect, isConnected, transceive through the tag's
 * service) instead of Robolectric's canned ShadowBasicTagTechnology, so that the tag service of a
 * discovered Tag, such as a {@link DocumentChip}, answers.
 */
@Implements(className = "android.nfc.tech.BasicTagTechnology")
public class ShadowReaderTagTechnology {
}
