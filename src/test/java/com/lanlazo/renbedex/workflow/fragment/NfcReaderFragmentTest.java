package com.lanlazo.renbedex.workflow.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ics.nl.icscardsgermany.AppHost;
import com.lanlazo.renbedex.core.MrzData;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader;
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowActivity;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep;

import java.io.ByteArrayInputStream;
import java.util.List;

import org.bouncycastle.util.encoders.Hex;
import org.jmrtd.lds.icao.DG1File;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNfcAdapter;

/**
 * The NFC step's screen inside the workflow activity (started with its intent factory, as RenbeDexActivity starts
 * it), with a stand-in passport on the reader (AppHost's card). The document steps cannot give an MRZ here (their
 * analyzers refuse the licence), so the step's settings carry it.
 */
@RunWith(RobolectricTestRunner.class)
public class NfcReaderFragmentTest {
    private final AppHost host = new AppHost();

    @Test
    public void readsTheCardOnTheReaderIntoAnNfcSession() throws Exception {
        // It leaves the reader while its files are read: the screen searches again.
        host.card("icao SPECI2021 650310 310802").leaveFieldAfter(12);
        // Without a document step before it, an NFC step that needs the document's MRZ is skipped.
        start(step(null, RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE),
                step(new MrzData("SPECI2021", "650310", "310802", "NLD", "P<", ""), RenbeDexWorkflowStep.Behavior.None.INSTANCE));
        host.press("skip_button");
        assertEquals("RenbeDexWorkflowActivity / Chip reading (NFC step)", host.front());

        host.card("icao SPECI2021 650310 310802");
        List<RenbeDexWorkflowStep.Result> results = RenbeDexWorkflowActivity.Results.get();
        assertError(RenbeDexWorkflowError.CombinedWorkflowSkippedStep.class, results.get(0));
        RenbeDexFinalResult.NfcSession session = (RenbeDexFinalResult.NfcSession) ((RenbeDexWorkflowStep.Result.Success) results.get(1)).getResult();
        RenbeDexNfcReader.ChipData.AuthenticationData data = session.getNfcData().getAuthenticationData();
        assertEquals("SPECI2021", new DG1File(new ByteArrayInputStream(Hex.decode(data.getDataGroups().get("dg1"))))
                .getMRZInfo().getDocumentNumber());
        assertEquals("icao_9303", data.getDataFormat());
        assertTrue(session.getNfcData().getPhoto().length > 0);
        // The licence cannot be verified here (no licence verifier), so it counts as expired.
        assertTrue(session.getLicenseExpired());
        assertEquals("MainActivity", host.front());
    }

    @Test
    public void deviceWithoutNfcEndsTheStepWithItsError() {
        ShadowNfcAdapter.setNfcHardwareExists(false);
        start(step(new MrzData("SPECI2021", "650310", "310802", "NLD", "P<", ""), RenbeDexWorkflowStep.Behavior.None.INSTANCE));
        host.press("skip_button");
        assertError(RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.class, RenbeDexWorkflowActivity.Results.get().get(0));
    }

    private void start(RenbeDexWorkflowStep step, RenbeDexWorkflowStep... steps) {
        host.activity.startActivityForResult(RenbeDexWorkflowActivity.newIntent(host.activity, step, steps, false), 1);
        host.settle();
    }

    private static RenbeDexWorkflowStep step(MrzData mrz, RenbeDexWorkflowStep.Behavior behavior) {
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.NFC, "some-licence");
        settings.nfc.setMrz(mrz);
        // As RenbeDexActivity leaves it: the help screen then shows without asking for the camera.
        settings.analysis.document.setTrigger(RenbeDexSettings.Analysis.Document.Trigger.MANUAL);
        return new RenbeDexWorkflowStep(settings, null, behavior);
    }

    private static void assertError(Class<? extends RenbeDexWorkflowError> error, RenbeDexWorkflowStep.Result result) {
        assertTrue(error.isInstance(((RenbeDexWorkflowStep.Result.Error) result).getErrorResult().getError()));
    }
}
