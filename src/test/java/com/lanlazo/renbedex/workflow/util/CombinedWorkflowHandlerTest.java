/*
 * Checks how CombinedWorkflowHandler picks the step that follows a document step, and what it
 * records for the steps it passes over. Each test builds the handler over document, barcode and
 * NFC in that order, with the shared results list. It takes the document step and records a
 * success carrying a chosen MRZ. Then it asks for the next step; skipped steps appear in results
 * as CombinedWorkflowSkippedStep errors.
 */
package com.lanlazo.renbedex.workflow.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lanlazo.renbedex.core.DocumentExtraction;
import com.lanlazo.renbedex.core.MrzData;
import com.lanlazo.renbedex.core.RenbeDexMibiData;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The step behaviours: the NFC step takes the document's MRZ or is skipped; the barcode step runs for a Dutch MRZ without BSN. */
public class CombinedWorkflowHandlerTest {
    /**
     * JUnit builds a new instance for each test method, so the MRZ written into nfc's settings in
     * one test does not reach another.
     */
    private final RenbeDexWorkflowStep document = step(RenbeDexSettings.Mode.PASSPORT, RenbeDexWorkflowStep.Behavior.None.INSTANCE);
    private final RenbeDexWorkflowStep barcode = step(RenbeDexSettings.Mode.BARCODE, RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE);
    private final RenbeDexWorkflowStep nfc = step(RenbeDexSettings.Mode.NFC, RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE);
    /**
     * The handler appends to this list both the results recorded through it and the skips it
     * makes, in step order.
     */
    private final List<RenbeDexWorkflowStep.Result> results = new ArrayList<>();

    @Test
    public void dutchMrzWithoutBsnRunsTheBarcodeStepAndGivesNfcItsMrz() {
        // Nationality NLD with a last field made only of fillers counts as a Dutch MRZ without a
        // BSN.
        MrzData mrz = new MrzData("NX1234567", "800101", "300101", "NLD", "P", "<<<<<<<<<");
        CombinedWorkflowHandler handler = documentThen(mrz);
        assertSame(barcode, handler.next());
        // The barcode step's own outcome, even a cancel, does not stop the NFC step from
        // following.
        handler.record(new RenbeDexWorkflowStep.Result.Error(new RenbeDexErrorResult(RenbeDexWorkflowError.Cancelled.INSTANCE)));
        assertSame(nfc, handler.next());
        // The handler puts the document's MrzData object itself into the NFC settings, not a copy.
        assertSame(mrz, nfc.getSettings().nfc.getMrz());
    }

    @Test
    public void otherMrzSkipsTheBarcodeStepAndNoMrzSkipsNfc() {
        CombinedWorkflowHandler handler = documentThen(new MrzData("X1234567", "800101", "300101", "DEU", "P", ""));
        assertSame(nfc, handler.next());
        // Index 0 holds the document's success; index 1 is the barcode step, skipped because the
        // nationality is DEU.
        assertSkipped(results.get(1));

        results.clear();
        handler = documentThen(null);
        // With no MRZ, both remaining steps are skipped and next returns null, which leaves three
        // results.
        assertNull(handler.next());
        assertEquals(3, results.size());
        assertSkipped(results.get(1));
        assertSkipped(results.get(2));
    }

    private CombinedWorkflowHandler documentThen(MrzData mrz) {
        CombinedWorkflowHandler handler = new CombinedWorkflowHandler(Arrays.asList(document, barcode, nfc), results, false);
        // Before any result exists, next yields the document step.
        assertSame(document, handler.next());
        // Only the MRZ varies; the rest of the session is empty or null.
        handler.record(new RenbeDexWorkflowStep.Result.Success(new RenbeDexFinalResult.DocumentSession(new byte[0], null,
                new DocumentExtraction(mrz, null, null), null, null, Collections.emptyList(), new RenbeDexMibiData("{}"), false, null)));
        return handler;
    }

    private static void assertSkipped(RenbeDexWorkflowStep.Result result) {
        assertTrue(((RenbeDexWorkflowStep.Result.Error) result).getErrorResult().getError() instanceof RenbeDexWorkflowError.CombinedWorkflowSkippedStep);
    }

    private static RenbeDexWorkflowStep step(RenbeDexSettings.Mode mode, RenbeDexWorkflowStep.Behavior behavior) {
        return new RenbeDexWorkflowStep(new RenbeDexSettings(mode, "some-licence"), null, behavior);
    }
}
