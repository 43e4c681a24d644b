/*
 * Chooses text resource ids for the NFC reading screen from three inputs: the document type, the
 * side that DocumentSideDetector reports for the given Mrz, and the antenna position that
 * AntennaLocator reports for the context. The two public entry points look up side and position on
 * each call and then dispatch to one private helper per combination. getPromptTextId dispatches by
 * document type, and getStageTextId dispatches by stage first and then by document type. Only the
 * passport helpers use side; the ID and EU_DL helpers choose by position alone. When no text fits,
 * a helper returns 0 instead of throwing, and the class keeps no mutable state.
 */
package app.renbedex.bridge;

import android.content.Context;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.nfc.util.AntennaLocator;
import com.lanlazo.renbedex.nfc.util.DocumentSideDetector;
import com.lanlazo.renbedex.workflow.fragment.NfcReaderFragment;

import kotlin.NoWhenBranchMatchedException;

import res.PromptTextIds;
import res.StageTextIds;

public final class NfcPromptMapper {
    /**
     * Shared singleton: the static entry points reach every private helper through it. The private
     * constructor below means no other class can create a second instance.
     */
    public static final NfcPromptMapper INSTANCE = new NfcPromptMapper();

    private NfcPromptMapper() {
    }

    /**
     * Returns a PromptTextIds id for the current placement. Side and position are looked up on
     * each call and are not cached in this class. Example: docType ID with position BOTTOM goes to
     * getIdPromptTextId and yields PromptTextIds.idBottom, whatever side was detected. A null
     * docType makes the switch throw NullPointerException.
     */
    public static final int getPromptTextId(Context context, RenbeDexSettings.Nfc.Advanced.DocType docType, Mrz mrz) {
        int i;
        // Side is looked up for every document type, but only the PASSPORT branch reads it, so
        // detectSide also runs for ID and EU_DL.
        DocumentSideDetector.DocumentSide side = DocumentSideDetector.detectSide(context, mrz);
        AntennaLocator.AntennaPosition position = AntennaLocator.currentPosition(context);
        switch (docType) {
            case PASSPORT:
                i = INSTANCE.getPassportPromptTextId(side, position);
                break;
            case ID:
                i = INSTANCE.getIdPromptTextId(position);
                break;
            case EU_DL:
                i = INSTANCE.getEuDlPromptTextId(position);
                break;
            // Reached by any DocType constant not named in the cases. It throws
            // NoWhenBranchMatchedException, whereas the helpers signal "no text" by returning 0.
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * Returns a StageTextIds id, choosing first by stage and then by document type, so one
     * docType, side and position can give four different texts. Example: stage READING, PASSPORT,
     * side FRONT and position TOP go to getPassportReadingTextId and return
     * passportReadingFrontTop. A null stage or docType throws NullPointerException from the
     * switch.
     */
    public static final int getStageTextId(Context context, RenbeDexSettings.Nfc.Advanced.DocType docType, Mrz mrz, NfcReaderFragment.Stage stage) {
        int i;
        DocumentSideDetector.DocumentSide side = DocumentSideDetector.detectSide(context, mrz);
        AntennaLocator.AntennaPosition position = AntennaLocator.currentPosition(context);
        // SEARCHING, READING and SUCCESS each have their own set of three helpers. Any other stage
        // value falls to the default branch further down.
        switch (stage) {
            case SEARCHING:
                switch (docType) {
                    case PASSPORT:
                        i = INSTANCE.getPassportSearchingTextId(side, position);
                        break;
                    case ID:
                        i = INSTANCE.getIdSearchingTextId(position);
                        break;
                    case EU_DL:
                        i = INSTANCE.getEuDlSearchingTextId(position);
                        break;
                    // Like the other inner defaults, an unlisted document type throws
                    // NoWhenBranchMatchedException here rather than falling back to the idle
                    // texts.
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case READING:
                switch (docType) {
                    case PASSPORT:
                        i = INSTANCE.getPassportReadingTextId(side, position);
                        break;
                    case ID:
                        i = INSTANCE.getIdReadingTextId(position);
                        break;
                    case EU_DL:
                        i = INSTANCE.getEuDlReadingTextId(position);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            case SUCCESS:
                switch (docType) {
                    case PASSPORT:
                        i = INSTANCE.getPassportSuccessTextId(side, position);
                        break;
                    case ID:
                        i = INSTANCE.getIdSuccessTextId(position);
                        break;
                    case EU_DL:
                        i = INSTANCE.getEuDlSuccessTextId(position);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
            default:
                // Every other stage shows the idle texts.
                switch (docType) {
                    case PASSPORT:
                        i = INSTANCE.getPassportIdleTextId(side, position);
                        break;
                    case ID:
                        i = INSTANCE.getIdIdleTextId(position);
                        break;
                    case EU_DL:
                        i = INSTANCE.getEuDlIdleTextId(position);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                break;
        }
        return i;
    }
    /**
     * Uses an if/else chain that tests side first and position second, since two enums decide the
     * result. FRONT and BACK each map TOP, MIDDLE, BOTTOM and UNKNOWN to their own id. A side of
     * UNKNOWN gives passportIdleUnknownSide for every position. Any other pair, for example FRONT
     * with UNAVAILABLE, fails every test and returns 0.
     */
    private final int getPassportIdleTextId(DocumentSideDetector.DocumentSide side, AntennaLocator.AntennaPosition position) {
        int i;
        DocumentSideDetector.DocumentSide documentSide = DocumentSideDetector.DocumentSide.FRONT;
        if (side == documentSide && position == AntennaLocator.AntennaPosition.TOP) {
            i = StageTextIds.passportIdleFrontTop;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.MIDDLE) {
            i = StageTextIds.passportIdleFrontMiddle;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.BOTTOM) {
            i = StageTextIds.passportIdleFrontBottom;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.UNKNOWN) {
            i = StageTextIds.passportIdleFrontUnknown;
        } else {
            // Reached after all four FRONT tests fail, which covers FRONT with a fifth position as
            // well as every non-FRONT side.
            DocumentSideDetector.DocumentSide documentSide2 = DocumentSideDetector.DocumentSide.BACK;
            if (side == documentSide2 && position == AntennaLocator.AntennaPosition.TOP) {
                i = StageTextIds.passportIdleBackTop;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.MIDDLE) {
                i = StageTextIds.passportIdleBackMiddle;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.BOTTOM) {
                i = StageTextIds.passportIdleBackBottom;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.UNKNOWN) {
                i = StageTextIds.passportIdleBackUnknown;
            } else if (side == DocumentSideDetector.DocumentSide.UNKNOWN) {
                i = StageTextIds.passportIdleUnknownSide;
            } else {
                // Returns at once and leaves i unset. This covers FRONT or BACK with UNAVAILABLE,
                // and any side value other than FRONT, BACK and UNKNOWN.
                return 0;
            }
        }
        return i;
    }

    /**
     * Maps position alone to an ID idle text. UNAVAILABLE gives 0, and the throwing default is
     * reached only by an AntennaPosition constant not named in the cases.
     */
    private final int getIdIdleTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.idIdleTop;
                break;
            case MIDDLE:
                i = StageTextIds.idIdleMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.idIdleBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.idIdleUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * Same shape and fallbacks as getIdIdleTextId, drawing on the EU_DL idle ids. For example,
     * MIDDLE yields euDlIdleMiddle.
     */
    private final int getEuDlIdleTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.euDlIdleTop;
                break;
            case MIDDLE:
                i = StageTextIds.euDlIdleMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.euDlIdleBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.euDlIdleUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * Same side-then-position chain as the passport idle helper, but over PromptTextIds, so prompt
     * and idle texts share fallbacks. UNKNOWN side gives passportUnknownSide for every position,
     * and FRONT or BACK with UNAVAILABLE gives 0.
     */
    private final int getPassportPromptTextId(DocumentSideDetector.DocumentSide side, AntennaLocator.AntennaPosition position) {
        int i;
        DocumentSideDetector.DocumentSide documentSide = DocumentSideDetector.DocumentSide.FRONT;
        if (side == documentSide && position == AntennaLocator.AntennaPosition.TOP) {
            i = PromptTextIds.passportFrontTop;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.MIDDLE) {
            i = PromptTextIds.passportFrontMiddle;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.BOTTOM) {
            i = PromptTextIds.passportFrontBottom;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.UNKNOWN) {
            i = PromptTextIds.passportFrontUnknown;
        } else {
            DocumentSideDetector.DocumentSide documentSide2 = DocumentSideDetector.DocumentSide.BACK;
            if (side == documentSide2 && position == AntennaLocator.AntennaPosition.TOP) {
                i = PromptTextIds.passportBackTop;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.MIDDLE) {
                i = PromptTextIds.passportBackMiddle;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.BOTTOM) {
                i = PromptTextIds.passportBackBottom;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.UNKNOWN) {
                i = PromptTextIds.passportBackUnknown;
            } else if (side == DocumentSideDetector.DocumentSide.UNKNOWN) {
                // Example: side UNKNOWN with position TOP skips all eight FRONT and BACK tests and
                // lands here.
                i = PromptTextIds.passportUnknownSide;
            } else {
                return 0;
            }
        }
        return i;
    }

    /**
     * Unlike the stage helpers, the default here returns 0 instead of throwing. So UNAVAILABLE and
     * any other unlisted position both yield 0.
     */
    private final int getIdPromptTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = PromptTextIds.idTop;
                break;
            case MIDDLE:
                i = PromptTextIds.idMiddle;
                break;
            case BOTTOM:
                i = PromptTextIds.idBottom;
                break;
            case UNKNOWN:
                i = PromptTextIds.idUnknown;
                break;
            default:
                return 0;
        }
        return i;
    }

    /**
     * Same fallback as getIdPromptTextId: TOP, MIDDLE, BOTTOM and UNKNOWN map to EU_DL prompt ids,
     * and every other position returns 0.
     */
    private final int getEuDlPromptTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = PromptTextIds.euDlTop;
                break;
            case MIDDLE:
                i = PromptTextIds.euDlMiddle;
                break;
            case BOTTOM:
                i = PromptTextIds.euDlBottom;
                break;
            case UNKNOWN:
                i = PromptTextIds.euDlUnknown;
                break;
            default:
                return 0;
        }
        return i;
    }

    /**
     * Searching-stage version of the passport chain. Example: BACK with BOTTOM fails the four
     * FRONT tests, matches the third BACK test and returns passportSearchingBackBottom.
     */
    private final int getPassportSearchingTextId(DocumentSideDetector.DocumentSide side, AntennaLocator.AntennaPosition position) {
        int i;
        DocumentSideDetector.DocumentSide documentSide = DocumentSideDetector.DocumentSide.FRONT;
        if (side == documentSide && position == AntennaLocator.AntennaPosition.TOP) {
            i = StageTextIds.passportSearchingFrontTop;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.MIDDLE) {
            i = StageTextIds.passportSearchingFrontMiddle;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.BOTTOM) {
            i = StageTextIds.passportSearchingFrontBottom;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.UNKNOWN) {
            i = StageTextIds.passportSearchingFrontUnknown;
        } else {
            DocumentSideDetector.DocumentSide documentSide2 = DocumentSideDetector.DocumentSide.BACK;
            if (side == documentSide2 && position == AntennaLocator.AntennaPosition.TOP) {
                i = StageTextIds.passportSearchingBackTop;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.MIDDLE) {
                i = StageTextIds.passportSearchingBackMiddle;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.BOTTOM) {
                i = StageTextIds.passportSearchingBackBottom;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.UNKNOWN) {
                i = StageTextIds.passportSearchingBackUnknown;
            } else if (side == DocumentSideDetector.DocumentSide.UNKNOWN) {
                i = StageTextIds.passportSearchingUnknownSide;
            } else {
                // Same 0 case as the idle chain: a FRONT or BACK side whose position matched none
                // of the four listed values.
                return 0;
            }
        }
        return i;
    }

    /**
     * UNAVAILABLE is handled before the default and returns 0, so NoWhenBranchMatchedException is
     * hit only by a position constant not named in the cases.
     */
    private final int getIdSearchingTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.idSearchingTop;
                break;
            case MIDDLE:
                i = StageTextIds.idSearchingMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.idSearchingBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.idSearchingUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * EU_DL searching ids chosen by position, with the same rule as getIdSearchingTextId: 0 for
     * UNAVAILABLE, and an exception only for unlisted constants.
     */
    private final int getEuDlSearchingTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.euDlSearchingTop;
                break;
            case MIDDLE:
                i = StageTextIds.euDlSearchingMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.euDlSearchingBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.euDlSearchingUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * Reading-stage passport chain. Order decides the result: FRONT pairs are tried, then BACK
     * pairs, then UNKNOWN side regardless of position, and 0 last.
     */
    private final int getPassportReadingTextId(DocumentSideDetector.DocumentSide side, AntennaLocator.AntennaPosition position) {
        int i;
        DocumentSideDetector.DocumentSide documentSide = DocumentSideDetector.DocumentSide.FRONT;
        if (side == documentSide && position == AntennaLocator.AntennaPosition.TOP) {
            i = StageTextIds.passportReadingFrontTop;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.MIDDLE) {
            i = StageTextIds.passportReadingFrontMiddle;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.BOTTOM) {
            i = StageTextIds.passportReadingFrontBottom;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.UNKNOWN) {
            i = StageTextIds.passportReadingFrontUnknown;
        } else {
            DocumentSideDetector.DocumentSide documentSide2 = DocumentSideDetector.DocumentSide.BACK;
            if (side == documentSide2 && position == AntennaLocator.AntennaPosition.TOP) {
                i = StageTextIds.passportReadingBackTop;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.MIDDLE) {
                i = StageTextIds.passportReadingBackMiddle;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.BOTTOM) {
                i = StageTextIds.passportReadingBackBottom;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.UNKNOWN) {
                i = StageTextIds.passportReadingBackUnknown;
            } else if (side == DocumentSideDetector.DocumentSide.UNKNOWN) {
                i = StageTextIds.passportReadingUnknownSide;
            } else {
                // Returned for FRONT or BACK with UNAVAILABLE position, or for a side other than
                // FRONT, BACK and UNKNOWN.
                return 0;
            }
        }
        return i;
    }

    /**
     * Maps position to the ID reading text. Example: UNKNOWN yields idReadingUnknown, while
     * UNAVAILABLE yields 0.
     */
    private final int getIdReadingTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.idReadingTop;
                break;
            case MIDDLE:
                i = StageTextIds.idReadingMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.idReadingBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.idReadingUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * EU_DL reading ids by position. TOP, MIDDLE, BOTTOM and UNKNOWN give a text, and UNAVAILABLE
     * gives 0.
     */
    private final int getEuDlReadingTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.euDlReadingTop;
                break;
            case MIDDLE:
                i = StageTextIds.euDlReadingMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.euDlReadingBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.euDlReadingUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * Success-stage passport chain with the same fallbacks. Example: UNKNOWN side with TOP passes
     * over all eight FRONT and BACK tests and returns passportSuccessUnknownSide.
     */
    private final int getPassportSuccessTextId(DocumentSideDetector.DocumentSide side, AntennaLocator.AntennaPosition position) {
        int i;
        DocumentSideDetector.DocumentSide documentSide = DocumentSideDetector.DocumentSide.FRONT;
        if (side == documentSide && position == AntennaLocator.AntennaPosition.TOP) {
            i = StageTextIds.passportSuccessFrontTop;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.MIDDLE) {
            i = StageTextIds.passportSuccessFrontMiddle;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.BOTTOM) {
            i = StageTextIds.passportSuccessFrontBottom;
        } else if (side == documentSide && position == AntennaLocator.AntennaPosition.UNKNOWN) {
            i = StageTextIds.passportSuccessFrontUnknown;
        } else {
            DocumentSideDetector.DocumentSide documentSide2 = DocumentSideDetector.DocumentSide.BACK;
            if (side == documentSide2 && position == AntennaLocator.AntennaPosition.TOP) {
                i = StageTextIds.passportSuccessBackTop;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.MIDDLE) {
                i = StageTextIds.passportSuccessBackMiddle;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.BOTTOM) {
                i = StageTextIds.passportSuccessBackBottom;
            } else if (side == documentSide2 && position == AntennaLocator.AntennaPosition.UNKNOWN) {
                i = StageTextIds.passportSuccessBackUnknown;
            } else if (side == DocumentSideDetector.DocumentSide.UNKNOWN) {
                i = StageTextIds.passportSuccessUnknownSide;
            } else {
                // No success text fits this pair, so the caller gets 0, as the other stages give
                // for the same input.
                return 0;
            }
        }
        return i;
    }

    /**
     * Maps position to the ID success text, with 0 for UNAVAILABLE and an exception only for a
     * constant not named in the cases.
     */
    private final int getIdSuccessTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.idSuccessTop;
                break;
            case MIDDLE:
                i = StageTextIds.idSuccessMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.idSuccessBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.idSuccessUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }

    /**
     * EU_DL success ids by position. For example, BOTTOM yields euDlSuccessBottom, and UNAVAILABLE
     * yields 0.
     */
    private final int getEuDlSuccessTextId(AntennaLocator.AntennaPosition position) {
        int i;
        switch (position) {
            case TOP:
                i = StageTextIds.euDlSuccessTop;
                break;
            case MIDDLE:
                i = StageTextIds.euDlSuccessMiddle;
                break;
            case BOTTOM:
                i = StageTextIds.euDlSuccessBottom;
                break;
            case UNKNOWN:
                i = StageTextIds.euDlSuccessUnknown;
                break;
            case UNAVAILABLE:
                return 0;
            default:
                throw new NoWhenBranchMatchedException();
        }
        return i;
    }
}
