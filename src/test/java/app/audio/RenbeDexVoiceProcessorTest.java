/*
 * setUp fakes a single built-in microphone, grants the audio permission, builds the processor in a
 * resumed activity and collects every emitted result in a list. The first test checks that list
 * right after setUp. The second feeds audio through a static ShadowAudioRecord source, then polls
 * for the expected failure before stopping and clearing that source.
 */
package app.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioSystem;
import android.os.Looper;

import androidx.activity.ComponentActivity;
import androidx.test.core.app.ApplicationProvider;

import com.lanlazo.renbedex.core.MibiData;
import com.lanlazo.renbedex.core.RenbeDexSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.util.ReflectionHelpers;

/**
 * The voice step's processor as the voice screen drives it: built in the screen's activity from the
 * step's settings, its results observed, capture started. The licence cannot be verified here, so
 * the processor answers with its licence failure; the voice SDK refused its licence too, so its
 * engines never load and a recording ends in an initialization failure.
 */
@RunWith(RobolectricTestRunner.class)
public class RenbeDexVoiceProcessorTest {
    /**
     * This is handed to the settings as the step's licence; both tests expect it to be refused.
     */
    private static final String LICENSE = "c29tZS1saWNlbmNl"; // Base64 of "some-licence"
    /**
     * The licence failure must carry exactly this text, because the failure is compared by
     * equality.
     */
    private static final String REFUSAL = "Licensing library not loaded";

    private final Context context = ApplicationProvider.getApplicationContext();
    private ComponentActivity activity;
    private RenbeDexVoiceProcessor processor;
    /**
     * This holds every value the results LiveData emits, in order, as appended by the observer in
     * setUp.
     */
    private final List<RenbeDexVoiceProcessor.VoiceResult> results = new ArrayList<>();

    @Before
    public void setUp() {
        // A built-in microphone recording PCM16 at 16 kHz, and the app may use it.
        // (AudioDeviceInfoBuilder builds output devices: its port is made the built-in input.)
        AudioDeviceInfo mic = AudioDeviceInfoBuilder.newBuilder().build();
        // These fields are written through reflection; if a named field is missing,
        // ReflectionHelpers throws and setUp fails.
        Object port = ReflectionHelpers.getField(mic, "mPort");
        ReflectionHelpers.setField(port, "mType", AudioSystem.DEVICE_IN_BUILTIN_MIC);
        ReflectionHelpers.setField(port, "mSamplingRates", new int[]{16000});
        ReflectionHelpers.setField(port, "mFormats", new int[]{AudioFormat.ENCODING_PCM_16BIT});
        List<AudioDeviceInfo> inputs = new ArrayList<>();
        inputs.add(mic);
        // The AudioManager then lists this one microphone as its only input.
        shadowOf(context.getSystemService(AudioManager.class)).setInputDevices(inputs);
        shadowOf((Application) context).grantPermissions(Manifest.permission.RECORD_AUDIO);

        // setup() drives the activity through create, start and resume, so an observer bound to it
        // is active at once.
        activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        RenbeDexSettings settings = new RenbeDexSettings(RenbeDexSettings.Mode.VOICE, LICENSE);
        settings.getFlowSettings().setFlow(RenbeDexSettings.Voice.SessionType.ENROLLMENT);
        processor = new RenbeDexVoiceProcessor(activity, settings);
        processor.getResults().observe(activity, results::add);
        // Idling runs what the processor posted while it was being built, so the licence failure
        // is already in results before either test runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void endsInTheLicenceFailure() {
        // This expects exactly one result, the licence failure with the refusal text, and nothing
        // else.
        assertEquals(List.of(new RenbeDexVoiceProcessor.VoiceResult.Failure(
                new RenbeDexVoiceProcessor.VoiceResult.Failure.FailureReason.LicenseFailure(REFUSAL))), results);
        processor.stop();
        assertTrue(MibiData.Companion.collectMetadata(context).getJson().contains("Error: License"));
    }

    @Test
    public void recordingWithTheRefusedVoiceSdkEndsInInitializationFailure() throws InterruptedException {
        // This counts the shorts handed to the recorder, which proves that recording actually read
        // audio.
        AtomicInteger samplesRead = new AtomicInteger();
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] audioData, int offsetInShorts, int sizeInShorts, boolean isBlocking) {
                // The source reports every requested short as read but leaves the buffer
                // unchanged.
                samplesRead.addAndGet(sizeInShorts);
                return sizeInShorts;
            }
        });
        processor.start(true);
        RenbeDexVoiceProcessor.VoiceResult.Failure expected = new RenbeDexVoiceProcessor.VoiceResult.Failure(
                RenbeDexVoiceProcessor.VoiceResult.Failure.FailureReason.InitializationFailure.INSTANCE);
        // The loop polls up to 100 times at 50 ms each, about 5 seconds, idling the main looper
        // each round so that posted results reach the list.
        for (int i = 0; i < 100 && !results.contains(expected); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        processor.stop();
        // The source is static, so it is cleared after stopping to keep it from feeding other
        // tests.
        ShadowAudioRecord.clearSource();
        assertTrue(samplesRead.get() > 0);
        // results.toString() is the failure message, so a failed run shows what actually arrived.
        assertTrue(results.toString(), results.contains(expected));
    }
}
