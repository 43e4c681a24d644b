/*
 * Holds twelve optional holder fields: name, other names, birthplace, address lines, telephone,
 * personal number, profession, title, summary, other travel document numbers, custody info, and a
 * mutable hexString of the raw bytes. All are null-tolerant. equals, hashCode and toString cover
 * every field, and each method uses the same order, so keep the three in step when adding or
 * removing a field. hexString is the only field that can change after construction.
 */
package app.bytes;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CardHolderAdditionalDetails {

    private final String fullName;
    private final List<String> otherNames;
    private final String placeOfBirth;
    private final List<String> address;
    private final String telephone;
    private final String personalNumber;
    private final String profession;
    private final String title;
    private final String personalSummary;
    private final List<String> otherTravelDocumentNumbers;
    private final String custodyInfo;
    private String hexString;

    public CardHolderAdditionalDetails(final String fullName, final List<String> otherNames,
                                       final String placeOfBirth, final List<String> address,
                                       final String telephone, final String personalNumber,
                                       final String profession, String title,
                                       final String personalSummary,
                                       final List<String> otherTravelDocumentNumbers,
                                       final String custodyInfo,
                                       final String hexString) {
        this.fullName = fullName;
        // The lists are stored by reference, not copied, so the caller's later edits to them
        // change what this object reports and how it compares.
        this.otherNames = otherNames;
        this.placeOfBirth = placeOfBirth;
        this.address = address;
        this.telephone = telephone;
        this.personalNumber = personalNumber;
        this.profession = profession;
        this.title = title;
        this.personalSummary = personalSummary;
        this.otherTravelDocumentNumbers = otherTravelDocumentNumbers;
        this.custodyInfo = custodyInfo;
        this.hexString = hexString;
    }

    // bit 0x800 of mask set: hexString defaults to null
    public CardHolderAdditionalDetails(final String fullName, final List<String> otherNames,
                                       final String placeOfBirth, final List<String> address,
                                       final String telephone, final String personalNumber,
                                       final String profession, String title,
                                       final String personalSummary,
                                       final List<String> otherTravelDocumentNumbers,
                                       final String custodyInfo,
                                       final String hexString,
                                       final int mask, final DefaultConstructorMarker marker) {
        // Only 0x800 (2048) is tested. For example, mask 0x800 or 0x801 passes null for hexString,
        // and mask 0x400 keeps the given value. Every other argument is forwarded unchanged.
        this(fullName, otherNames, placeOfBirth, address, telephone, personalNumber, profession, title,
                personalSummary, otherTravelDocumentNumbers, custodyInfo, (mask & 0x800) != 0 ? null : hexString);
    }

    public List<String> getAddress() {
        return address;
    }

    /**
     * Changing hexString changes equals and hashCode results, so avoid it while the object sits in
     * a HashSet or serves as a HashMap key.
     */
    public void setHexString(final String hexString) {
        this.hexString = hexString;
    }

    public String getCustodyInfo() {
        return custodyInfo;
    }

    public String getFullName() {
        return fullName;
    }

    public String getHexString() {
        return hexString;
    }

    @Override
    public boolean equals(final Object other) {
        // A field-by-field comparison that returns false at the first mismatch. List fields use
        // List.equals, which compares elements in order, so the same names in a different order
        // are not equal.
        if (this == other) return true;
        if (!(other instanceof CardHolderAdditionalDetails)) return false;
        final CardHolderAdditionalDetails object = (CardHolderAdditionalDetails) other;
        if (!Intrinsics.areEqual(this.fullName, object.fullName)) return false;
        if (!Intrinsics.areEqual(this.otherNames, object.otherNames)) return false;
        if (!Intrinsics.areEqual(this.placeOfBirth, object.placeOfBirth)) return false;
        if (!Intrinsics.areEqual(this.address, object.address)) return false;
        if (!Intrinsics.areEqual(this.telephone, object.telephone)) return false;
        if (!Intrinsics.areEqual(this.personalNumber, object.personalNumber)) return false;
        if (!Intrinsics.areEqual(this.profession, object.profession)) return false;
        if (!Intrinsics.areEqual(this.title, object.title)) return false;
        if (!Intrinsics.areEqual(this.personalSummary, object.personalSummary)) return false;
        if (!Intrinsics.areEqual(this.otherTravelDocumentNumbers, object.otherTravelDocumentNumbers))
            return false;
        if (!Intrinsics.areEqual(this.custodyInfo, object.custodyInfo)) return false;
        if (!Intrinsics.areEqual(this.hexString, object.hexString)) return false;
        return true;
    }

    public List<String> getOtherNames() {
        return otherNames;
    }

    public List<String> getOtherTravelDocumentNumbers() {
        return otherTravelDocumentNumbers;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    @Override
    public int hashCode() {
        // Null fields contribute 0. This keeps hashCode null-safe, matching the null-tolerant
        // equals above.
        int result = this.fullName != null ? this.fullName.hashCode() : 0;
        result = 31 * result + (otherNames != null ? otherNames.hashCode() : 0);
        result = 31 * result + (placeOfBirth != null ? placeOfBirth.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (telephone != null ? telephone.hashCode() : 0);
        result = 31 * result + (personalNumber != null ? personalNumber.hashCode() : 0);
        result = 31 * result + (profession != null ? profession.hashCode() : 0);
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + (personalSummary != null ? personalSummary.hashCode() : 0);
        result = 31 * result + (otherTravelDocumentNumbers != null ? otherTravelDocumentNumbers.hashCode() : 0);
        result = 31 * result + (custodyInfo != null ? custodyInfo.hashCode() : 0);
        result = 31 * result + (this.hexString != null ? this.hexString.hashCode() : 0);
        return result;
    }

    public String getPlaceOfBirth() {
        return placeOfBirth;
    }

    public String getProfession() {
        return profession;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        // Every field is printed in full, including the lists and the whole hexString, so the
        // output grows with the raw data.
        return "IcaoCardHolderAdditionalDetails(" +
                "fullName=" + fullName + ", " +
                "otherNames=" + otherNames + ", " +
                "placeOfBirth=" + placeOfBirth + ", " +
                "address=" + address + ", " +
                "telephone=" + telephone + ", " +
                "personalNumber=" + personalNumber + ", " +
                "profession=" + profession + ", " +
                "title=" + title + ", " +
                "personalSummary=" + personalSummary + ", " +
                "otherTravelDocumentNumbers=" + otherTravelDocumentNumbers + ", " +
                "custodyInfo=" + custodyInfo + ", " +
                "hexString=" + hexString +
                ")";
    }
}
