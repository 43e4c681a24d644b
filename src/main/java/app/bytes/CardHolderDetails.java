/*
 * Holds eleven strings from a document's main data: number, names, gender, issuing country,
 * nationality, birth and expiry dates, document code, personal number, and the full mrz text. The
 * class extends CardDetailsBase but passes null up to it. It is immutable once built. Its equals
 * and hashCode look only at the eleven fields declared here and ignore any base-class state.
 */
package app.bytes;

import kotlin.jvm.internal.Intrinsics;

public final class CardHolderDetails extends CardDetailsBase {

    private final String documentNumber;
    private final String firstName;
    private final String lastName;
    private final String gender;
    private final String issuingCountry;
    private final String nationality;
    private final String dateOfBirth;
    private final String dateOfExpiry;
    private final String documentCode;
    private final String personalNumber;
    private final String mrz;

    public CardHolderDetails(final String documentNumber, final String firstName,
                             final String lastName, final String gender,
                             final String issuingCountry, final String nationality,
                             final String dateOfBirth, final String dateOfExpiry,
                             final String documentCode, final String personalNumber,
                             final String mrz) {
        // base constructor with its first argument left at the default
        super(null, 1, null);
        this.documentNumber = documentNumber;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.issuingCountry = issuingCountry;
        this.nationality = nationality;
        this.dateOfBirth = dateOfBirth;
        this.dateOfExpiry = dateOfExpiry;
        this.documentCode = documentCode;
        this.personalNumber = personalNumber;
        this.mrz = mrz;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getDateOfExpiry() {
        return dateOfExpiry;
    }

    public String getDocumentCode() {
        return documentCode;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        // Because the class is final, this instanceof check accepts only CardHolderDetails
        // instances, which keeps equals symmetric.
        if (!(other instanceof CardHolderDetails)) return false;
        final CardHolderDetails object = (CardHolderDetails) other;
        if (!Intrinsics.areEqual(this.documentNumber, object.documentNumber)) return false;
        if (!Intrinsics.areEqual(this.firstName, object.firstName)) return false;
        if (!Intrinsics.areEqual(this.lastName, object.lastName)) return false;
        if (!Intrinsics.areEqual(this.gender, object.gender)) return false;
        if (!Intrinsics.areEqual(this.issuingCountry, object.issuingCountry)) return false;
        if (!Intrinsics.areEqual(this.nationality, object.nationality)) return false;
        if (!Intrinsics.areEqual(this.dateOfBirth, object.dateOfBirth)) return false;
        if (!Intrinsics.areEqual(this.dateOfExpiry, object.dateOfExpiry)) return false;
        if (!Intrinsics.areEqual(this.documentCode, object.documentCode)) return false;
        if (!Intrinsics.areEqual(this.personalNumber, object.personalNumber)) return false;
        if (!Intrinsics.areEqual(this.mrz, object.mrz)) return false;
        return true;
    }

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    @Override
    public int hashCode() {
        // Every field except personalNumber is dereferenced directly, so hashCode throws
        // NullPointerException if any of those ten is null. They must be non-null whenever the
        // object is hashed, even though equals would accept nulls.
        int result = this.documentNumber.hashCode();
        result = 31 * result + firstName.hashCode();
        result = 31 * result + lastName.hashCode();
        result = 31 * result + gender.hashCode();
        result = 31 * result + issuingCountry.hashCode();
        result = 31 * result + nationality.hashCode();
        result = 31 * result + dateOfBirth.hashCode();
        result = 31 * result + dateOfExpiry.hashCode();
        result = 31 * result + documentCode.hashCode();
        // Here personalNumber is the only field given a null check, so a null personal number
        // contributes 0 rather than failing.
        result = 31 * result + (this.personalNumber != null ? this.personalNumber.hashCode() : 0);
        result = 31 * result + mrz.hashCode();
        return result;
    }

    public String getIssuingCountry() {
        return issuingCountry;
    }

    public String getLastName() {
        return lastName;
    }

    public String getMrz() {
        return mrz;
    }

    public String getNationality() {
        return nationality;
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    @Override
    public String toString() {
        // The mrz and every personal field are printed in full.
        return "IcaoCardHolderDetails(" +
                "documentNumber=" + documentNumber + ", " +
                "firstName=" + firstName + ", " +
                "lastName=" + lastName + ", " +
                "gender=" + gender + ", " +
                "issuingCountry=" + issuingCountry + ", " +
                "nationality=" + nationality + ", " +
                "dateOfBirth=" + dateOfBirth + ", " +
                "dateOfExpiry=" + dateOfExpiry + ", " +
                "documentCode=" + documentCode + ", " +
                "personalNumber=" + personalNumber + ", " +
                "mrz=" + mrz +
                ")";
    }
}
