/*
 * Drives the RenbeDex plugin through an AppHost that takes the page's exec calls and the user's
 * actions (permission, camera, press, back), then reads what was sent back and which activity is
 * in front. Each test plays one ordered sequence on its own host, so a permission granted or a
 * camera registered earlier in a test still holds for its later steps. Outcomes are read as ERROR
 * results whose JSON message names a code, with MainActivity in front again.
 */
package ics.plugin.renbedex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.ics.nl.icscardsgermany.AppHost;

import holder.CaptureResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import result.ResultForCordova;

/**
 * The capture jobs from the plugin (RenbeDexPlugin → RenbeDexActivity → RenbeDexWorkflowActivity), played as the
 * page and the user play them. Every analyzer refuses the licence here, so a capture step ends in that refusal,
 * which RenbeDexActivity maps to RENBEDEX_WORKFLOW_COMPANION.
 */
@RunWith(RobolectricTestRunner.class)
public class CaptureJobsTest {
    private static final String CAMERA = "android.permission.CAMERA";
    private final AppHost host = new AppHost();

    @Test
    public void initLibAnswersSuccess() {
        // The list returned by exec must hold exactly one result, whose message is a JSON array
        // with the success object.
        assertEquals("[{\"message\":\"success\"}]", only(host.exec("RenbeDexPlugin", "initLib", "[\"some-licence\"]")).result.getMessage());
    }

    @Test
    public void cameraDeniedOrNoCameraEndsTheCapture() {
        host.exec("RenbeDexPlugin", "initLib", "[\"some-licence\"]");
        host.exec("RenbeDexPlugin", "startCaptureID", "[]");
        // The camera permission is refused before button1 is pressed, so this capture ends with
        // the camera-permission code rather than reaching a step.
        host.permission(CAMERA, false);
        host.press("button1");
        assertError("RENBEDEX_WORKFLOW_CAMERA_PERMISSION");

        // Only a front camera is registered here while the permission is granted, and the driving
        // licence capture is refused as not compatible; ready() registers the back camera too.
        host.permission(CAMERA, true);
        host.camera("front", true);
        host.exec("RenbeDexPlugin", "startCaptureDL", "[]");
        assertError("RENBEDEX_WORKFLOW_DEVICE_NOT_COMPATIBLE");
    }

    @Test
    public void idCaptureRunsEachStepToItsOutcome() {
        // Each skip_button press moves the workflow to its next help screen, so the expected step
        // names follow in order.
        ready();
        host.exec("RenbeDexPlugin", "startCaptureID", "[]");
        assertEquals("RenbeDexWorkflowActivity / Help (ID_FRONT step)", host.front());
        host.press("skip_button");
        assertEquals("RenbeDexWorkflowActivity / Help (ID_BACK step)", host.front());
        host.press("skip_button");
        // No MRZ was read, so the NFC step is skipped.
        assertEquals("RenbeDexWorkflowActivity / Help (FACE step)", host.front());
        host.press("skip_button");
        assertError("RENBEDEX_WORKFLOW_COMPANION");
    }

    @Test
    public void passportCaptureSkipsBarcodeAndNfcWithoutADutchMrz() {
        ready();
        host.exec("RenbeDexPlugin", "startCapturePassport", "[]");
        assertEquals("RenbeDexWorkflowActivity / Help (PASSPORT step)", host.front());
        host.press("skip_button");
        assertEquals("RenbeDexWorkflowActivity / Help (FACE step)", host.front());
        host.press("skip_button");
        assertError("RENBEDEX_WORKFLOW_COMPANION");
    }

    @Test
    public void backCancels() {
        host.exec("RenbeDexPlugin", "initLib", "[\"some-licence\"]");
        host.exec("RenbeDexPlugin", "startCaptureID", "[]");
        // Before ready() has set up the permission and cameras, back gives RENBEDEX_CANCELLED;
        // after it, the same gesture gives the workflow's own cancel code.
        host.back();
        assertError("RENBEDEX_CANCELLED");

        ready();
        host.exec("RenbeDexPlugin", "startCaptureDL", "[]");
        host.back();
        assertError("RENBEDEX_WORKFLOW_CANCELLED");
    }

    @Test
    public void aCaptureEndingWithoutFaceOrErrorTextStillAnswers() {
        host.exec("RenbeDexPlugin", "initLib", "[\"some-licence\"]");
        host.exec("RenbeDexPlugin", "startCaptureID", "[]");
        // The result is put into CaptureResults directly and onActivityResult is called by hand
        // with RESULT_OK and no Intent, so the plugin must still answer although the result holds
        // no face and no error text.
        CaptureResults.Companion.setResult(new ResultForCordova(null, new ArrayList<>(), null, null, null));
        host.pluginManager().getPlugin("RenbeDexPlugin").onActivityResult(2022, Activity.RESULT_OK, null);
        AppHost.Sent last = host.sent().get(host.sent().size() - 1);
        assertEquals("ERROR {\"message\":\"RENBEDEX_WORKFLOW_UNKNOWN_ERROR\"}", last.status() + " " + last.result.getMessage());
    }

    /**
     * Licence, camera permission and both cameras, so a capture gets past the permission and
     * compatibility checks that cameraDeniedOrNoCameraEndsTheCapture trips.
     */
    private void ready() {
        host.exec("RenbeDexPlugin", "initLib", "[\"some-licence\"]");
        host.permission(CAMERA, true);
        host.camera("back", true);
        host.camera("front", true);
    }

    /**
     * Only the last message sent is checked, so earlier answers such as initLib's success do not
     * interfere.
     */
    private void assertError(String code) {
        AppHost.Sent last = host.sent().get(host.sent().size() - 1);
        assertEquals("ERROR", last.status());
        assertEquals("{\"message\":\"" + code + "\"}", last.result.getMessage());
        assertEquals("MainActivity", host.front());
    }

    /**
     * Fails unless exactly one result was sent, then returns it.
     */
    private static AppHost.Sent only(List<AppHost.Sent> sent) {
        assertEquals(1, sent.size());
        return sent.get(0);
    }
}
