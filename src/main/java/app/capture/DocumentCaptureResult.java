/*
 * Holds, in final fields, one document frame's outcome: the user action given to the base class,
 * warnings, corner and glare point arrays, an optional image quality result, extraction,
 * classification and a complete flag. The default-arguments constructor fills each omitted value
 * with NOT_FOUND, null, an empty list or an empty array.
 */
package app.capture;

import com.lanlazo.renbedex.core.DocumentClassification;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.UserAction;

import java.util.List;

import app.document.DocumentAnalyzer.AnalysisResult.Processed.DocumentIqasResult;

public final class DocumentCaptureResult extends CaptureResult {

    private final DocumentClassification classification;
    /**
     * Holds the analyzer's image quality result, or null when it was not requested.
     */
    private final DocumentIqasResult orientation;
    private final DocumentExtraction extraction;
    private final int[][] fourCorners;
    private final int[][] glareCorners;
    private final boolean complete;
    private final List<UserAction> warnings;

    public DocumentCaptureResult(UserAction userAction, DocumentIqasResult orientation, List<? extends UserAction> warnings, int[][] fourCorners, int[][] glareCorners, DocumentExtraction extraction, DocumentClassification classification, boolean complete) {
        super(userAction, null);

        this.orientation = orientation;
        // Unchecked cast; the caller's list reference is stored as given.
        this.warnings = (List<UserAction>) warnings;
        this.fourCorners = fourCorners;
        this.glareCorners = glareCorners;
        this.extraction = extraction;
        this.classification = classification;
        this.complete = complete;
    }

    // Default-arguments constructor: each set mask bit replaces the matching argument with its default.
    public DocumentCaptureResult(UserAction userAction, DocumentIqasResult iqas,
                                 List warnings,
                                 int[][] fourCorners, int[][] glareCorners,
                                 DocumentExtraction extraction, DocumentClassification classification,
                                 boolean complete, int mask,
                                 kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        // For example, mask 64 keeps every argument except the classification, which becomes null.
        // Mask 8 replaces fourCorners with a zero-length array rather than null.
        this((mask & 1) != 0 ? UserAction.Document.NOT_FOUND.INSTANCE : userAction,
                (mask & 2) != 0 ? null : iqas,
                (mask & 4) != 0 ? kotlin.collections.CollectionsKt.emptyList() : warnings,
                (mask & 8) != 0 ? new int[0][] : fourCorners,
                (mask & 16) != 0 ? new int[0][] : glareCorners,
                (mask & 32) != 0 ? null : extraction,
                (mask & 64) != 0 ? null : classification,
                complete);
    }

    public final DocumentClassification getClassification() {
        return classification;
    }

    public final DocumentIqasResult getOrientation() {
        return orientation;
    }

    public final DocumentExtraction getExtraction() {
        return extraction;
    }

    /**
     * Returns the stored array itself, so in-place changes by a caller, such as
     * CornerRotation.rotateCorners, show up in this result.
     */
    public final int[][] getFourCorners() {
        return fourCorners;
    }

    public final int[][] getGlareCorners() {
        return glareCorners;
    }

    public final boolean isComplete() {
        return complete;
    }

    public final List<UserAction> getWarnings() {
        return warnings;
    }
}
