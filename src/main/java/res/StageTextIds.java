/*
 * Holds one int per stage text, each copied from the identifier its initialiser names. The same 17
 * variants as the prompts repeat for each of the four stages (idle, searching, reading, success),
 * giving 68 constants in stage order. Within a stage the order is: passport front positions,
 * passport back positions, the passport unknown-side entry, then identity card and EU licence
 * positions. Adding a stage or a position means adding one constant per existing combination, so
 * that a lookup never finds a gap.
 */
package res;

import com.ics.nl.icscardsgermany.R;

/**
 * The string resources (strings_nfc.xml) that NfcPromptMapper picks for the reader's stages (idle,
 * searching, reading, success), by document type, chip side and antenna position.
 */
public final class StageTextIds {
    /**
     * The idle block starts here, with the passport front side in the order top, middle, bottom,
     * unknown, which every later block follows too.
     */
    public static final int passportIdleFrontTop = R.string.renbedex_nfc_idle_passport_front_top;
    public static final int passportIdleFrontMiddle = R.string.renbedex_nfc_idle_passport_front_middle;
    public static final int passportIdleFrontBottom = R.string.renbedex_nfc_idle_passport_front_bottom;
    public static final int passportIdleFrontUnknown = R.string.renbedex_nfc_idle_passport_front_unknown;
    public static final int passportIdleBackTop = R.string.renbedex_nfc_idle_passport_back_top;
    public static final int passportIdleBackMiddle = R.string.renbedex_nfc_idle_passport_back_middle;
    public static final int passportIdleBackBottom = R.string.renbedex_nfc_idle_passport_back_bottom;
    public static final int passportIdleBackUnknown = R.string.renbedex_nfc_idle_passport_back_unknown;
    /**
     * The passport's one unknown-side text for this stage. It has no position variants, unlike
     * both known sides.
     */
    public static final int passportIdleUnknownSide = R.string.renbedex_nfc_idle_passport_unknownside;
    /**
     * Identity cards have no side dimension, so the position alone picks among these four idle
     * texts.
     */
    public static final int idIdleTop = R.string.renbedex_nfc_idle_id_top;
    public static final int idIdleMiddle = R.string.renbedex_nfc_idle_id_middle;
    public static final int idIdleBottom = R.string.renbedex_nfc_idle_id_bottom;
    public static final int idIdleUnknown = R.string.renbedex_nfc_idle_id_unknown;
    /**
     * The EU licence idle texts, keyed by position only, close the idle block.
     */
    public static final int euDlIdleTop = R.string.renbedex_nfc_idle_eudl_top;
    public static final int euDlIdleMiddle = R.string.renbedex_nfc_idle_eudl_middle;
    public static final int euDlIdleBottom = R.string.renbedex_nfc_idle_eudl_bottom;
    public static final int euDlIdleUnknown = R.string.renbedex_nfc_idle_eudl_unknown;
    /**
     * The searching block repeats the idle block's 17 variants in the same order, so the only
     * change in each name is the stage word.
     */
    public static final int passportSearchingFrontTop = R.string.renbedex_nfc_searching_passport_front_top;
    public static final int passportSearchingFrontMiddle = R.string.renbedex_nfc_searching_passport_front_middle;
    public static final int passportSearchingFrontBottom = R.string.renbedex_nfc_searching_passport_front_bottom;
    public static final int passportSearchingFrontUnknown = R.string.renbedex_nfc_searching_passport_front_unknown;
    public static final int passportSearchingBackTop = R.string.renbedex_nfc_searching_passport_back_top;
    public static final int passportSearchingBackMiddle = R.string.renbedex_nfc_searching_passport_back_middle;
    public static final int passportSearchingBackBottom = R.string.renbedex_nfc_searching_passport_back_bottom;
    public static final int passportSearchingBackUnknown = R.string.renbedex_nfc_searching_passport_back_unknown;
    public static final int passportSearchingUnknownSide = R.string.renbedex_nfc_searching_passport_unknownside;
    public static final int idSearchingTop = R.string.renbedex_nfc_searching_id_top;
    public static final int idSearchingMiddle = R.string.renbedex_nfc_searching_id_middle;
    public static final int idSearchingBottom = R.string.renbedex_nfc_searching_id_bottom;
    public static final int idSearchingUnknown = R.string.renbedex_nfc_searching_id_unknown;
    public static final int euDlSearchingTop = R.string.renbedex_nfc_searching_eudl_top;
    public static final int euDlSearchingMiddle = R.string.renbedex_nfc_searching_eudl_middle;
    public static final int euDlSearchingBottom = R.string.renbedex_nfc_searching_eudl_bottom;
    public static final int euDlSearchingUnknown = R.string.renbedex_nfc_searching_eudl_unknown;
    /**
     * The reading block follows, again with 17 variants: passport front, passport back, unknown
     * side, then identity card and EU licence.
     */
    public static final int passportReadingFrontTop = R.string.renbedex_nfc_reading_passport_front_top;
    public static final int passportReadingFrontMiddle = R.string.renbedex_nfc_reading_passport_front_middle;
    public static final int passportReadingFrontBottom = R.string.renbedex_nfc_reading_passport_front_bottom;
    public static final int passportReadingFrontUnknown = R.string.renbedex_nfc_reading_passport_front_unknown;
    public static final int passportReadingBackTop = R.string.renbedex_nfc_reading_passport_back_top;
    public static final int passportReadingBackMiddle = R.string.renbedex_nfc_reading_passport_back_middle;
    public static final int passportReadingBackBottom = R.string.renbedex_nfc_reading_passport_back_bottom;
    public static final int passportReadingBackUnknown = R.string.renbedex_nfc_reading_passport_back_unknown;
    public static final int passportReadingUnknownSide = R.string.renbedex_nfc_reading_passport_unknownside;
    public static final int idReadingTop = R.string.renbedex_nfc_reading_id_top;
    public static final int idReadingMiddle = R.string.renbedex_nfc_reading_id_middle;
    public static final int idReadingBottom = R.string.renbedex_nfc_reading_id_bottom;
    public static final int idReadingUnknown = R.string.renbedex_nfc_reading_id_unknown;
    public static final int euDlReadingTop = R.string.renbedex_nfc_reading_eudl_top;
    public static final int euDlReadingMiddle = R.string.renbedex_nfc_reading_eudl_middle;
    public static final int euDlReadingBottom = R.string.renbedex_nfc_reading_eudl_bottom;
    public static final int euDlReadingUnknown = R.string.renbedex_nfc_reading_eudl_unknown;
    /**
     * The success block is the last of the four stages, with the same layout, so each stage is
     * reached by swapping only the stage part of a name.
     */
    public static final int passportSuccessFrontTop = R.string.renbedex_nfc_success_passport_front_top;
    public static final int passportSuccessFrontMiddle = R.string.renbedex_nfc_success_passport_front_middle;
    public static final int passportSuccessFrontBottom = R.string.renbedex_nfc_success_passport_front_bottom;
    public static final int passportSuccessFrontUnknown = R.string.renbedex_nfc_success_passport_front_unknown;
    public static final int passportSuccessBackTop = R.string.renbedex_nfc_success_passport_back_top;
    public static final int passportSuccessBackMiddle = R.string.renbedex_nfc_success_passport_back_middle;
    public static final int passportSuccessBackBottom = R.string.renbedex_nfc_success_passport_back_bottom;
    public static final int passportSuccessBackUnknown = R.string.renbedex_nfc_success_passport_back_unknown;
    public static final int passportSuccessUnknownSide = R.string.renbedex_nfc_success_passport_unknownside;
    public static final int idSuccessTop = R.string.renbedex_nfc_success_id_top;
    public static final int idSuccessMiddle = R.string.renbedex_nfc_success_id_middle;
    public static final int idSuccessBottom = R.string.renbedex_nfc_success_id_bottom;
    public static final int idSuccessUnknown = R.string.renbedex_nfc_success_id_unknown;
    public static final int euDlSuccessTop = R.string.renbedex_nfc_success_eudl_top;
    public static final int euDlSuccessMiddle = R.string.renbedex_nfc_success_eudl_middle;
    public static final int euDlSuccessBottom = R.string.renbedex_nfc_success_eudl_bottom;
    /**
     * This is the final constant, which closes the success block and the table.
     */
    public static final int euDlSuccessUnknown = R.string.renbedex_nfc_success_eudl_unknown;

    /**
     * The private empty constructor keeps the class from being instantiated; it only carries
     * constants.
     */
    private StageTextIds() {
    }
}
