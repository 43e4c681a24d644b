/*
 * Reads and writes a driving-licence data group stored as nested BER-TLV, held in memory as
 * private fields. readContent walks a fixed order of tags and fills the fields in that order; it
 * throws IllegalArgumentException on an unexpected tag or a wrong fixed length. writeContent
 * writes the same fields back, building the holder and vehicle groups in byte buffers before
 * wrapping them. toChipData maps the fields to EuDlHolderDetails and needs readContent to have
 * run, since most fields are lateinit. Dates are kept as hex text of their raw bytes and turned
 * back into bytes with Hex.decode on write.
 */
package app.bribedex

import app.bytes.EuDlHolderDetails
import app.bytes.toHexString
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader.ChipData
import com.lanlazo.renbedex.nfc.util.NfcHelper
import net.sf.scuba.tlv.TLVInputStream
import net.sf.scuba.tlv.TLVOutputStream
import org.bouncycastle.util.encoders.Hex
import org.jmrtd.lds.AbstractTaggedLDSFile
import java.io.ByteArrayOutputStream
import java.io.InputStream
import java.io.OutputStream

/**
 * Passes EF_DL_TAG to AbstractTaggedLDSFile as the outer tag of the file; the content under that
 * tag is handled by readContent and writeContent below.
 */
