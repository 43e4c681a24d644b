/*
 * Static helpers read RenbeDexSettings.Nfc with defaults. Feedback falls back to VIBRATE_ONLY, a
 * null enabled flag counts as disabled, and the document type is taken from the settings or else
 * inferred from the MRZ. toLookupKey then turns a resolved type into one of two lookup keys.
 */
package nfc;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.Mrz;
import com.lanlazo.renbedex.core.Mrz1Line;
import com.lanlazo.renbedex.core.MrzData;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

public final class NfcSettingsKt {

    /**
     * An extension to get the feedback action, falling back to a default if it has not been set
     */
    public static final RenbeDexSettings.Nfc.Feedback feedbackOrDefault(RenbeDexSettings.Nfc nfc) {
        Intrinsics.checkNotNullParameter(nfc, "<this>");
        RenbeDexSettings.Nfc.Feedback feedback = nfc.getFeedback();
        // Delegating to defaultFeedback keeps the fallback value defined in one place.
        return feedback == null ? defaultFeedback(RenbeDexSettings.Nfc.Feedback.Companion) : feedback;
    }

    /**
     * An extension to get the correct doc type based on the input data
     */
    public static final RenbeDexSettings.Nfc.Advanced.DocType resolveDocType(RenbeDexSettings.Nfc nfc) {
        Intrinsics.checkNotNullParameter(nfc, "<this>");
        RenbeDexSettings.Nfc.Advanced.DocType docType = nfc.advanced.getDocType();
        // An explicit doc type always wins, and MRZ inference runs only when none is set.
        if (docType == null) {
            Mrz mrz = nfc.getMrz();
            if (mrz == null) {
                docType = null;
            } else if (mrz instanceof Mrz1Line) {
                docType = RenbeDexSettings.Nfc.Advanced.DocType.EU_DL;
            } else {
                if (!(mrz instanceof MrzData)) {
                    throw new NoWhenBranchMatchedException();
                }
                MrzData data = (MrzData) mrz;
                String docTypeCode = data.getDocumentCode();
                boolean hasDocTypeCode = true;
                // This is a case-insensitive prefix test. A code such as "P<" or "p" resolves to
                // PASSPORT, while "ID" falls through and becomes ID below.
                if (StringsKt.startsWith(docTypeCode, "P", true)) {
                    docType = RenbeDexSettings.Nfc.Advanced.DocType.PASSPORT;
                } else {
                    // An empty document code gives no basis for choosing a type, so it leads to
                    // the exception.
                    if (data.getDocumentCode().length() <= 0) {
                        hasDocTypeCode = false;
                    }
                    if (hasDocTypeCode) {
                        docType = RenbeDexSettings.Nfc.Advanced.DocType.ID;
                    } else {
                        throw new IllegalArgumentException("Required parameter 'docType' is missing from RenbeDexSettings");
                    }
                }
            }
            // Reached with a null type only when neither a doc type nor an MRZ was set.
            if (docType == null) {
                throw new IllegalArgumentException("Required parameter 'docType' is missing from RenbeDexSettings");
            }
        }
        return docType;
    }

    public static final boolean isNfcEnabled(RenbeDexSettings.Nfc nfc) {
        Intrinsics.checkNotNullParameter(nfc, "<this>");
        Boolean enabled = nfc.getEnabled();
        // A null flag means NFC was never enabled, so it is treated as false.
        return enabled == null ? false : enabled;
    }

    public static final RenbeDexSettings.Nfc.Feedback defaultFeedback(RenbeDexSettings.Nfc.Feedback.Companion companion) {
        Intrinsics.checkNotNullParameter(companion, "<this>");
        return RenbeDexSettings.Nfc.Feedback.VIBRATE_ONLY;
    }

    public static final String toLookupKey(RenbeDexSettings.Nfc.Advanced.DocType docType) {
        Intrinsics.checkNotNullParameter(docType, "<this>");
        // Every type other than EU_DL, including PASSPORT and ID, shares the "icao_9303" key.
        return docType == RenbeDexSettings.Nfc.Advanced.DocType.EU_DL ? "eu_edl" : "icao_9303";
    }
}
