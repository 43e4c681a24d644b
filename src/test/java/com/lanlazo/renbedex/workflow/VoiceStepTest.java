/*
 * Runs a single VOICE workflow step inside RenbeDexWorkflowActivity under Robolectric and checks
 * its screens and recorded result. start registers a built-in microphone input device and builds
 * the step's settings, with the capture screen's settings in prefs. It then launches the activity
 * and idles the main looper. Each test presses skip_button to leave the help screen and reads
 * RenbeDexWorkflowActivity.Results, where the step's outcome appears.
 */
package com.lanlazo.renbedex.workflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.navigation.fragment.NavHostFragment;
import androidx.test.core.app.ApplicationProvider;

import com.ics.nl.icscardsgermany.R;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.fragment.VoiceCaptureFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * A workflow with a VOICE step, started through RenbeDexWorkflowActivity's intent: the voice help, then the voice
 * screen, whose processor refuses the licence (it cannot be verified here); that error is the step's result, which
 * the caller reads from the workflow's results. The device has a microphone (as in RenbeDexVoiceProcessorTest);
 * without one the processor's initialization failure would follow the licence refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceStepTest {
    private static final String PHRASE = "my voice is my password";
    private final Context context = ApplicationProvider.getApplicationContext();

    @Test
    public void voiceStepShowsHelpThenVoiceScreenAndEndsInTheLicenceRefusal() {
        RenbeDexWorkflowActivity activity = start(new VoiceCaptureFragment.Settings(PHRASE));
        // The first destination is the help screen, and its text view is the first child of
        // frame_layout.
        assertEquals("Help", destination(activity));
        TextView help = (TextView) ((FrameLayout) activity.findViewById(R.id.frame_layout)).getChildAt(0);
        assertEquals(context.getString(R.string.renbedex_help_voice), help.getText().toString());

        // The click posts work to the main looper, which is idled before the destination is
        // checked.
        activity.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Voice capture", destination(activity));
        assertEquals(PHRASE, ((TextView) activity.findViewById(R.id.voice_phrase)).getText().toString());
        // The licence error is the only result, yet the activity still finishes with RESULT_OK.
        // The error travels in Results, not in the result code.
        assertEquals(List.of(new RenbeDexWorkflowStep.Result.Error(new RenbeDexErrorResult(
                new RenbeDexWorkflowError.License("Licensing library not loaded")))), RenbeDexWorkflowActivity.Results.get());
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void withoutItsPhraseTheVoiceStepEndsInMissingRequirement() {
        // With a null phrase, the step's one result is MissingRequirement rather than the licence
        // refusal.
        RenbeDexWorkflowActivity activity = start(new VoiceCaptureFragment.Settings(null));
        activity.findViewById(R.id.skip_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        List<RenbeDexWorkflowStep.Result> results = RenbeDexWorkflowActivity.Results.get();
        assertEquals(1, results.size());
        assertTrue(((RenbeDexWorkflowStep.Result.Error) results.get(0)).getErrorResult().getError()
                instanceof RenbeDexWorkflowError.Voice.MissingRequirement);
    }

    private RenbeDexWorkflowActivity start(VoiceCaptureFragment.Settings screen) {
        // The port's fields are set by reflection to describe a built-in microphone at 16000 Hz
        // with 16-bit PCM.
        AudioDeviceInfo mic = AudioDeviceInfoBuilder.newBuilder().build();
        Object port = ReflectionHelpers.getField(mic, "mPort");
        ReflectionHelpers.setField(port, "mType", AudioSystem.DEVICE_IN_BUILTIN_MIC);
        ReflectionHelpers.setField(port, "mSamplingRates", new int[]{16000});
        ReflectionHelpers.setField(port, "mFormats", new int[]{AudioFormat.ENCODING_PCM_16BIT});
        // The device is registered on the shadow AudioManager before the activity starts, so it is
        // there when the voice step initializes.
        shadowOf(context.getSystemService(AudioManager.class)).setInputDevices(List.of(mic));
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.VOICE, "c29tZS1saWNlbmNl"); // Base64
        settings.getFlowSettings().setFlow(RenbeDexSettings.Voice.SessionType.ENROLLMENT);
        // The capture screen's settings are stored in prefs under the label string of its
        // navigation destination. The shown phrase proves the screen receives them from there.
        settings.prefs.put(context.getString(R.string.renbedexWorkflowVoiceFlowVoiceCaptureFragmentLabel), screen);
        RenbeDexWorkflowStep step = new RenbeDexWorkflowStep(settings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE);
        // setup() takes the activity through create, start and resume. The idle that follows runs
        // the navigation posted during those calls.
        RenbeDexWorkflowActivity activity = Robolectric.buildActivity(RenbeDexWorkflowActivity.class,
                RenbeDexWorkflowActivity.newIntent(context, step, new RenbeDexWorkflowStep[0], false)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String destination(RenbeDexWorkflowActivity activity) {
        // The primary navigation fragment is the NavHostFragment, and the label of its current
        // destination names the screen.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return String.valueOf(host.getNavController().getCurrentDestination().getLabel());
    }
}
