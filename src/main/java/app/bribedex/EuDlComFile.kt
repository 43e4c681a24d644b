package app.bribedex

import com.lanlazo.renbedex.nfc.util.NfcHelper
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.jmrtd.lds.AbstractTaggedLDSFile
import java.io.InputStream
import java.io.OutputStream

/**
 * A driving licence's EF.COM (tag 0x60): its version (0x5F01) and the list of the data group tags
 * on the chip (0x5C, one byte a tag), in that order. Unlike the ICAO COM it has no Unicode version.
 */
class EuDlComFile(
    inputStream: InputStream,
) : AbstractTaggedLDSFile(EF_COM_TAG, inputStream) {
    /** The version as written on the chip, for example "0100". */
    lateinit var ldsVersion: String
        private set
    lateinit var tagList: IntArray
        private set

    override fun readContent(inputStream: InputStream) {
        val dataIn = inputStream as? TLVInputStream ?: TLVInputStream(inputStream)

        var tag = dataIn.readTag()
        if (VERSION_TAG != tag) {
            throw IllegalArgumentException("Expected VERSION_TAG (${NfcHelper.instance.toHexString(VERSION_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        dataIn.readLength()
        ldsVersion = String(dataIn.readValue(), Charsets.UTF_8)

        tag = dataIn.readTag()
        if (TAG_LIST_TAG != tag) {
            throw IllegalArgumentException("Expected TAG_LIST_TAG (${NfcHelper.instance.toHexString(TAG_LIST_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        dataIn.readLength()
        tagList = dataIn.readValue().map { it.toInt() and 0xFF }.toIntArray()
    }

    override fun writeContent(outputStream: OutputStream) {
        val dataOut = outputStream as? TLVOutputStream ?: TLVOutputStream(outputStream)
        dataOut.writeTag(VERSION_TAG)
        dataOut.writeValue(ldsVersion.toByteArray(Charsets.UTF_8))
        dataOut.writeValueEnd()
        dataOut.writeTag(TAG_LIST_TAG)
        dataOut.writeValue(ByteArray(tagList.size) { tagList[it].toByte() })
        dataOut.writeValueEnd()
    }

    private companion object {
        const val EF_COM_TAG = 0x60
        const val VERSION_TAG = 0x5F01
        const val TAG_LIST_TAG = 0x5C
    }
}
