/*
 * Parses and re-encodes a tagged data file through JMRTD. The superclass constructor, given tag
 * 109, reads the file and calls readContent. readContent reads a fixed chain of TLV objects into
 * the private fields: an integer-type byte, then a container of tag 32624 whose children hold
 * personal number, nationality, gender, two ICAO identifiers, two EU identifiers, city of birth
 * and country of birth. writeContent writes the same chain from those fields, so the tag order in
 * the two methods must stay the same. toPersonalData turns the stored fields into a
 * CardHolderOptionalDetails.
 */
package app.bribedex;

import app.bytes.ByteUtils;
import app.bytes.CardHolderOptionalDetails;
import kotlin.text.Charsets;
import com.lanlazo.renbedex.nfc.util.NfcHelper;
import kotlin.collections.ArraysKt;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.sf.scuba.tlv.TLVInputStream;
import net.sf.scuba.tlv.TLVOutputStream;

import org.jmrtd.lds.AbstractTaggedLDSFile;

import kotlin.jvm.internal.Intrinsics;

public final class PersonalDetailsFile extends AbstractTaggedLDSFile {

    /**
     * Holds the single-byte value read under tag 2. readContent rejects any value but 1, and
     * writeContent writes it back unchanged.
     */
    private byte integerType;

    /**
     * Holds the personal number as decoded by ByteUtils.decodeString, with no cleanup; only
     * toPersonalData applies replaceAndTrim.
     */
    private String personalNumber;

    /**
     * Null when the nationality value has zero length; writeContent turns null back into an empty
     * value.
     */
    private String nationality;

    /**
     * Null when the gender value is empty; otherwise the single stored byte widened to a char,
     * e.g. byte 0x46 gives 'F'.
     */
    private Character gender;
    private String icaoPrimaryIdentifier;
    private String icaoSecondaryIdentifier;
    /**
     * The EU identifiers are never null after readContent, because it always builds them with new
     * String; city and country of birth become null for zero-length values.
     */
    private String euPrimaryIdentifier;
    private String euSecondaryIdentifier;
    private String cityOfBirth;
    private String countryOfBirth;

    /**
     * No field has an initializer because readContent fills the fields while super(...) is still
     * running; an initializer would run afterwards and overwrite the parsed values. The null check
     * here runs only after the superclass has already read the stream.
     */
    public PersonalDetailsFile(InputStream inputStream) throws IOException {
        super(109, inputStream);
        Intrinsics.checkNotNullParameter(inputStream, "inputStream");
    }

    /**
     * Maps gender 'F', 'M' and 'U' to Female, Male and Unspecified; a null gender or any other
     * char gives null. Only the personal number is post-processed; every other field is passed on
     * as stored.
     */
    public final CardHolderOptionalDetails toPersonalData() {
        Character ch = this.gender;
        String genderEu = ch != null && ch.charValue() == 'F' ? "Female" : ch != null && ch.charValue() == 'M' ? "Male" : ch != null && ch.charValue() == 'U' ? "Unspecified" : null;

        String personalNumber = ByteUtils.replaceAndTrim(this.personalNumber);

        return new CardHolderOptionalDetails(
                personalNumber,
                this.nationality,
                genderEu,
                this.icaoPrimaryIdentifier,
                this.icaoSecondaryIdentifier,
                this.euPrimaryIdentifier,
                this.euSecondaryIdentifier,
                this.cityOfBirth,
                this.countryOfBirth,
                null, 512, null);
    }

