/*
 * Holds one int per prompt variant, each copied from the identifier its initialiser names, so
 * callers refer to prompts only through these names. Passports vary by chip side and antenna
 * position, with one extra entry for an unknown side; identity cards and EU licences vary by
 * position only, which gives 17 constants.
 */
package res;

import com.ics.nl.icscardsgermany.R;

/**
 * The string resources (strings_nfc.xml) that NfcPromptMapper picks for the prompts (how to hold the
 * document), by document type, chip side and antenna position.
 */
public final class PromptTextIds {
    /**
     * Each passport side has its four positions, with unknown standing in when no position
     * applies.
     */
    public static final int passportFrontTop = R.string.renbedex_nfc_prompt_passport_front_top;
    public static final int passportFrontMiddle = R.string.renbedex_nfc_prompt_passport_front_middle;
    public static final int passportFrontBottom = R.string.renbedex_nfc_prompt_passport_front_bottom;
    public static final int passportFrontUnknown = R.string.renbedex_nfc_prompt_passport_front_unknown;
    public static final int passportBackTop = R.string.renbedex_nfc_prompt_passport_back_top;
    public static final int passportBackMiddle = R.string.renbedex_nfc_prompt_passport_back_middle;
    public static final int passportBackBottom = R.string.renbedex_nfc_prompt_passport_back_bottom;
    public static final int passportBackUnknown = R.string.renbedex_nfc_prompt_passport_back_unknown;
    /**
     * One entry covers an unknown side whatever the position, so it has no top, middle or bottom
     * variants.
     */
    public static final int passportUnknownSide = R.string.renbedex_nfc_prompt_passport_unknownside;
    public static final int idTop = R.string.renbedex_nfc_prompt_id_top;
    public static final int idMiddle = R.string.renbedex_nfc_prompt_id_middle;
    public static final int idBottom = R.string.renbedex_nfc_prompt_id_bottom;
    public static final int idUnknown = R.string.renbedex_nfc_prompt_id_unknown;
    public static final int euDlTop = R.string.renbedex_nfc_prompt_eudl_top;
    public static final int euDlMiddle = R.string.renbedex_nfc_prompt_eudl_middle;
    public static final int euDlBottom = R.string.renbedex_nfc_prompt_eudl_bottom;
    public static final int euDlUnknown = R.string.renbedex_nfc_prompt_eudl_unknown;

    /**
     * The class cannot be instantiated and only carries constants.
     */
    private PromptTextIds() {
    }
}
