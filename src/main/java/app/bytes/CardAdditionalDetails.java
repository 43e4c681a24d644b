/*
 * Holds four pieces of document data: issuing authority, date of issue, a list of other persons,
 * and hexString, a hex text of the raw bytes. Equality and hashing are value-based over all four
 * fields. The first three fields are final, but hexString has a setter so it can be filled in
 * after construction. Because equals and hashCode include hexString, changing it alters both, so
 * don't call setHexString on an instance that is a key in a hash-based collection.
 */
package app.bytes;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CardAdditionalDetails {
    private final String issuingAuthority;
    private final String dateOfIssue;
    private final List<String> otherPersons;
    private String hexString;

    public CardAdditionalDetails(final String issuingAuthority, final String dateOfIssue,
                                 final List<String> otherPersons, final String hexString) {
        this.issuingAuthority = issuingAuthority;
        this.dateOfIssue = dateOfIssue;
        // The list reference is stored as given, so later changes the caller makes to that list
        // show through getOtherPersons, equals and hashCode.
        this.otherPersons = otherPersons;
        this.hexString = hexString;
    }

    // bit 8 of mask set: hexString defaults to null
    public CardAdditionalDetails(final String issuingAuthority, final String dateOfIssue,
                                 final List<String> otherPersons, final String hexString,
                                 final int mask, final DefaultConstructorMarker marker) {
        // Only bit 8 of mask is tested and marker is ignored. For example, mask 8 (or 9) gives a
        // null hexString whatever was passed, while mask 0 keeps the passed value.
        this(issuingAuthority, dateOfIssue, otherPersons, (mask & 8) != 0 ? null : hexString);
    }

    public String getDateOfIssue() {
        return dateOfIssue;
    }

    public void setHexString(final String hexString) {
        this.hexString = hexString;
    }

    public String getHexString() {
        return hexString;
    }

    public String getIssuingAuthority() {
        return issuingAuthority;
    }

    public List<String> getOtherPersons() {
        return otherPersons;
    }

    @Override
    public boolean equals(final Object other) {
        if (this == other) return true;
        if (!(other instanceof CardAdditionalDetails)) return false;
        final CardAdditionalDetails object = (CardAdditionalDetails) other;
        // Intrinsics.areEqual treats two nulls as equal, so absent fields on both sides still
        // match.
        if (!Intrinsics.areEqual(this.issuingAuthority, object.issuingAuthority)) return false;
        if (!Intrinsics.areEqual(this.dateOfIssue, object.dateOfIssue)) return false;
        if (!Intrinsics.areEqual(this.otherPersons, object.otherPersons)) return false;
        if (!Intrinsics.areEqual(this.hexString, object.hexString)) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Each null field adds 0 and each step multiplies by 31, in the same field order that
        // equals compares.
        int result = this.issuingAuthority != null ? this.issuingAuthority.hashCode() : 0;
        result = 31 * result
                + (dateOfIssue != null ? dateOfIssue.hashCode() : 0);
        result = 31 * result
                + (otherPersons != null ? otherPersons.hashCode() : 0);
        result = 31 * result
                + (hexString != null ? hexString.hashCode() : 0);

        return result;
    }

    @Override
    public String toString() {
        return "IcaoCardAdditionalDetails(" +
                "issuingAuthority=" + issuingAuthority + ", " +
                "dateOfIssue=" + dateOfIssue + ", " +
                "otherPersons=" + otherPersons + ", " +
                "hexString=" + hexString +
                ")";
    }
}