    /**
     * Every tag must match exactly and in order; on a mismatch the method throws
     * IllegalArgumentException naming the expected and found tags in hex. Each readLength call
     * stays even where its result is ignored, because the TLV stream must read tag, then length,
     * before readValue.
     */
    @Override
    protected void readContent(InputStream inputStream_) throws IOException {
        Intrinsics.checkNotNullParameter(inputStream_, "inputStream");
        TLVInputStream tlvInputStream;
        // Reuses the caller's TLV stream when one is given; otherwise it wraps the raw stream.
        if (inputStream_ instanceof TLVInputStream) {
            tlvInputStream = (TLVInputStream) inputStream_;
        } else {
            tlvInputStream = new TLVInputStream(inputStream_);
        }
        int readTag = tlvInputStream.readTag();
        int INTEGER_TYPE_TAG = 2;
        if (INTEGER_TYPE_TAG != readTag) {
            throw new IllegalArgumentException("Expected INTEGER_TYPE_TAG ("
                    + NfcHelper.instance.toHexString(INTEGER_TYPE_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag));
        }
        int readLength = tlvInputStream.readLength();
        // The length is checked before single(), so a wrong length gets this message; with length
        // 1, single() cannot fail.
        if (1 != readLength) {
            throw new IllegalArgumentException("Wrong length of Integer Type");
        }
        byte[] readValue = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(readValue, "tlvInputStream.readValue()");
        byte integerType = ArraysKt.single(readValue);
        this.integerType = integerType;
        int EXPECTED_INTEGER_TYPE = 1;
        // Only integer type 1 is accepted; e.g. a value byte 0x02 throws "Expected Integer Type 1,
        // found 2".
        if (EXPECTED_INTEGER_TYPE != integerType) {
            throw new IllegalArgumentException("Expected Integer Type " + EXPECTED_INTEGER_TYPE + ", found " + ((int) this.integerType));
        }
        int readTag2 = tlvInputStream.readTag();
        int INFO_TAG = 32624;
        if (INFO_TAG != readTag2) {
            throw new IllegalArgumentException("Expected INFO_TAG ("
                    + NfcHelper.instance.toHexString(INFO_TAG)
                    + "), found " + NfcHelper.instance.toHexString(readTag2));
        }
        // The container length is not checked; the child fields are read straight from the same
        // stream in the order writeContent writes them.
        tlvInputStream.readLength();
        int readTag3 = tlvInputStream.readTag();
        int PERSONAL_NUMBER_TAG = 128;
        if (PERSONAL_NUMBER_TAG != readTag3) {
            throw new IllegalArgumentException("Expected PERSONAL_NUMBER_TAG ("
                    + NfcHelper.instance.toHexString(PERSONAL_NUMBER_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag3));
        }
        tlvInputStream.readLength();
        byte[] personalNumBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(personalNumBytes, "tlvInputStream.readValue()");
        this.personalNumber = ByteUtils.decodeString(personalNumBytes);
        int readTag4 = tlvInputStream.readTag();
        int NATIONALITY_TAG = 129;
        if (NATIONALITY_TAG != readTag4) {
            throw new IllegalArgumentException("Expected NATIONALITY_TAG ("
                    + NfcHelper.instance.toHexString(NATIONALITY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag4));
        }
        tlvInputStream.readLength();
        byte[] nationalityBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(nationalityBytes, "tlvInputStream.readValue()");
        // A zero-length nationality becomes null. The personal number and ICAO identifiers, by
        // contrast, are decoded even when they are empty.
        this.nationality = nationalityBytes.length == 0 ? null : ByteUtils.decodeString(nationalityBytes);
        int readTag5 = tlvInputStream.readTag();
        int GENDER_TAG = 130;
        if (GENDER_TAG != readTag5) {
            throw new IllegalArgumentException("Expected GENDER_TAG ("
                    + NfcHelper.instance.toHexString(GENDER_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag5));
        }
        tlvInputStream.readLength();
        byte[] genderBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(genderBytes, "genderBytes");
        this.gender = genderBytes.length == 0 ? null : Character.valueOf((char) (((short) ArraysKt.single(genderBytes)) & 65535));

        // ICAO primary identifier
        int readTag6 = tlvInputStream.readTag();
        int ICAO_PRIMARY_TAG = 131;
        if (ICAO_PRIMARY_TAG != readTag6) {
            throw new IllegalArgumentException("Expected ICAO_PRIMARY_IDENTIFIER_TAG ("
                    + NfcHelper.instance.toHexString(ICAO_PRIMARY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag6));
        }
        tlvInputStream.readLength();
        byte[] icaoPrimaryBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(icaoPrimaryBytes, "tlvInputStream.readValue()");
        this.icaoPrimaryIdentifier = ByteUtils.decodeString(icaoPrimaryBytes);

        // ICAO secondary identifier
        int readTag7 = tlvInputStream.readTag();
        int ICAO_SECONDARY_TAG = 132;
        if (ICAO_SECONDARY_TAG != readTag7) {
            throw new IllegalArgumentException("Expected ICAO_SECONDARY_IDENTIFIER_TAG ("
                    + NfcHelper.instance.toHexString(ICAO_SECONDARY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag7));
        }
        tlvInputStream.readLength();
        byte[] icaoSecondaryBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(icaoSecondaryBytes, "tlvInputStream.readValue()");
        this.icaoSecondaryIdentifier = ByteUtils.decodeString(icaoSecondaryBytes);

        // EU primary identifier
        int readTag8 = tlvInputStream.readTag();
        int EU_PRIMARY_TAG = 133;
        if (EU_PRIMARY_TAG != readTag8) {
            throw new IllegalArgumentException("Expected EU_PRIMARY_IDENTIFIER_TAG ("
                    + NfcHelper.instance.toHexString(EU_PRIMARY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag8));
        }
        tlvInputStream.readLength();
        byte[] euPrimaryBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(euPrimaryBytes, "tlvInputStream.readValue()");
        // The EU identifiers and the birth fields are decoded with Charsets.UTF_8 instead of
        // ByteUtils.decodeString. writeContent encodes them with the same charset so the bytes
        // round-trip.
        this.euPrimaryIdentifier = new String(euPrimaryBytes, Charsets.UTF_8);

        // EU secondary identifier
        int readTag9 = tlvInputStream.readTag();
        int EU_SECONDARY_TAG = 134;
        if (EU_SECONDARY_TAG != readTag9) {
            throw new IllegalArgumentException("Expected EU_SECONDARY_IDENTIFIER_TAG ("
                    + NfcHelper.instance.toHexString(EU_SECONDARY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag9));
        }
        tlvInputStream.readLength();
        byte[] euSecondaryBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(euSecondaryBytes, "tlvInputStream.readValue()");
        this.euSecondaryIdentifier = new String(euSecondaryBytes, Charsets.UTF_8);

        // City of birth
        int readTag10 = tlvInputStream.readTag();
        int BIRTH_CITY_TAG = 135;
        if (BIRTH_CITY_TAG != readTag10) {
            throw new IllegalArgumentException("Expected CITY_BIRTH_TAG ("
                    + NfcHelper.instance.toHexString(BIRTH_CITY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag10));
        }
        tlvInputStream.readLength();
        byte[] birthCityBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(birthCityBytes, "tlvInputStream.readValue()");
        // An empty city (and, below, an empty country) becomes null, which matches the empty value
        // writeContent writes for null.
        this.cityOfBirth = birthCityBytes.length == 0 ? null : new String(birthCityBytes, Charsets.UTF_8);

        // Country of birth
        int readTag11 = tlvInputStream.readTag();
        int BIRTH_COUNTRY_TAG = 136;
        if (BIRTH_COUNTRY_TAG != readTag11) {
            throw new IllegalArgumentException("Expected COUNTRY_BIRTH_TAG ("
                    + NfcHelper.instance.toHexString(BIRTH_COUNTRY_TAG) + "), found "
                    + NfcHelper.instance.toHexString(readTag11));
        }
        tlvInputStream.readLength();
        byte[] birthCountryBytes = tlvInputStream.readValue();
        Intrinsics.checkNotNullExpressionValue(birthCountryBytes, "tlvInputStream.readValue()");

        this.countryOfBirth = birthCountryBytes.length == 0 ? null : new String(birthCountryBytes, Charsets.UTF_8);
        // Closes the TLV stream after the last field; when the caller passed in a TLVInputStream,
        // that same object is closed.
        tlvInputStream.close();
    }

