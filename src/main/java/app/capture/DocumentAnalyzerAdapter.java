/*
 * Runs document analysis on a frame and turns the outcome into a DocumentCaptureResult holding one
 * user action and a list of warnings. A rejection is thrown as an AnalysisException. A processed
 * result is checked against the image quality checks configured in the settings, then against the
 * MRZ requirement, and the manual trigger setting may then replace an empty action. The settings
 * decide whether the extraction is kept, and the captureImage flag decides whether image quality
 * data is returned; dispose closes the wrapped analyzer.
 */
package app.capture;

import android.content.Context;

import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.ImageQualityCheck;

import java.util.ArrayList;
import java.util.List;

import app.document.DocumentAnalyzer;
import app.document.IqaThresholds;
import outcome.ScanOutcome;

public final class DocumentAnalyzerAdapter implements CaptureAnalyzer<DocumentCaptureResult> {
    private final DocumentAnalyzer analyzer;
    private final boolean captureImage;
    private final String license;
    private final RenbeDexSettings.Analysis.Document settings;

    public DocumentAnalyzerAdapter(Context activityContext, RenbeDexSettings.Analysis.Document settings, String license, boolean captureImage, DocumentAnalyzer analyzer) {
        this.settings = settings;
        this.license = license;
        this.captureImage = captureImage;
        this.analyzer = analyzer;
    }

    public DocumentAnalyzerAdapter(Context context, RenbeDexSettings.Analysis.Document document, String license) {
        // Mask 24 sets bits 8 and 16, so this builds an adapter that captures the image and
        // creates its own analyzer from the same context, settings and license.
        this(context, document, license, false, null, 24, null);
    }

    // Default-arguments constructor: bit 8 defaults captureImage to true, bit 16 creates the analyzer.
    public DocumentAnalyzerAdapter(Context context, RenbeDexSettings.Analysis.Document document, String license, boolean captureImage, DocumentAnalyzer documentAnalyzer, int mask, kotlin.jvm.internal.DefaultConstructorMarker $constructor_marker) {
        this(context, document, license, (mask & 8) != 0 ? true : captureImage, (mask & 16) != 0 ? new DocumentAnalyzer(context, document, license) : documentAnalyzer);
    }

    @Override
    public void dispose() {
        this.analyzer.close();
    }

