/*
 * Builds each scanning component from RenbeDexSettings carrying a licence string: the document/MRZ
 * controller, the MRZ detector, the face analyzer and the barcode adapter. It feeds each the same
 * synthetic 8x8 NV21 frame and expects every one to report the same refusal text. The two
 * coroutine-based components run through runBlocking and report the refusal by throwing
 * AnalysisException, whose data holds a typed failure. The detector and the face analyzer return
 * their refusal as a value. The controller and the adapter are disposed in finally blocks.
 */
package app.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.graphics.ImageFormat;
import android.util.Size;

import androidx.test.core.app.ApplicationProvider;

import app.document.DocumentAnalyzer;
import barcode.BarcodeAnalyzer;
import cascade.MrzDetector;
import com.lanlazo.renbedex.core.Frame;
import com.lanlazo.renbedex.core.RenbeDexSettings;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import outcome.ScanOutcome;
import renbedex.face2.FaceAnalyzer;

/**
 * Each analyzer, built from a step's RenbeDexSettings as the workflow builds it, answers a frame
 * with its licence refusal: the licence verifier library is not there, so no licence passes.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyzerLicenceTest {
    private static final String LICENSE = "some-licence";
    /**
     * Exact reason text that each of the four tests expects inside its refusal.
     */
    private static final String REFUSAL = "Licensing library not loaded";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void documentCaptureAnswersWithTheLicenceRejection() throws Exception {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.PASSPORT, LICENSE);
        settings.analysis.document.setExtractionRequirement(RenbeDexSettings.Analysis.Document.ExtractionRequirement.REQUIRED);
        settings.analysis.document.setTrigger(RenbeDexSettings.Analysis.Document.Trigger.AUTO);
        // The controller takes the analysis section and the licence separately, as a workflow step
        // would hand them over.
        DocumentMrzController controller = new DocumentMrzController(context, settings.analysis, settings.getLicense());
        try {
            // runBlocking passes the lambda's continuation to the suspending analyze and blocks
            // the test thread until analyze returns or throws.
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> controller.analyze(nv21Frame(), continuation));
            // Reached only if analyze returned normally, which counts as a failure here.
            fail("a refused licence analyses no frame");
        } catch (AnalysisException e) {
            // The exception data must be a DocumentFailure, or the cast throws and the test fails.
            ScanOutcome.ScanFailure.DocumentFailure failure = (ScanOutcome.ScanFailure.DocumentFailure) e.getData();
            // The rejection must be the License variant carrying exactly the refusal text.
            assertEquals(new DocumentAnalyzer.AnalysisResult.Rejection.License(REFUSAL), failure.getRejection());
        } finally {
            controller.dispose();
        }
    }

    @Test
    public void mrzDetectorAnswersWithTheLicenceRejection() {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.ID_BACK, LICENSE);
        MrzDetector detector = new MrzDetector(settings.getLicense(), MrzDetector.DetectorType.MRZ_DETECTOR);
        // Four corners spanning the whole 8x8 frame, clockwise from the top-left.
        int[][] corners = {{0, 0}, {7, 0}, {7, 7}, {0, 7}};
        assertEquals(new MrzDetector.Result.Rejected.License(REFUSAL), detector.detect(nv21Frame(), corners, 0));
    }

    @Test
    public void faceAnalyzerAnswersWithItsLicenceFailure() throws Exception {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.FACE, LICENSE);
        settings.analysis.face.setTrigger(RenbeDexSettings.Analysis.Face.Trigger.AUTO);
        FaceAnalyzer analyzer = new FaceAnalyzer(settings.analysis.face, settings.getLicense());
        // Unlike the document path, the face analyzer returns its failure instead of throwing.
        assertEquals(new FaceAnalyzer.AnalysisResult.Failure.LicenseFailure(REFUSAL), analyzer.analyze(nv21Frame()));
        analyzer.release();
    }

    @Test
    public void barcodeCaptureAnswersWithItsLicenceError() throws Exception {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.BARCODE, LICENSE);
        settings.analysis.barcode.setTrigger(RenbeDexSettings.Analysis.Barcode.Trigger.AUTO);
        BarcodeAnalyzerAdapter adapter = new BarcodeAnalyzerAdapter(context, settings.analysis.barcode, settings.getLicense());
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> adapter.analyze(nv21Frame(), continuation));
            fail("a refused licence reads no barcode");
        } catch (AnalysisException e) {
            BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError error = ((ScanOutcome.ScanFailure.BarcodeFailure) e.getData()).getError();
            // Checks the type before casting, so a different error variant fails the assertion
            // instead of throwing ClassCastException.
            assertTrue(error instanceof BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError.License);
            assertEquals(REFUSAL, ((BarcodeAnalyzer.BarcodeAnalysis.BarcodeAnalysisError.License) error).getReason());
        } finally {
            adapter.dispose();
        }
    }

    /** A mid-gray 8x8 NV21 frame, as the camera hands it over. */
    private static Frame nv21Frame() {
        // NV21 holds 8×8 = 64 luma bytes plus 32 interleaved chroma bytes, 96 in all.
        byte[] bytes = new byte[8 * 8 * 3 / 2];
        // A value of 128 in the chroma bytes means no colour.
        java.util.Arrays.fill(bytes, (byte) 128);
        // The frame returns the same array on every call and has nothing to release on close.
        return new Frame() {
            @Override public void close() { }
            @Override public byte[] getBytes() { return bytes; }
            @Override public Size getSize() { return new Size(8, 8); }
            @Override public int getFormat() { return ImageFormat.NV21; }
            @Override public int getRotation() { return 90; }
        };
    }
}