    /**
     * Writes the integer-type TLV, then the nested fields, in the order readContent requires. A
     * null nationality, gender, city or country is written as a zero-length value, which
     * readContent turns back into null. The EU identifiers get no null check, so getBytes needs
     * them to be set.
     */
    @Override
    protected void writeContent(OutputStream outputStream_) throws IOException {
        Intrinsics.checkNotNullParameter(outputStream_, "outputStream");
        TLVOutputStream tLVOutputStream;
        if (outputStream_ instanceof TLVOutputStream) {
            tLVOutputStream = (TLVOutputStream) outputStream_;
        } else {
            tLVOutputStream = new TLVOutputStream(outputStream_);
        }


        int i = 2;
        tLVOutputStream.writeTag(i);
        tLVOutputStream.writeValue(new byte[]{this.integerType});
        tLVOutputStream.writeValueEnd();
        // The children are encoded into a separate buffer first, so the whole block is complete
        // before it is written as the single value of tag 32624.
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        TLVOutputStream tLVOutputStream_ = new TLVOutputStream(byteArrayOutputStream);

        int PERSONAL_NUMBER_TAG = 128;
        tLVOutputStream_.writeTag(PERSONAL_NUMBER_TAG);
        tLVOutputStream_.writeValue(ByteUtils.toBytes(this.personalNumber));
        tLVOutputStream_.writeValueEnd();

        int NATIONALITY_TAG = 129;
        tLVOutputStream_.writeTag(NATIONALITY_TAG);
        String str = this.nationality;
        byte[] bytesFromString = str == null ? null : ByteUtils.toBytes(str);
        if (bytesFromString == null) {
            bytesFromString = new byte[0];
        }
        tLVOutputStream_.writeValue(bytesFromString);
        tLVOutputStream_.writeValueEnd();

        Character ch = this.gender;
        // The cast keeps only the low 8 bits of the char, so 'F' is written as 0x46 and any char
        // above 0xFF loses its high byte.
        byte[] bArr = ch == null ? null : new byte[]{(byte) ch.charValue()};
        if (bArr == null) {
            bArr = new byte[0];
        }
        tLVOutputStream_.writeTag(130);
        tLVOutputStream_.writeValue(bArr);
        tLVOutputStream_.writeValueEnd();
        tLVOutputStream_.writeTag(131);
        tLVOutputStream_.writeValue(ByteUtils.toBytes(this.icaoPrimaryIdentifier));
        tLVOutputStream_.writeValueEnd();
        tLVOutputStream_.writeTag(132);
        tLVOutputStream_.writeValue(ByteUtils.toBytes(this.icaoSecondaryIdentifier));
        tLVOutputStream_.writeValueEnd();

        tLVOutputStream_.writeTag(133);
        tLVOutputStream_.writeValue(this.euPrimaryIdentifier.getBytes(Charsets.UTF_8));
        tLVOutputStream_.writeValueEnd();
        tLVOutputStream_.writeTag(134);
        tLVOutputStream_.writeValue(this.euSecondaryIdentifier.getBytes(Charsets.UTF_8));
        tLVOutputStream_.writeValueEnd();
        tLVOutputStream_.writeTag(135);
        String str2 = this.cityOfBirth;
        byte[] bArr2 = str2 == null ? null : str2.getBytes(Charsets.UTF_8);
        if (bArr2 == null) {
            bArr2 = new byte[0];
        }
        tLVOutputStream_.writeValue(bArr2);
        tLVOutputStream_.writeValueEnd();
        tLVOutputStream_.writeTag(136);
        String str3 = this.countryOfBirth;
        byte[] bArr3 = str3 != null ? str3.getBytes(Charsets.UTF_8) : null;
        if (bArr3 == null) {
            bArr3 = new byte[0];
        }
        tLVOutputStream_.writeValue(bArr3);
        tLVOutputStream_.writeValueEnd();
        // Written last, after every child, so the buffer holds the complete nested block.
        tLVOutputStream.writeTag(32624);
        tLVOutputStream.writeValue(byteArrayOutputStream.toByteArray());
        tLVOutputStream.writeValueEnd();
    }
}
