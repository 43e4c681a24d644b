/*
 * Static helpers that relate configured image quality checks to the analyzer's check results and
 * to user actions. getFailedChecks keeps the configured checks whose analyzer checks did not pass.
 * isSoftPassed decides whether a failed check is tolerated given a second list of analyzer checks.
 * toUserAction turns each remaining check into the instruction shown for it. The strict mapping
 * covers every listed check and needs two results for GOOD_ANGLE, while the tolerant mapping
 * accepts only five checks.
 */
package app.capture;

import com.lanlazo.renbedex.core.UserAction;
import com.lanlazo.renbedex.core.ImageQualityCheck;

import java.util.ArrayList;
import java.util.List;

import app.document.DocumentAnalyzer.AnalysisResult.Processed.DocumentCheck;

public final class DocumentChecks {
    /**
     * Takes raw lists whose elements are cast during iteration, so a list holding other types
     * fails with ClassCastException. The returned list is new and keeps input order; for example,
     * [NO_GLARE, GOOD_ANGLE] with only IS_WITHIN_MAX_GLARE passed gives [GOOD_ANGLE].
     */
    public static final List getFailedChecks(List $this$excludePassedChecks, List passed) {
        return excludePassedChecks($this$excludePassedChecks, passed);
    }

    public static final UserAction toUserAction(ImageQualityCheck $this$toUserAction) {
        UserAction userAction;
        // A null check throws NullPointerException here, as Java does when switching on a null
        // enum.
        switch ($this$toUserAction) {
            case GOOD_CONTRAST:
                userAction = UserAction.Document.USE_DARK_BACKGROUND.INSTANCE;
                break;
            case NO_GLARE:
                userAction = UserAction.Document.REDUCE_GLARE.INSTANCE;
                break;
            case SHARP_ENOUGH:
                userAction = UserAction.Document.HOLD_STILL.INSTANCE;
                break;
            case NOT_TOO_DARK:
                userAction = UserAction.Document.TOO_DARK.INSTANCE;
                break;
            case NOT_TOO_BRIGHT:
                userAction = UserAction.Document.TOO_BRIGHT.INSTANCE;
                break;
            // Failing the padding check means the document is too close, and failing the
            // horizontal fill check below means it is too far.
            case WITHIN_BOUNDS:
                userAction = UserAction.Document.TOO_CLOSE.INSTANCE;
                break;
            case CLOSE_ENOUGH:
                userAction = UserAction.Document.TOO_FAR.INSTANCE;
                break;
            case GOOD_ANGLE:
                userAction = UserAction.Document.STRAIGHTEN.INSTANCE;
                break;
            case PLAIN_BACKGROUND:
                userAction = UserAction.Document.USE_PLAIN_BACKGROUND.INSTANCE;
                break;
            // Both confidence checks map to NOT_FOUND, so their warnings cannot be told apart.
            case EXTRACTION_CONFIDENCE:
            case FOUR_CORNER_CONFIDENCE:
                userAction = UserAction.Document.NOT_FOUND.INSTANCE;
                break;
            case CORRECT_DOCUMENT:
                userAction = UserAction.Document.WRONG_DOCUMENT.INSTANCE;
                break;
            default:
                // Reached only for a check constant not listed above.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return userAction;
    }

    public static final boolean isSoftPassed(ImageQualityCheck $this$isSoftPassed, List skippedChecks) {
        // The adapter passes the skipped checks here, so a failed check is tolerated when its
        // analyzer check appears among them.
        return isSoftCheckPassed($this$isSoftPassed, skippedChecks);
    }

    /**
     * A check is dropped as soon as isCheckPassed finds its analyzer check in passed; duplicates
     * in the input are kept.
     */
    private static final List<ImageQualityCheck> excludePassedChecks(List<? extends ImageQualityCheck> $this$excludePassedChecks, List<? extends DocumentCheck> passed) {
        ArrayList<ImageQualityCheck> remaining = new ArrayList<>();
        for (ImageQualityCheck it : $this$excludePassedChecks) {
            if (!isCheckPassed(it, passed)) {
                remaining.add(it);
            }
        }
        return remaining;
    }

    // Only these checks can be tolerated; every other check counts as not passed.
    private static final boolean isSoftCheckPassed(ImageQualityCheck $this$isSoftCheckPassed, List<? extends DocumentCheck> passed) {
        DocumentCheck check;
        // For example, SHARP_ENOUGH is tolerated when IS_WITHIN_MIN_SHARPNESS is listed, while
        // GOOD_CONTRAST or WITHIN_BOUNDS never are.
        switch ($this$isSoftCheckPassed) {
            case SHARP_ENOUGH:
                check = DocumentCheck.IS_WITHIN_MIN_SHARPNESS;
                break;
            case NOT_TOO_DARK:
                check = DocumentCheck.IS_WITHIN_MIN_BRIGHTNESS;
                break;
            case NOT_TOO_BRIGHT:
                check = DocumentCheck.IS_WITHIN_MAX_BRIGHTNESS;
                break;
            case NO_GLARE:
                check = DocumentCheck.IS_WITHIN_MAX_GLARE;
                break;
            case EXTRACTION_CONFIDENCE:
                check = DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE;
                break;
            default:
                return false;
        }
        return passed.contains(check);
    }

    private static final boolean isCheckPassed(ImageQualityCheck $this$isCheckPassed, List<? extends DocumentCheck> passed) {
        DocumentCheck check;
        // Maps each check to the analyzer check that must have passed; unlike the tolerant
        // mapping, every constant here has its own case.
        switch ($this$isCheckPassed) {
            case FOUR_CORNER_CONFIDENCE:
                check = DocumentCheck.IS_WITHIN_MIN_FOUR_CORNER_CONFIDENCE;
                break;
            case SHARP_ENOUGH:
                check = DocumentCheck.IS_WITHIN_MIN_SHARPNESS;
                break;
            case NOT_TOO_DARK:
                check = DocumentCheck.IS_WITHIN_MIN_BRIGHTNESS;
                break;
            case NOT_TOO_BRIGHT:
                check = DocumentCheck.IS_WITHIN_MAX_BRIGHTNESS;
                break;
            case WITHIN_BOUNDS:
                check = DocumentCheck.IS_WITHIN_MIN_PADDING;
                break;
            case CLOSE_ENOUGH:
                check = DocumentCheck.IS_WITHIN_MIN_HORIZONTAL_FILL;
                break;
            case GOOD_ANGLE:
                // GOOD_ANGLE is the only check needing two results: with only
                // IS_WITHIN_MAX_SKEW_ANGLE passed, it still fails.
                return passed.contains(DocumentCheck.IS_WITHIN_MAX_SKEW_ANGLE)
                        && passed.contains(DocumentCheck.IS_WITHIN_MAX_ROTATION_ANGLE);
            case PLAIN_BACKGROUND:
                check = DocumentCheck.IS_WITHIN_MAX_BUSY_BACKGROUND;
                break;
            case GOOD_CONTRAST:
                check = DocumentCheck.IS_WITHIN_MIN_CONTRAST;
                break;
            case CORRECT_DOCUMENT:
                check = DocumentCheck.IS_CORRECT_DOCUMENT;
                break;
            case NO_GLARE:
                check = DocumentCheck.IS_WITHIN_MAX_GLARE;
                break;
            case EXTRACTION_CONFIDENCE:
                check = DocumentCheck.IS_WITHIN_MIN_EXTRACTION_CONFIDENCE;
                break;
            default:
                // Reached only for a check constant with no case above.
                throw new kotlin.NoWhenBranchMatchedException();
        }
        return passed.contains(check);
    }
}
