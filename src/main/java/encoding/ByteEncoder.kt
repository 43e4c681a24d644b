package encoding

import android.util.Base64

/** Bytes (images, chip photos) as text for the plugin's JSON answer. */
object ByteEncoder {
    /** Base64 without line breaks. */
    @JvmStatic
    fun encode(bytes: ByteArray): String = Base64.encodeToString(bytes, Base64.NO_WRAP)
}
