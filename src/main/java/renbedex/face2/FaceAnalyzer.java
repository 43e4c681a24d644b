/*
 * Checks a camera frame for a single usable face and reports which quality checks it passes.
 * analyze stops at once if the constructor recorded a license error. Otherwise it converts the
 * frame with FrameBitmaps.toImage and runs the detector. A detection error becomes a Failure
 * singleton; detected faces go to buildResult. While buildResult runs its checks, they add
 * per-frame values to faceAnalysisUxp, and flushUxp at the end logs them only if they changed
 * since the previous flush. Thresholds come from the FaceSettingsDefaults resolvers applied to
 * settings.advanced, and this logging state persists across calls on the same instance.
 */
package renbedex.face2;

import android.graphics.Rect;
import android.util.Log;
import android.util.Size;

import com.google.mlkit.common.MlKitException;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.LicenseChecker;
import com.lanlazo.renbedex.core.LicenseException;
import com.lanlazo.renbedex.core.LicenseFeature;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.MibiData;

import facedetection.FaceDetectorWrapper;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class FaceAnalyzer {
    private static final FaceAnalyzer.DefaultMarker defaultMarker;
    /**
     * Null when the license passed the feature check; otherwise the exception message, which
     * analyze returns in a LicenseFailure for every frame.
     */
    private final String licenseError;
    /**
     * Set only when checkFeature succeeds; it stays false if either license call throws.
     */
    private boolean licenseExpired;
    private final RenbeDexSettings.Analysis.Face settings;
    private final FaceDetectorWrapper faceDetector;

    /**
     * Values gathered during one buildResult call; each flushUxp replaces this with an empty
     * object.
     */
    private JSONObject faceAnalysisUxp;
    /**
     * The object from the last flush, used as the baseline so identical consecutive frames are not
     * logged twice.
     */
    private JSONObject previousUxp;
    private final MibiData.EventLogger eventLogger;

    public FaceAnalyzer(RenbeDexSettings.Analysis.Face settings, String license) {
        this(settings, license, new FaceDetectorWrapper());
    }

    public FaceAnalyzer(RenbeDexSettings.Analysis.Face settings, String license, FaceDetectorWrapper faceDetectorWrapper) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        Intrinsics.checkNotNullParameter(license, "license");
        Intrinsics.checkNotNullParameter(faceDetectorWrapper, "faceDetectorWrapper");
        this.settings = settings;
        this.faceDetector = faceDetectorWrapper;
        this.faceAnalysisUxp = new JSONObject();
        this.previousUxp = new JSONObject();
        this.eventLogger = MibiData.Companion.eventLogger();
        String licenseError;
        // checkFeature throws LicenseException when the feature is not covered, so isExpired is
        // asked only after it passes.
        try {
            LicenseChecker.Companion validator = LicenseChecker.Companion;
            validator.checkFeature(license, LicenseFeature.FACE.getFeatureName());
            this.licenseExpired = validator.isExpired(license);
            licenseError = null;
        } catch (LicenseException e) {
            licenseError = e.getMessage();
        }

        this.licenseError = licenseError;
    }

    /**
     * Swaps the dimensions for 90 or 270 degrees, so 1280x720 at 90 becomes 720x1280; any other
     * value, including 180, keeps the order.
     */
    private Size rotatedSize(int width, int height, int targetRotation) {
        Size size;
        if (targetRotation != 90 && targetRotation != 270) {
            size = new Size(width, height);
        } else {
            size = new Size(height, width);
        }

        return size;
    }

    /**
     * Only MlKitException error code 14 maps to DetectionDisabled. ExecutionException maps to
     * FaceDetectionFailed, InterruptedException to AnalysisInterrupted, and unlisted types to
     * AnalysisError. Other ML Kit codes and IllegalStateException are logged and fall through to
     * NoFaceFound.
     */
    private AnalysisResult.Failure mapDetectionError(FaceDetectorWrapper.Result.Error error) {
        Exception exception = error.getException();
        if (exception instanceof MlKitException) {
            Log.e("RenbeDexFaceAnalyzer", "Unable to analyze frame, ML Kit exception", error.getException());
            if (((MlKitException)error.getException()).getErrorCode() == 14) {
                return AnalysisResult.Failure.DetectionDisabled.INSTANCE;
            }
        } else if (exception instanceof IllegalStateException) {
            Log.e("RenbeDexFaceAnalyzer", "Unable to continue, unrecoverable exception", error.getException());
        } else if (exception instanceof ExecutionException) {
            Log.e("RenbeDexFaceAnalyzer", "Unable to analyze frame, ML Kit Task failed", error.getException());
            return AnalysisResult.Failure.FaceDetectionFailed.INSTANCE;
        } else if (exception instanceof InterruptedException) {
            Log.e("RenbeDexFaceAnalyzer", "Unable to analyze frame, execution interrupted", error.getException());
            return AnalysisResult.Failure.AnalysisInterrupted.INSTANCE;
        } else {
            Log.e("RenbeDexFaceAnalyzer", "Unable to analyze frame", error.getException());
            return AnalysisResult.Failure.AnalysisError.INSTANCE;
        }

        return AnalysisResult.Failure.NoFaceFound.INSTANCE;
    }

    // Logs the collected analysis values only when they differ from the previous frame's.
    private void flushUxp() throws JSONException {
        JSONObject currentUxp;
        // An empty object is never logged; otherwise logging needs a difference from the last
        // flush, e.g. a changed FAISC from 0.31 to 0.35.
        if (this.faceAnalysisUxp.length() > 0 && !this.sameUxp(this.faceAnalysisUxp, this.previousUxp)) {
            currentUxp = this.faceAnalysisUxp;
            MibiData.EventLogger logger = this.eventLogger;
            String[] values = new String[1];
            String uxpText = currentUxp.toString();
            Intrinsics.checkNotNullExpressionValue(uxpText, "faceAnalysisUxp.toString()");
            values[0] = uxpText;
            logger.log("FFAAF", values);
        }

        // Runs on every call, logged or not, so the object just collected always becomes the new
        // baseline.
        currentUxp = this.faceAnalysisUxp;
        this.previousUxp = currentUxp;
        this.faceAnalysisUxp = new JSONObject();
    }

    /**
     * Maps each failure that mapDetectionError can return to its event code; LicenseFailure and
     * NotAnalyzable are logged directly in analyze and match no branch here.
     */
    private void logResult(AnalysisResult.Failure result) {
        if (result instanceof AnalysisResult.Failure.AnalysisError) {
            this.eventLogger.log("EFADP");
        } else if (result instanceof AnalysisResult.Failure.AnalysisInterrupted) {
            this.eventLogger.log("EFADN");
        } else if (result instanceof AnalysisResult.Failure.FaceDetectionFailed) {
            this.eventLogger.log("EFAFDE");
        } else if (result instanceof AnalysisResult.Failure.NoFaceFound) {
            this.eventLogger.log("EFADI");
        } else if (result instanceof AnalysisResult.Failure.DetectionDisabled) {
            this.eventLogger.log("EFADD");
        }
    }

    /**
     * The cutoff is resolveEyesOpen divided by 1000; with the default 600 a probability of 0.6
     * passes and 0.59 fails. Nothing is recorded here, since buildResult stores the smile score
     * itself.
     */
    private boolean isSmiling(float smileProbability) {
        return smileProbability >= (float)FaceSettingsDefaults.resolveEyesOpen(this.settings.advanced)/1000;
    }

    /**
     * Both eyes must reach resolveMinFill / 1000, which is 0.6 by default. On failure the smaller
     * probability is recorded rounded, so 0.92 and 0.31 store 0.31.
     */
    private boolean hasEyesOpen(float leftEyeProbability, float rightEyeProbability) throws JSONException {
        float minFill = ((float)FaceSettingsDefaults.resolveMinFill(this.settings.advanced))/1000;
        boolean eyeCheck = leftEyeProbability >= minFill && rightEyeProbability >= minFill;
        if (!eyeCheck) {
            this.faceAnalysisUxp.put("FAIEO", Float.valueOf(roundScore(Math.min(leftEyeProbability, rightEyeProbability))));
        }
        return eyeCheck;
    }

    /**
     * Uses the largest absolute Euler angle against resolveMinAngle, 18 by default; angles (5,
     * -22, 3) give 22, which fails and records 22.0.
     */
    private boolean withinMaxAngle(float ax, float ay, float az) throws JSONException {
        float angle = Math.max(Math.abs(ax), Math.max(Math.abs(ay), Math.abs(az)));
        boolean maxCheck = angle <= (float)FaceSettingsDefaults.resolveMinAngle(this.settings.advanced);
        if (!maxCheck) {
            this.faceAnalysisUxp.put("FAIMA", Float.valueOf(roundScore(angle)));
        }
        return maxCheck;
    }

    /**
     * Fill is face width per thousand of image width, in float. A 300-pixel box in a 720-wide
     * image gives about 416.7, below the default 500 from resolvePadding, so it fails and records
     * the value as a string. A width of 0 gives Infinity or NaN rather than an exception.
     */
    private boolean withinMinFill(int bbWidth, int width) throws JSONException {
        float fillPercent = (float)bbWidth / width*1000;
        boolean minCheck = fillPercent >= (float)FaceSettingsDefaults.resolvePadding(this.settings.advanced);
        if (!minCheck) {
            this.faceAnalysisUxp.put("FAIMF", String.valueOf(fillPercent));
        }
        return minCheck;
    }

    // The smallest distance from the face box to any image edge, never below 0.
    private boolean withinMinPadding(Rect bounds, Size imageSize) throws JSONException {
        // Example: box left 40, top 100, right 680, bottom 900 in 720x1280 gives distances 40,
        // 100, 40 and 380, so padding is 40. A box crossing an edge gives a negative distance,
        // clamped to 0.
        int padding = Math.max(((Number)CollectionsKt.first(CollectionsKt.sorted(CollectionsKt.listOf(new Integer[]{bounds.left, bounds.top, imageSize.getWidth() - bounds.right, imageSize.getHeight() - bounds.bottom})))).intValue(), 0);
        // The limit comes from resolveMaxAngle, 25 by default, and is compared in pixels.
        boolean paddingCheck = padding >= FaceSettingsDefaults.resolveMaxAngle(this.settings.advanced);
        if (!paddingCheck) {
            this.faceAnalysisUxp.put("FAIMP", padding);
        }
        return paddingCheck;
    }

    /**
     * True only when both objects have the same key count and each key of uxp1 exists in uxp2 with
     * an equal value, which with equal counts means identical key sets. Values compare with
     * equals, so Float 0.3 and String "0.3" differ.
     */
    private boolean sameUxp(JSONObject uxp1, JSONObject uxp2) throws JSONException {
        boolean same = false;

        boolean allMatch;
        check: {
            if (uxp1.length() == uxp2.length()) {
                Iterator<String> keys = uxp1.keys();
                Intrinsics.checkNotNullExpressionValue(keys, "uxp1.keys()");
                Iterator<String> iterator = keys;

                while(true) {
                    if (!iterator.hasNext()) {
                        allMatch = true;
                        break check;
                    }

                    String key = iterator.next();
                    if (!uxp2.has(key) || !Intrinsics.areEqual(uxp1.get(key), uxp2.get(key))) {
                        break;
                    }
                }
            }

            allMatch = false;
        }

        if (allMatch) {
            same = true;
        }

        return same;
    }

    /**
     * Rounds to two decimals with Math.rint, ties to even, so 0.456 becomes 0.46. Any result at or
     * below 0.05, including negatives, becomes 0.
     */
    private float roundScore(float score) {
        score = (float)Math.rint((double)(score * (float)100))/100;
        if (score <= 0.05F) {
            score = 0.0F;
        }
        return score;
    }
    public AnalysisResult analyze(Frame frame) throws JSONException {
        Intrinsics.checkNotNullParameter(frame, "frame");
        // A license error short-circuits every frame before conversion or detection.
        if (this.licenseError != null) {
            this.eventLogger.log("EFALF");
            return (AnalysisResult)(new AnalysisResult.Failure.LicenseFailure(this.licenseError));
        } else {
            InputImage image = FrameBitmaps.toImage(frame);
            AnalysisResult result;

            // toImage gives null for unsupported formats or a JPEG that fails to decode.
            if (image == null) {
                this.eventLogger.log("EFAII");
                result = (AnalysisResult)AnalysisResult.Failure.NotAnalyzable.INSTANCE;
            } else {
                FaceDetectorWrapper.Result detectionResult = this.faceDetector.detect(image);

                if (detectionResult instanceof FaceDetectorWrapper.Result.Success) {
                    result = (AnalysisResult)this.buildResult(((FaceDetectorWrapper.Result.Success)detectionResult).getFaces(), frame.getSize(), frame.getRotation());
                } else {
                    // Any Result subtype other than Success and Error throws.
                    if (!(detectionResult instanceof FaceDetectorWrapper.Result.Error)) {
                        throw new NoWhenBranchMatchedException();
                    }

                    // Detection failures skip buildResult, so faceAnalysisUxp and the flush
                    // baseline are left unchanged.
                    AnalysisResult.Failure failureResult = this.mapDetectionError((FaceDetectorWrapper.Result.Error)detectionResult);
                    this.logResult(failureResult);
                    result = (AnalysisResult)failureResult;
                }
            }

            return result;
        }
    }

    /**
     * The outcome depends on the face count. With none, it records FAINF and returns empty checks
     * and an empty box. With one, it runs every check. With more, it records the count and passes
     * only IS_FACE_FOUND, with no box. All three paths end in flushUxp.
     */
    public AnalysisResult.Processed buildResult(List detectedFaces, Size imageSize, int targetRotation) throws JSONException {
        Intrinsics.checkNotNullParameter(detectedFaces, "detectedFaces");
        Intrinsics.checkNotNullParameter(imageSize, "imageSize");
        AnalysisResult.Processed processed;

        switch (detectedFaces.size()) {
            case 0:
                this.faceAnalysisUxp.put("FAINF", 0);
                // Mask 3 replaces both null arguments with an empty list and an empty box array.
                processed = new AnalysisResult.Processed(null, null, this.licenseExpired, 3, null);
                break;
            case 1: {
                // These two pass by construction for one face; the rest are appended in the order
                // fill, padding, angle, eyes, smile.
                List passedChecks = CollectionsKt.mutableListOf(
                        AnalysisResult.Processed.FaceCheck.IS_FACE_FOUND,
                        AnalysisResult.Processed.FaceCheck.IS_SINGLE_FACE_DETECTED);
                Face face = (Face)CollectionsKt.first(detectedFaces);
                Rect bounds = face.getBoundingBox();
                Intrinsics.checkNotNullExpressionValue(bounds, "face.boundingBox");
                float ax = face.getHeadEulerAngleX();
                float ay = face.getHeadEulerAngleY();
                float az = face.getHeadEulerAngleZ();
                Comparable probability = face.getLeftEyeOpenProbability();
                // A missing probability counts as 0, so the eye and smile checks fail when the
                // detector gave no classification.
                if (probability == null) {
                    probability = 0.0F;
                }

                float leftEyeOpenProbability = ((Number)probability).floatValue();
                probability = face.getRightEyeOpenProbability();
                if (probability == null) {
                    probability = 0.0F;
                }

                float rightEyeOpenProbability = ((Number)probability).floatValue();
                probability = face.getSmilingProbability();
                if (probability == null) {
                    probability = 0.0F;
                }

                float smilingProbability = ((Number)probability).floatValue();
                // Fill and padding are measured against this rotated size, not the frame's raw
                // size.
                Size rotatedSize = this.rotatedSize(imageSize.getWidth(), imageSize.getHeight(), targetRotation);
                // Recorded for every single-face frame, so a change in the smile score alone is
                // enough to trigger a log.
                this.faceAnalysisUxp.put("FAISF", 1);
                this.faceAnalysisUxp.put("FAISC", Float.valueOf(roundScore(smilingProbability)));
                if (this.withinMinFill(bounds.width(), rotatedSize.getWidth())) {
                    passedChecks.add(AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MIN_FILL);
                }

                if (this.withinMinPadding(bounds, rotatedSize)) {
                    passedChecks.add(AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MIN_PADDING);
                }

                if (this.withinMaxAngle(ax, ay, az)) {
                    passedChecks.add(AnalysisResult.Processed.FaceCheck.IS_FACE_WITHIN_MAX_ANGLE);
                }

                if (this.hasEyesOpen(leftEyeOpenProbability, rightEyeOpenProbability)) {
                    passedChecks.add(AnalysisResult.Processed.FaceCheck.IS_WITH_EYES_OPEN);
                }

                if(this.isSmiling(smilingProbability)) {
                    passedChecks.add(AnalysisResult.Processed.FaceCheck.IS_SMILING);
                }

                // Corners run clockwise from top-left: (left, top), (right, top), (right, bottom),
                // (left, bottom).
                processed = new AnalysisResult.Processed(passedChecks,
                      new int[][]{
                        new int[]{bounds.left, bounds.top},
                        new int[]{bounds.right, bounds.top},
                        new int[]{bounds.right, bounds.bottom},
                        new int[]{bounds.left, bounds.bottom}
                      },
                      this.licenseExpired);
                break;
            }
            default:
                this.faceAnalysisUxp.put("FAMFF", String.valueOf(detectedFaces.size()));
                // Mask 2 substitutes an empty box while keeping the given check list.
                processed = new AnalysisResult.Processed(CollectionsKt.listOf(AnalysisResult.Processed.FaceCheck.IS_FACE_FOUND), null, this.licenseExpired,2,null);
        }
        this.flushUxp();
        return processed;
    }

    public void release() {
        this.faceDetector.release();
    }

    static {
        defaultMarker = new FaceAnalyzer.DefaultMarker((DefaultConstructorMarker)null);
    }


    /**
     * A result is either Processed, for frames the detector handled, or a subclass of Failure.
     */
    public abstract static class AnalysisResult {
        private AnalysisResult() {
        }

        public AnalysisResult(DefaultConstructorMarker constructorMarker) {
            this();
        }

        /**
         * Holds the passed checks, the four box corners (empty unless exactly one face was found)
         * and the license expiry flag.
         */
        public static final class Processed extends AnalysisResult {
            private final List<FaceCheck> passedFaceChecks;
            private final int[][] faceBoundingBox;
            private final boolean licenseExpired;

            public final int[][] getFaceBoundingBox() {
                return this.faceBoundingBox;
            }

            public final boolean isLicenseExpired() {
                return this.licenseExpired;
            }

            public final List<FaceCheck> getPassedFaceChecks() {
                return this.passedFaceChecks;
            }

            /**
             * Rejects null arguments; buildResult passes nulls only through the mask constructor.
             */
            public Processed(List<? extends FaceCheck> passedFaceChecks, int[][] faceBoundingBox, boolean licenseExpired) {
                super((DefaultConstructorMarker)null);
                Intrinsics.checkNotNullParameter(passedFaceChecks, "passedFaceChecks");
                Intrinsics.checkNotNullParameter(faceBoundingBox, "faceBoundingBox");
                this.passedFaceChecks = (List<FaceCheck>) passedFaceChecks;
                this.faceBoundingBox = faceBoundingBox;
                this.licenseExpired = licenseExpired;
            }

            // Bit 1 of the mask selects an empty check list, bit 2 an empty bounding box.
            public Processed(List passedFaceChecks, int[][] faceBoundingBox, boolean licenseExpired, int defaultsMask, DefaultConstructorMarker marker) {
                this(
                        (defaultsMask & 1) != 0 ? (List) CollectionsKt.emptyList() : (List<FaceCheck>) passedFaceChecks,
                        (defaultsMask & 2) != 0 ? new int[0][] : (int[][]) faceBoundingBox,
                        licenseExpired
                );
            }

            public String toString() {
                return "Processed(passedFaceChecks=" + this.passedFaceChecks + ", faceBoundingBox=" + Arrays.toString(this.faceBoundingBox) + ", licenseExpired=" + this.licenseExpired + ")";
            }

            /**
             * Combines with multiplier 31: the check list hash, the box content hash from
             * Arrays.hashCode, then 1 or 0 for the license flag.
             */
            public int hashCode() {
                int result = this.passedFaceChecks.hashCode();
                result = result * 31 + Arrays.hashCode(this.faceBoundingBox);
                int partial = result * 31;
                int licenseHash = this.licenseExpired ? 1 : 0;

                return partial + licenseHash;
            }

            public boolean equals(Object other) {
                if (this == other) {
                    return true;
                } else if (!(other instanceof Processed)) {
                    return false;
                } else {
                    Processed that = (Processed)other;
                    if (!Intrinsics.areEqual(this.passedFaceChecks, that.passedFaceChecks)) {
                        return false;
                    } else if (!Intrinsics.areEqual(this.faceBoundingBox, that.faceBoundingBox)) {
                        return false;
                    } else {
                        return this.licenseExpired == that.licenseExpired;
                    }
                }
            }

            /**
             * Values reported in passedFaceChecks; their order in that list follows buildResult,
             * not this declaration order.
             */
            public static enum FaceCheck {
                IS_FACE_WITHIN_MIN_PADDING,
                IS_FACE_WITHIN_MIN_FILL,
                IS_FACE_WITHIN_MAX_ANGLE,
                IS_FACE_FOUND,
                IS_SINGLE_FACE_DETECTED,
                IS_WITH_EYES_OPEN,
                IS_SMILING;

                private FaceCheck() {
                }
            }
        }

        /**
         * Failure outcomes; all except LicenseFailure are stateless singletons, told apart by type
         * in logResult.
         */
        public abstract static class Failure extends AnalysisResult {
            private Failure() {
                super((DefaultConstructorMarker)null);
            }

            public Failure(DefaultConstructorMarker constructorMarker) {
                this();
            }

            /**
             * Carries the license exception message; two instances are equal when their reasons
             * are equal.
             */
            public static final class LicenseFailure extends Failure {
                private final String reason;

                public final String getReason() {
                    return this.reason;
                }

                public LicenseFailure(String reason) {
                    super((DefaultConstructorMarker)null);
                    Intrinsics.checkNotNullParameter(reason, "reason");
                    this.reason = reason;
                }

                public String toString() {
                    return "License(reason=" + this.reason + ")";
                }

                public int hashCode() {
                    return this.reason.hashCode();
                }

                public boolean equals(Object other) {
                    if (this != other) {
                        if (other instanceof LicenseFailure) {
                            LicenseFailure that = (LicenseFailure)other;
                            if (Intrinsics.areEqual(this.reason, that.reason)) {
                                return true;
                            }
                        }

                        return false;
                    } else {
                        return true;
                    }
                }
            }

            /**
             * Returned when FrameBitmaps cannot build an image from the frame.
             */
            public static final class NotAnalyzable extends Failure {
                public static final NotAnalyzable INSTANCE = new NotAnalyzable();

                private NotAnalyzable() {
                    super((DefaultConstructorMarker)null);
                }
            }

            /**
             * Returned for detection exceptions of any type mapDetectionError does not list.
             */
            public static final class AnalysisError extends Failure {
                public static final AnalysisError INSTANCE = new AnalysisError();

                private AnalysisError() {
                    super((DefaultConstructorMarker)null);
                }
            }

            /**
             * Returned when detection was interrupted.
             */
            public static final class AnalysisInterrupted extends Failure {
                public static final AnalysisInterrupted INSTANCE = new AnalysisInterrupted();

                private AnalysisInterrupted() {
                    super((DefaultConstructorMarker)null);
                }
            }

            /**
             * Returned when the detection task failed with an ExecutionException.
             */
            public static final class FaceDetectionFailed extends Failure {
                public static final FaceDetectionFailed INSTANCE = new FaceDetectionFailed();

                private FaceDetectionFailed() {
                    super((DefaultConstructorMarker)null);
                }
            }

            /**
             * Returned for ML Kit errors other than code 14 and for IllegalStateException.
             */
            public static final class NoFaceFound extends Failure {
                public static final NoFaceFound INSTANCE = new NoFaceFound();

                private NoFaceFound() {
                    super((DefaultConstructorMarker)null);
                }
            }

            /**
             * Returned for ML Kit error code 14.
             */
            public static final class DetectionDisabled extends Failure {
                public static final FaceAnalyzer.AnalysisResult.Failure.DetectionDisabled INSTANCE = new FaceAnalyzer.AnalysisResult.Failure.DetectionDisabled();

                private DetectionDisabled() {
                    super((DefaultConstructorMarker)null);
                }
            }
        }
    }

    private static final class DefaultMarker {
        private DefaultMarker() {
        }

        public DefaultMarker(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