    @Override
    public Object analyze(Frame frame, kotlin.coroutines.Continuation<? super DocumentCaptureResult> $completion) {
        DocumentAnalyzer analyzer = this.analyzer;
        // Stays null; it is the extraction returned when the settings require no extraction.
        DocumentExtraction extraction = null;
        // null is the second argument's default: the analyzer finds the corners itself.
        DocumentAnalyzer.AnalysisResult it = analyzer.analyze(frame, null);
        // A rejection ends analysis by throwing, wrapped as a DocumentFailure that callers can
        // read through getData.
        if (it instanceof DocumentAnalyzer.AnalysisResult.Rejection) {
            throw new AnalysisException(new ScanOutcome.ScanFailure.DocumentFailure((DocumentAnalyzer.AnalysisResult.Rejection) it));
        }
        if (!(it instanceof DocumentAnalyzer.AnalysisResult.Processed)) {
            // Reached only if the result is neither a rejection nor processed.
            throw new kotlin.NoWhenBranchMatchedException();
        }
        List<ImageQualityCheck> iQAs = IqaThresholds.getImageQualityChecks(this.settings.advanced);
        DocumentAnalyzer.AnalysisResult.Processed processed = (DocumentAnalyzer.AnalysisResult.Processed) it;
        // Configured checks whose matching analyzer check is not among the passed ones, kept in
        // configured order.
        List failedChecks = DocumentChecks.getFailedChecks(iQAs, processed.getPassedDocumentChecks());
        UserAction action2 = UserAction.NONE.INSTANCE;
        List userActions = kotlin.collections.CollectionsKt.emptyList();
        // Starts true and is cleared below unless the MRZ is both required and absent.
        boolean mrzMissing = true;
        // With no failed checks the action stays NONE and the per-check list stays empty.
        if (!failedChecks.isEmpty()) {
            // Failed checks whose failure is not tolerated for the skipped checks.
            List<ImageQualityCheck> remaining = new ArrayList<>();
            for (Object element : failedChecks) {
                if (!DocumentChecks.isSoftPassed((ImageQualityCheck) element, processed.getSkippedDocumentChecks())) {
                    remaining.add((ImageQualityCheck) element);
                }
            }
            // The first remaining check sets the action. If every failed check was tolerated, the
            // action is NOT_FOUND with no per-check entries. For example, failed NO_GLARE and
            // SHARP_ENOUGH with IS_WITHIN_MAX_GLARE among the skipped checks leaves SHARP_ENOUGH,
            // giving HOLD_STILL and warnings [HOLD_STILL].
            ImageQualityCheck check = (ImageQualityCheck) kotlin.collections.CollectionsKt.firstOrNull(remaining);
            action2 = check == null ? UserAction.Document.NOT_FOUND.INSTANCE : DocumentChecks.toUserAction(check);
            // collectionSizeOrDefault gives the remaining list's size as the initial capacity.
            userActions = new ArrayList<>(kotlin.collections.CollectionsKt.collectionSizeOrDefault(remaining, 10));
            for (ImageQualityCheck item : remaining) {
                userActions.add(DocumentChecks.toUserAction(item));
            }
        }
        // MRZ presence matters only when the document type carries an MRZ and extraction is REQUIRED;
        // in every other case mrzMissing is cleared.
        if (RenbeDexSettings.Analysis.Document.Advanced.DocType.Companion.from(this.settings.advanced).usesMrzConfidence() && IqaThresholds.getExtractionRequirement(this.settings) == RenbeDexSettings.Analysis.Document.ExtractionRequirement.REQUIRED) {
            DocumentExtraction extraction2 = processed.getExtraction();
            if ((extraction2 == null ? null : extraction2.getMrz()) != null) {
                mrzMissing = false;
            }
        } else {
            mrzMissing = false;
        }
        if (mrzMissing) {
            // Overrides any check-derived action but leaves the per-check list as it is, so the
            // warnings can differ from the action.
            action2 = UserAction.Document.MRZ_NOT_FOUND.INSTANCE;
        }
        UserAction.NONE none = UserAction.NONE.INSTANCE;
        // The action itself becomes the only warning when there are no per-check actions. For
        // example, no failed checks and a missing MRZ give MRZ_NOT_FOUND as both the action and
        // the sole warning.
        List warnings = !kotlin.jvm.internal.Intrinsics.areEqual(action2, none) && userActions.isEmpty() ? kotlin.collections.CollectionsKt.listOf(action2) : userActions;
        // PRESS_MANUAL_BUTTON is chosen only when nothing else needs reporting, the trigger is
        // MANUAL and the manual button is enabled.
        UserAction action = kotlin.jvm.internal.Intrinsics.areEqual(action2, none) && IqaThresholds.getDocumentTrigger(this.settings) == RenbeDexSettings.Analysis.Document.Trigger.MANUAL && IqaThresholds.isManualButtonEnabled(this.settings)
                ? UserAction.Document.PRESS_MANUAL_BUTTON.INSTANCE : action2;
        // Mask 64 leaves the classification null. Image quality data is kept only with
        // captureImage, and the extraction only when the requirement is not NONE. The processed
        // result's license-expired flag fills the complete argument.
        return new DocumentCaptureResult(action, this.captureImage ? processed.getDocumentIqasResult() : null, warnings, processed.getFourCorners(), processed.getGlareCorners(), IqaThresholds.getExtractionRequirement(this.settings) != RenbeDexSettings.Analysis.Document.ExtractionRequirement.NONE ? processed.getExtraction() : extraction, null, processed.getLicenseExpired(), 64, null);
    }
}
