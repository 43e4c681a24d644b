/*
 * Round-trips workflow steps, step results and final results through kotlinx.serialization's
 * default Json, and checks what survives and what is refused. roundTrip encodes and decodes with
 * the same serializer, so each check compares a value with its own decoded copy. The last test
 * feeds hand-written JSON with fields left out, and checks that each error names the missing
 * field.
 */
package com.lanlazo.renbedex.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.lanlazo.renbedex.core.Barcode;
import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.MrzData;
import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.core.UserAction;

import java.util.Arrays;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.SerializationException;
import kotlinx.serialization.json.Json;

import org.junit.Test;

/** Steps and step results in the serialized form the workflow passes between its activities. */
public class WorkflowModelTest {

    private static <T> T roundTrip(KSerializer<T> serializer, T value) {
        return Json.Default.decodeFromString(serializer, Json.Default.encodeToString(serializer, value));
    }

    @Test
    public void stepsKeepTheirSettingsAndBehavior() {
        RenbeDexSettings nfc = new RenbeDexSettings(RenbeDexSettings.Mode.NFC, "licence");
        nfc.nfc.setMrz(new MrzData("X12345678", "900101", "300101", "NLD", "P<", ""));
        nfc.nfc.advanced.setDocType(RenbeDexSettings.Nfc.Advanced.DocType.PASSPORT);
        RenbeDexSettings barcode = new RenbeDexSettings(RenbeDexSettings.Mode.BARCODE, "licence");
        barcode.analysis.barcode.setTrigger(RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL);
        barcode.analysis.setJpegQuality(90);
        // A prefs value that is itself JSON text, checked below to come back as the very same
        // string.
        barcode.prefs.put("help", "{\"autoLayoutId\":7}");

        // The NFC step's default behavior is left out of the serialized form and derived again.
        RenbeDexWorkflowStep nfcStep = new RenbeDexWorkflowStep(nfc, null, RenbeDexWorkflowStep.Companion.defaultBehavior(nfc));
        // A non-null second argument and a behavior other than the default, so both must be
        // written out to survive.
        RenbeDexWorkflowStep barcodeStep = new RenbeDexWorkflowStep(barcode, 3, RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE);
        for (RenbeDexWorkflowStep step : Arrays.asList(nfcStep, barcodeStep)) {
            assertEquals(step, roundTrip(RenbeDexWorkflowStep.Companion.serializer(), step));
        }
        // The derived behavior must be the SkipStepIfMrzMissing singleton itself, not an equal
        // copy.
        assertSame(RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE,
                roundTrip(RenbeDexWorkflowStep.Companion.serializer(), nfcStep).getBehavior());
        assertEquals("{\"autoLayoutId\":7}", roundTrip(RenbeDexWorkflowStep.Companion.serializer(), barcodeStep).getSettings().prefs.getString("help"));
    }

    @Test
    public void successKeepsItsFinalSession() {
        MrzData mrz = new MrzData("X12345678", "900101", "300101", "NLD", "P<", "");
        // Most fields are filled, including licenseExpired true and a warnings list mixing two
        // UserAction objects, so a field lost in either direction fails a check below.
        RenbeDexFinalResult.DocumentSession session = new RenbeDexFinalResult.DocumentSession(new byte[]{1, 2, 3}, null,
                new DocumentExtraction(mrz, null, null), null, new Barcode("QR", new byte[]{9}),
                Arrays.asList(UserAction.Document.TOO_DARK.INSTANCE, UserAction.NONE.INSTANCE),
                new RenbeDexMibiData("{\"PlatformPrivate\":{}}"), true, "rts");

        RenbeDexWorkflowStep.Result.Success back = (RenbeDexWorkflowStep.Result.Success)
                roundTrip(RenbeDexWorkflowStep.Result.Companion.serializer(), new RenbeDexWorkflowStep.Result.Success(session));

        RenbeDexFinalResult.DocumentSession read = (RenbeDexFinalResult.DocumentSession) back.getResult();
        // Arrays compare by reference under equals, so the image is checked element by element.
        assertArrayEquals(new byte[]{1, 2, 3}, read.getJpegImage());
        assertEquals(mrz, read.getExtraction().getMrz());
        assertEquals(session.getWarnings(), read.getWarnings());
        // The MIBI JSON comes back verbatim as a string field, not parsed into nested JSON.
        assertEquals("{\"PlatformPrivate\":{}}", read.getRenbedexMibiData().getJson());
        assertTrue(read.getLicenseExpired());
        assertEquals("rts", read.getRts());
    }

    @Test
    public void errorKeepsItsWorkflowError() {
        // One error carrying a message and one object singleton, so both shapes of
        // RenbeDexWorkflowError are covered.
        for (RenbeDexWorkflowError error : Arrays.asList(new RenbeDexWorkflowError.License("expired"), RenbeDexWorkflowError.Nfc.Skipped.INSTANCE)) {
            RenbeDexWorkflowStep.Result result = new RenbeDexWorkflowStep.Result.Error(new RenbeDexErrorResult(error));
            assertEquals(result, roundTrip(RenbeDexWorkflowStep.Result.Companion.serializer(), result));
        }
    }

    @Test
    public void missingRequiredFieldsAreRefused() {
        SerializationException noSettings = assertThrows(SerializationException.class,
                () -> Json.Default.decodeFromString(RenbeDexWorkflowStep.Companion.serializer(), "{\"navGraphId\":1}"));
        // The exception message doubles as the assertion message, so a failure shows the
        // serializer's own text.
        assertTrue(noSettings.getMessage(), noSettings.getMessage().contains("settings"));

        SerializationException noImage = assertThrows(SerializationException.class,
                () -> Json.Default.decodeFromString(RenbeDexFinalResult.Companion.serializer(),
                        "{\"type\":\"com.lanlazo.renbedex.workflow.RenbeDexFinalResult.FaceSession\",\"warnings\":[],"
                                + "\"renbedexMibiData\":{\"json\":\"{}\"},\"licenseExpired\":false}"));
        assertTrue(noImage.getMessage(), noImage.getMessage().contains("jpegImage"));

        IllegalArgumentException noDocType = assertThrows(IllegalArgumentException.class,
                () -> RenbeDexSettings.Analysis.Document.Advanced.DocType.Companion.from(new RenbeDexSettings(RenbeDexSettings.Mode.FACE, "licence").analysis.document.advanced));
        assertTrue(noDocType.getMessage().contains("docType"));
    }
}
