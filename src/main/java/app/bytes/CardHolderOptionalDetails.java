/*
 * Holds the fields of a driving licence's optional personal details. All of them are fixed at
 * construction except the hex copy of the raw file. EuDlOptionalDetailsReader gets an instance
 * from PersonalDetailsFile.toPersonalData() and only then calls setHexString with the raw bytes as
 * hex, so hexString holds whatever the instance was built with until that step. The ICAO and EU
 * name pairs are kept side by side as given, and no choice is made between them.
 */
package app.bytes;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * The optional personal details of a driving licence (its DG11), as PersonalDetailsFile parses
 * them, with the raw file as hex.
 */
public final class CardHolderOptionalDetails {
    private final String personalNumber;
    private final String nationality;
    private final String gender;
    private final String icaoPrimaryIdentifier;
    private final String icaoSecondaryIdentifier;
    private final String euPrimaryIdentifier;
    private final String euSecondaryIdentifier;
    private final String cityOfBirth;
    private final String countryOfBirth;
    /**
     * This field is not final, unlike the others, because the reader fills it in after parsing,
     * once the instance exists.
     */
    private String hexString;

    /**
     * Arguments are stored as given, so any of them may be null, and nothing is trimmed or
     * validated here.
     */
    public CardHolderOptionalDetails(final String personalNumber, final String nationality,
                                     final String gender, final String icaoPrimaryIdentifier,
                                     final String icaoSecondaryIdentifier,
                                     final String euPrimaryIdentifier,
                                     final String euSecondaryIdentifier, final String cityOfBirth,
                                     final String countryOfBirth, final String hexString) {
        this.personalNumber = personalNumber;
        this.nationality = nationality;
        this.gender = gender;
        this.icaoPrimaryIdentifier = icaoPrimaryIdentifier;
        this.icaoSecondaryIdentifier = icaoSecondaryIdentifier;
        this.euPrimaryIdentifier = euPrimaryIdentifier;
        this.euSecondaryIdentifier = euSecondaryIdentifier;
        this.cityOfBirth = cityOfBirth;
        this.countryOfBirth = countryOfBirth;
        this.hexString = hexString;
    }

    // bit 0x200 of mask set: hexString (the tenth parameter) defaults to null
    public CardHolderOptionalDetails(final String personalNumber, final String nationality,
                                     final String gender, final String icaoPrimaryIdentifier,
                                     final String icaoSecondaryIdentifier,
                                     final String euPrimaryIdentifier,
                                     final String euSecondaryIdentifier, final String cityOfBirth,
                                     final String countryOfBirth, final String hexString,
                                     final int mask, final DefaultConstructorMarker marker) {
        // With mask 0x200, hexString becomes null whatever was passed; with mask 0, the passed
        // value is kept. No other bit is tested, so the other nine arguments are always used as
        // given.
        this(personalNumber, nationality, gender, icaoPrimaryIdentifier, icaoSecondaryIdentifier,
                euPrimaryIdentifier, euSecondaryIdentifier, cityOfBirth, countryOfBirth,
                (mask & 0x200) != 0 ? null : hexString);
    }

    public String getPersonalNumber() {
        return personalNumber;
    }

    public String getNationality() {
        return nationality;
    }

    public String getGender() {
        return gender;
    }

    public String getIcaoPrimaryIdentifier() {
        return icaoPrimaryIdentifier;
    }

    public String getIcaoSecondaryIdentifier() {
        return icaoSecondaryIdentifier;
    }

    public String getEuPrimaryIdentifier() {
        return euPrimaryIdentifier;
    }

    public String getEuSecondaryIdentifier() {
        return euSecondaryIdentifier;
    }

    public String getCityOfBirth() {
        return cityOfBirth;
    }

    public String getCountryOfBirth() {
        return countryOfBirth;
    }

    public String getHexString() {
        return hexString;
    }

    /**
     * This is the only mutator. Calling it again replaces the hex copy, and nothing checks that it
     * matches the parsed fields.
     */
    public void setHexString(final String hexString) {
        this.hexString = hexString;
    }
}