class EuDlFile(
    inputStream: InputStream,
) : AbstractTaggedLDSFile(EF_DL_TAG, inputStream) {
    // FIELDS
    private lateinit var typeApprovalNumber: String
    /**
     * Each lateinit field is set only by readContent; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var issuingState: String
    private lateinit var primaryIdentifier: String
    private lateinit var secondaryIdentifier: String
    private lateinit var dateBirth: String
    private lateinit var placeBirth: String
    /**
     * Stays null when the optional nationality tag is absent; readContent also uses its nullness
     * to decide whether the current tag was consumed.
     */
    private var nationality: String? = null
    /**
     * Null means no gender tag was read; when present it holds the single raw byte as a char.
     */
    private var gender: Char? = null
    private lateinit var dateIssue: String
    private lateinit var dateExpiration: String
    private lateinit var issuingAuthority: String
    /**
     * Optional like nationality: null when absent, and it is written back only when set.
     * toChipData does not pass it on.
     */
    private var additionalInfo: String? = null
    private lateinit var documentNumber: String
    /**
     * Optional: null when absent. Its nullness also tells readContent whether to read a new tag
     * before VEHICLE_INFO_TAG.
     */
    private var endorsements: String? = null
    /**
     * Filled in stream order by readContent, one entry per VEHICLE_CATEGORY_TAG record;
     * writeContent writes them back in the same order.
     */
    private lateinit var vehicleCategories: MutableList<ChipData.EuDl.VehicleCategory>

    // HELPERS
    // The six fields of a vehicle category are separated by ';'
    private fun parseVehicleCategory(bs: ByteArray): ChipData.EuDl.VehicleCategory {
        // Records every ';' byte position. At least five are needed, or the index lookups below
        // throw IndexOutOfBoundsException; the sixth field runs from the fifth ';' to the end.
        val delimiters = ArrayList<Int>(5)
        bs.forEachIndexed { i, b ->
            if (0x3b == b.toInt()) {
                delimiters.add(i)
            }
        }
        // Example: bytes 42 3B 01 02 03 04 3B 05 06 07 08 3B 3B 3B give code "B", issue as the hex
        // text of 01 02 03 04, expiry as that of 05 06 07 08, and null for the last three fields.
        val code = bs.copyOfRange(0, delimiters[0]).toString(Charsets.UTF_8)
        // The two date fields keep their raw bytes as hex text rather than decoding them as
        // characters, so encodeVehicleCategory can restore the exact bytes.
        val issue = bs.copyOfRange(delimiters[0] + 1, delimiters[1]).toHexString()
        val expiry = bs.copyOfRange(delimiters[1] + 1, delimiters[2]).toHexString()
        // An empty segment between two ';' becomes null, the same form encodeVehicleCategory
        // writes for a null field.
        val thisCode = bs.copyOfRange(delimiters[2] + 1, delimiters[3]).let { if (it.isEmpty()) null else it.toString(
            Charsets.UTF_8)  }
        val thisSign = bs.copyOfRange(delimiters[3] + 1, delimiters[4]).let { if (it.isEmpty()) null else it.toString(
            Charsets.UTF_8)  }
        val thisValue = bs.copyOfRange(delimiters[4] + 1, bs.size).let { if (it.isEmpty()) null else it.toString(
            Charsets.UTF_8)  }

        return ChipData.EuDl.VehicleCategory(
            categoryCode = code,
            dateOfIssue = issue,
            dateOfExpiry = expiry,
            code = thisCode,
            sign = thisSign,
            value2 = thisValue,
        )
    }

    /**
     * Inverse of parseVehicleCategory: it always writes all five ';' separators, even for null
     * trailing fields, so the parser still finds five delimiters.
     */
    private fun encodeVehicleCategory(category: ChipData.EuDl.VehicleCategory): ByteArray {
        val list = ArrayList<Byte>()
        // String.toByteArray() with no argument encodes as UTF-8, matching the UTF-8 decoding in
        // parseVehicleCategory.
        category.categoryCode.toByteArray().forEach(list::add)
        list.add(0x3b)
        // Hex.decode throws if the stored date is not valid hex text; dates read by
        // parseVehicleCategory come from toHexString and so can be decoded back.
        Hex.decode(category.dateOfIssue).forEach(list::add)
        list.add(0x3b)
        Hex.decode(category.dateOfExpiry).forEach(list::add)
        list.add(0x3b)
        category.code?.let { it.toByteArray().forEach(list::add) }
        list.add(0x3b)
        category.sign?.let { it.toByteArray().forEach(list::add) }
        list.add(0x3b)
        category.value2?.let { it.toByteArray().forEach(list::add) }

        return list.toByteArray()
    }

    // PUBLIC API
    fun toChipData() = EuDlHolderDetails(
        documentNumber = documentNumber,
        firstName = secondaryIdentifier,
        lastName = primaryIdentifier,
        gender = when (gender) {
            'M' -> "Male"
            'F' -> "Female"
            'U' -> "Unspecified"
            else -> null
        },
        nationality = nationality,
        issuingState = issuingState,
        dateOfBirth = dateBirth,
        dateOfExpiry = dateExpiration,
        placeOfBirth = placeBirth,
        dateOfIssue = dateIssue,
        issuingAuthority = issuingAuthority,
        endorsements = endorsements,
        vehicleCategories = vehicleCategories,
    )

    // OVERRIDDEN
    override fun readContent(inputStream: InputStream) {
        // Reuses the stream if it already is a TLVInputStream, so its read position is shared with
        // the caller; otherwise it wraps the raw stream.
        val dataIn = inputStream as? TLVInputStream ?: TLVInputStream(inputStream)

        var tag = dataIn.readTag()
        if (TYPE_APPROVAL_NUMBER_TAG != tag) {
            throw IllegalArgumentException("Expected TYPE_APPROVAL_NUMBER_TAG (${NfcHelper.instance.toHexString(TYPE_APPROVAL_NUMBER_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        // readLength must come before readValue, even where the length itself is not checked,
        // because readValue returns the value whose length was just read.
        var length = dataIn.readLength()
        val typeApprovalNumberBytes = dataIn.readValue()
        typeApprovalNumber = String(typeApprovalNumberBytes, Charsets.UTF_8)

        tag = dataIn.readTag()
        if (HOLDER_INFO_TAG != tag) {
            throw IllegalArgumentException("Expected HOLDER_INFO_TAG (${NfcHelper.instance.toHexString(HOLDER_INFO_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        // Only the length of the constructed holder tag is read, not its value, so the next
        // readTag steps into its first child.
        length = dataIn.readLength()

        tag = dataIn.readTag()
        if (ISSUING_STATE_TAG != tag) {
            throw IllegalArgumentException("Expected ISSUING_STATE_TAG (${NfcHelper.instance.toHexString(ISSUING_STATE_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        // Issuing state must be exactly three bytes; any other length stops parsing.
        if (3 != length) {
            throw IllegalArgumentException("Wrong length of Issuing State")
        }
        val issuingStateBytes = dataIn.readValue()
        issuingState = String(issuingStateBytes)

        tag = dataIn.readTag()
        if (PRIMARY_IDENTIFIER_TAG != tag) {
            throw IllegalArgumentException("Expected PRIMARY_IDENTIFIER_TAG (${NfcHelper.instance.toHexString(PRIMARY_IDENTIFIER_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        val primaryIdBytes = dataIn.readValue()
        primaryIdentifier = String(primaryIdBytes, Charsets.UTF_8)

        tag = dataIn.readTag()
        if (SECONDARY_IDENTIFIER_TAG != tag) {
            throw IllegalArgumentException("Expected SECONDARY_IDENTIFIER_TAG (${NfcHelper.instance.toHexString(SECONDARY_IDENTIFIER_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        val secondaryIdBytes = dataIn.readValue()
        secondaryIdentifier = String(secondaryIdBytes, Charsets.UTF_8)

        tag = dataIn.readTag()
        if (DATE_BIRTH_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_BIRTH_TAG (${NfcHelper.instance.toHexString(DATE_BIRTH_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        // Dates must be exactly four bytes; they are then kept as hex text.
        if (4 != length) {
            throw IllegalArgumentException("Wrong length of Date of Birth")
        }
        val dateOfBirthBytes = dataIn.readValue()
        dateBirth = dateOfBirthBytes.toHexString()

        tag = dataIn.readTag()
        if (PLACE_BIRTH_TAG != tag) {
            throw IllegalArgumentException("Expected PLACE_BIRTH_TAG (${NfcHelper.instance.toHexString(PLACE_BIRTH_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        val placeOfBirthBytes = dataIn.readValue()
        placeBirth = String(placeOfBirthBytes, Charsets.UTF_8)

        // Optional field: the tag is read here, and if it is not NATIONALITY_TAG it is left in tag
        // for the next check instead of being read again.
        tag = dataIn.readTag()
        if (NATIONALITY_TAG == tag) {
            length = dataIn.readLength()
            if (3 != length) {
                throw IllegalArgumentException("Wrong length of nationality")
            }
            val nationalityBytes = dataIn.readValue()
            nationality = String(nationalityBytes, Charsets.UTF_8)
        }

        // A new tag is read only if nationality consumed the previous one. Example: place of birth
        // followed directly by 0x5F09 leaves nationality null, so the same tag reaches the gender
        // check.
        tag = if (null != nationality) dataIn.readTag() else tag
        if (GENDER_TAG == tag) {
            length = dataIn.readLength()
            if (1 != length) {
                throw IllegalArgumentException("Wrong length of gender")
            }
            val genderBytes = dataIn.readValue()
            // single() throws unless there is exactly one byte; for example 0x4D becomes 'M',
            // which toChipData maps to "Male".
            gender = genderBytes.single().toUShort().toInt().toChar()
        }

        // The same consumed-or-kept rule as for nationality, so a missing gender tag lets the tag
        // already read be checked against DATE_ISSUE_TAG.
        tag = if (null != gender) dataIn.readTag() else tag
        if (DATE_ISSUE_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_ISSUE_TAG (${NfcHelper.instance.toHexString(DATE_ISSUE_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        if (4 != length) {
            throw IllegalArgumentException("Wrong length of Date of Issue")
        }
        val dateOfIssueBytes = dataIn.readValue()
        dateIssue = dateOfIssueBytes.toHexString()

        tag = dataIn.readTag()
        if (DATE_EXPIRY_TAG != tag) {
            throw IllegalArgumentException("Expected DATE_EXPIRY_TAG (${NfcHelper.instance.toHexString(DATE_EXPIRY_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        if (4 != length) {
            throw IllegalArgumentException("Wrong length of Date of Expiry")
        }
        val dateOfExpiryBytes = dataIn.readValue()
        dateExpiration = dateOfExpiryBytes.toHexString()

        tag = dataIn.readTag()
        if (ISSUING_AUTHORITY_TAG != tag) {
            throw IllegalArgumentException("Expected ISSUING_AUTHORITY_TAG (${NfcHelper.instance.toHexString(ISSUING_AUTHORITY_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        val issuingAuthorityBytes = dataIn.readValue()
        issuingAuthority = String(issuingAuthorityBytes, Charsets.UTF_8)

        tag = dataIn.readTag()
        // Optional additional info follows the same pattern; an empty value still gives a non-null
        // string, so a new tag is read next.
        if (ADDITIONAL_INFO_TAG == tag) {
            length = dataIn.readLength()
            val additionalInfoBytes = dataIn.readValue()
            additionalInfo = String(additionalInfoBytes, Charsets.UTF_8)
        }

        tag = if (null != additionalInfo) dataIn.readTag() else tag
        if (DOCUMENT_NUMBER_TAG != tag) {
            throw IllegalArgumentException("Expected DOCUMENT_NUMBER_TAG (${NfcHelper.instance.toHexString(DOCUMENT_NUMBER_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        val documentNumberBytes = dataIn.readValue()
        documentNumber = String(documentNumberBytes, Charsets.UTF_8)

        tag = dataIn.readTag()
        // Optional endorsements are handled like the other optional fields, before the mandatory
        // vehicle block.
        if (ENDORSEMENTS_TAG == tag) {
            length = dataIn.readLength()
            val endorsementsBytes = dataIn.readValue()
            endorsements = String(endorsementsBytes, Charsets.UTF_8)
        }

        tag = if (null != endorsements) dataIn.readTag() else tag
        if (VEHICLE_INFO_TAG != tag) {
            throw IllegalArgumentException("Expected VEHICLE_INFO_TAG (${NfcHelper.instance.toHexString(VEHICLE_INFO_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        // The length of the constructed vehicle block is discarded so that readTag steps into its
        // children.
        dataIn.readLength()
        tag = dataIn.readTag()

        if (VEHICLE_CATEGORY_COUNT_TAG != tag) {
            throw IllegalArgumentException("Expected VEHICLE_CATEGORY_COUNT_TAG (${NfcHelper.instance.toHexString(VEHICLE_CATEGORY_COUNT_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
        }
        length = dataIn.readLength()
        if (1 != length) {
            throw IllegalArgumentException("Wrong length of vehicle category count")
        }
        val vehicleCountBytes = dataIn.readValue()
        // The count is one signed byte. A value of 0x80 or above is negative, so the ArrayList
        // capacity below throws IllegalArgumentException.
        val vehicleCount = vehicleCountBytes.single()

        vehicleCategories = ArrayList(vehicleCount.toInt())
        // Reads exactly vehicleCount category records; each must carry VEHICLE_CATEGORY_TAG, and
        // its value must split into six fields in parseVehicleCategory.
        for (i in 0 until vehicleCount) {
            tag = dataIn.readTag()
            if (VEHICLE_CATEGORY_TAG != tag) {
                throw IllegalArgumentException("Expected VEHICLE_CATEGORY_TAG (${NfcHelper.instance.toHexString(VEHICLE_CATEGORY_TAG)}), found ${NfcHelper.instance.toHexString(tag)}")
            }
            length = dataIn.readLength()
            val vehicleCategoryBytes = dataIn.readValue()
            vehicleCategories.add(parseVehicleCategory(vehicleCategoryBytes))
        }

        // Parsing stops after the last category; no more bytes are read before the stream is
        // closed.
        dataIn.close()
    }

    override fun writeContent(outputStream: OutputStream) {
        // Writes to the same stream if it is already a TLVOutputStream; otherwise it wraps it.
        val dataOut = outputStream as? TLVOutputStream ?: TLVOutputStream(outputStream)

        // Each field is written as writeTag, writeValue, writeValueEnd, giving one complete
        // tag-length-value element.
        dataOut.writeTag(TYPE_APPROVAL_NUMBER_TAG)
        dataOut.writeValue(typeApprovalNumber.toByteArray(Charsets.UTF_8))
        dataOut.writeValueEnd()

        // The holder children are written to a separate buffer so the whole group can then be
        // written as one value, with its length known, under HOLDER_INFO_TAG.
        val holderOutputStream = ByteArrayOutputStream()
        val holderOut = TLVOutputStream(holderOutputStream)

        holderOut.writeTag(ISSUING_STATE_TAG)
        holderOut.writeValue(issuingState.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        holderOut.writeTag(PRIMARY_IDENTIFIER_TAG)
        holderOut.writeValue(primaryIdentifier.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        holderOut.writeTag(SECONDARY_IDENTIFIER_TAG)
        holderOut.writeValue(secondaryIdentifier.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        holderOut.writeTag(DATE_BIRTH_TAG)
        // Turns the hex text kept by readContent back into the original four date bytes.
        holderOut.writeValue(Hex.decode(dateBirth))
        holderOut.writeValueEnd()

        holderOut.writeTag(PLACE_BIRTH_TAG)
        holderOut.writeValue(placeBirth.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        // Optional fields are written only when non-null, which keeps the order readContent
        // expects when it reads them back.
        nationality?.let {
            holderOut.writeTag(NATIONALITY_TAG)
            holderOut.writeValue(it.toByteArray(Charsets.UTF_8))
            holderOut.writeValueEnd()
        }

        gender?.let {
            holderOut.writeTag(GENDER_TAG)
            // Writes the low eight bits of the char code as the single gender byte, reversing the
            // one-byte read in readContent.
            holderOut.writeValue(byteArrayOf(it.code.toByte()))
            holderOut.writeValueEnd()
        }

        holderOut.writeTag(DATE_ISSUE_TAG)
        holderOut.writeValue(Hex.decode(dateIssue))
        holderOut.writeValueEnd()

        holderOut.writeTag(DATE_EXPIRY_TAG)
        holderOut.writeValue(Hex.decode(dateExpiration))
        holderOut.writeValueEnd()

        holderOut.writeTag(ISSUING_AUTHORITY_TAG)
        holderOut.writeValue(issuingAuthority.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        additionalInfo?.let {
            holderOut.writeTag(ADDITIONAL_INFO_TAG)
            holderOut.writeValue(it.toByteArray(Charsets.UTF_8))
            holderOut.writeValueEnd()
        }

        holderOut.writeTag(DOCUMENT_NUMBER_TAG)
        holderOut.writeValue(documentNumber.toByteArray(Charsets.UTF_8))
        holderOut.writeValueEnd()

        endorsements?.let {
            holderOut.writeTag(ENDORSEMENTS_TAG)
            holderOut.writeValue(it.toByteArray(Charsets.UTF_8))
            holderOut.writeValueEnd()
        }

        // The holder group is written after the type approval number and before the vehicle block,
        // the same order readContent checks.
        dataOut.writeTag(HOLDER_INFO_TAG)
        dataOut.writeValue(holderOutputStream.toByteArray())
        dataOut.writeValueEnd()

        val vehicleInfoOutputStream = ByteArrayOutputStream()
        val vehicleInfoOut = TLVOutputStream(vehicleInfoOutputStream)

        vehicleInfoOut.writeTag(VEHICLE_CATEGORY_COUNT_TAG)
        // Formats the count as two hex digits and decodes them to one byte; for example 3
        // categories give "03", which becomes byte 0x03.
        vehicleInfoOut.writeValue(Hex.decode("%02x".format(vehicleCategories.size)))
        vehicleInfoOut.writeValueEnd()

        // Each category becomes one VEHICLE_CATEGORY_TAG element in list order, with its fields
        // joined by ';' in encodeVehicleCategory.
        vehicleCategories.forEach { category ->
            vehicleInfoOut.writeTag(VEHICLE_CATEGORY_TAG)
            vehicleInfoOut.writeValue(encodeVehicleCategory(category))
            vehicleInfoOut.writeValueEnd()
        }
        dataOut.writeTag(VEHICLE_INFO_TAG)
        dataOut.writeValue(vehicleInfoOutputStream.toByteArray())
        dataOut.writeValueEnd()
    }

    /**
     * Tag values that readContent expects and writeContent writes; EF_DL_TAG is the outer tag
     * given to the superclass, and the rest identify fields inside it.
     */
    private companion object {
        const val EF_DL_TAG = 0x61
        const val TYPE_APPROVAL_NUMBER_TAG = 0x5F01
        const val HOLDER_INFO_TAG = 0x5F02
        const val ISSUING_STATE_TAG = 0x5F03
        const val PRIMARY_IDENTIFIER_TAG = 0x5F04
        const val SECONDARY_IDENTIFIER_TAG = 0x5F05
        const val DATE_BIRTH_TAG = 0x5F06
        const val PLACE_BIRTH_TAG = 0x5F07
        const val NATIONALITY_TAG = 0x5F08
        const val GENDER_TAG = 0x5F09
        const val DATE_ISSUE_TAG = 0x5F0A
        const val DATE_EXPIRY_TAG = 0x5F0B
        const val ISSUING_AUTHORITY_TAG = 0x5F0C
        const val ADDITIONAL_INFO_TAG = 0x5F0D
        const val DOCUMENT_NUMBER_TAG = 0x5F0E
        const val ENDORSEMENTS_TAG = 0x5F0F
        const val VEHICLE_INFO_TAG = 0x7F63
        const val VEHICLE_CATEGORY_COUNT_TAG = 0x02
        const val VEHICLE_CATEGORY_TAG = 0x87
    }
}
