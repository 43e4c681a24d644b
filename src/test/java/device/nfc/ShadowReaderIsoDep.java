package device.nfc;

import android.nfc.tech.IsoDep;

import org.robolectric.annotation.Implements;

/**
 * Lets Android's own IsoDep code run instead of Robolectric's ShadowIsoDep, whose transceive gives
 * canned responses: the APDUs then reach the tag's service, such as a {@link DocumentChip}.
 */
@Implements(IsoDep.class)
public class ShadowReaderIsoDep extends ShadowReaderTagTechnology {
}
