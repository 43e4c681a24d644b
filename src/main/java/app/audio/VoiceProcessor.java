/*
 * Wraps a voice SDK to analyse 16-bit PCM audio for voice activity. initialize applies the decoded
 * license, locates media data and loads an SNR computer plus a speech-summary engine and stream;
 * only when all of these succeed is the processor marked ready. processSamples then feeds each
 * chunk to the stream and returns either a Failure with a reason or a Processed result. A
 * Processed carries accumulated speech and total lengths, a gain-scaled amplitude, and at most one
 * voice-started and one voice-ended event per utterance. The voiceStarted and voiceEnded flags
 * carry that utterance state between calls; reset clears them and the stream, while release closes
 * the engines and marks the processor closed.
 */
package app.audio;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.lanlazo.renbedex.core.LicenseException;
import com.lanlazo.renbedex.core.RenbeDexSettings;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;
import kotlin.text.Charsets;
import media.MediaDataLoader;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Objects;

import net.idrnd.android.extra.RenbeDexLicense;
import net.idrnd.voicesdk.common.VoiceSdkEngineException;
import net.idrnd.voicesdk.media.SNRComputer;
import net.idrnd.voicesdk.media.SpeechEvent;
import net.idrnd.voicesdk.media.SpeechSummaryEngine;
import net.idrnd.voicesdk.media.SpeechSummaryStream;

public final class VoiceProcessor {

    /**
     * Application context taken in the constructor, so the processor does not keep a shorter-lived
     * context such as an Activity alive; MediaDataLoader receives it.
     */
    private final Context context;

    /**
     * Supplies the thresholds that BiometricSupport.toMillis turns into the background-length
     * limit for ending an utterance in processSamples.
     */
    private final RenbeDexSettings.Voice settings;

    /**
     * Decoded license text handed to setLicense at the start of loadEngines; the encoded form is
     * not kept.
     */
    private final String license;

    /**
     * Set by initialize before the engines load, because createStream, the SNR and speech-summary
     * calls and the event timestamps all read it.
     */
    private int sampleRate;

    /**
     * True only after loadEngines reports that the license, media data and both engines loaded;
     * processSamples refuses work while false, and release sets it false.
     */
    private boolean initialized;

    /**
     * Set by release and never cleared here; once true, reset skips the stream and release skips
     * closing, so release closes the engines at most once.
     */
    private boolean closed;

    /**
     * Utterance flags: voiceStarted limits the start event to one per utterance and is required
     * before any end event, while voiceEnded stops further end events. Both are cleared by reset
     * and release.
     */
    private boolean voiceStarted;

    private boolean voiceEnded;

    private SNRComputer snrComputer;

    private SpeechSummaryEngine speechSummaryEngine;

    /**
     * Stateful stream created from speechSummaryEngine at the stored sample rate; it accumulates
     * every chunk passed to processSamples until reset.
     */
    private SpeechSummaryStream speechSummaryStream;

    public VoiceProcessor(Context context, RenbeDexSettings.Voice settings, String license) {
        this.settings = settings;
        // The license arrives Base64-encoded; android.util.Base64.decode throws
        // IllegalArgumentException on malformed input, so construction fails at this point.
        byte[] decoded = Base64.decode(license, Base64.DEFAULT);
        this.license = new String(decoded, Charsets.UTF_8);
        this.context = context.getApplicationContext();
    }

    public final void reset() {
        if (!closed) {
            // Resetting the stream discards its accumulated totals and events, so the next
            // processSamples call starts a fresh utterance; the null check covers a stream that
            // was never created.
            SpeechSummaryStream it = this.speechSummaryStream;
            if (it != null) {
                it.reset();
            }
        }

        // Clearing both flags lets the next voice found in the stream produce a new VoiceStarted
        // and later a new VoiceEnded.
        this.voiceStarted = false;
        this.voiceEnded = false;
    } // end of reset

    public final void release() {
        // Closing only when initialized avoids fields that a failed load left unset or already
        // closed; the closed check keeps a second release from closing again.
        if (!this.closed && this.initialized) {
            this.snrComputer.close();
            this.speechSummaryStream.close();
            this.speechSummaryEngine.close();
        }

        this.voiceStarted = false;
        this.voiceEnded = false;
        this.initialized = false;
        // After this, processSamples returns NotInitialized and reset no longer touches the
        // stream.
        this.closed = true;
    } // end of release

    public final void initialize(int sampleRate) throws LicenseException {
        // The rate must be stored before loadEngines, since loadSpeechSummary creates the stream
        // with it. A LicenseException from either engine load propagates; any other failure leaves
        // initialized false.
        this.sampleRate = sampleRate;
        this.initialized = this.loadEngines();
    }

    public final ProcessResult processSamples(short[] pcm16Samples) {
        // Checks run in order: a processor that is not ready reports NotInitialized even for an
        // empty array, and only after that is an empty array reported as EmptyInput without
        // reaching the stream.
        if (!this.initialized) {
            return new ProcessResult.Failure(ProcessResult.Failure.FailureReason.NotInitialized.INSTANCE);
        }

        if (pcm16Samples.length == 0) {
            return new ProcessResult.Failure(ProcessResult.Failure.FailureReason.EmptyInput.INSTANCE);
        }

        try {
            // Samples are appended to the stream, so the lengths read next are totals for the
            // whole utterance since the last reset, not for this chunk alone.
            this.speechSummaryStream.addSamples(pcm16Samples);

            float totalLength = this.speechSummaryStream.getTotalSpeechInfo().getTotalLengthMs();

            float speechLength = this.speechSummaryStream.getTotalSpeechInfo().getSpeechLengthMs();

            // Background length is read after this chunk is added; it is compared below against
            // the configured limit to detect the end of speech.
            float backgroundLength = this.speechSummaryStream.getCurrentBackgroundLength();

            // Called before the end check, so a chunk that first reveals voice can set
            // voiceStarted and, if enough speech and trailing background already exist, also yield
            // the end event in the same result.
            ProcessResult.Processed.VoiceEvent.VoiceStarted voiceStartedEvent = this.buildVoiceStartedEvent(this.speechSummaryStream);
            ProcessResult.Processed.VoiceEvent.VoiceEnded voiceEndedEvent;

            // An end needs a started, not yet ended utterance with over 500 ms of accumulated
            // speech, then background longer than the configured limit. Example: speech 620 ms and
            // background 900 ms against a 700 ms limit ends it; speech 480 ms never does, whatever
            // the background.
            boolean endSpeechRequirement = this.voiceStarted && !this.voiceEnded && speechLength > 500.0F;
            if (endSpeechRequirement && backgroundLength > BiometricSupport.toMillis(this.settings.getThresholds())) {
                // Set before building the event, so if the lookup returns null the call fails with
                // ProcessingError, yet voiceEnded stays true and no later call tries the end again
                // until reset.
                this.voiceEnded = true;

                voiceEndedEvent = this.buildVoiceEndedEvent(this.speechSummaryStream);
                if (voiceEndedEvent == null) {
                    return new ProcessResult.Failure(ProcessResult.Failure.FailureReason.ProcessingError.INSTANCE);
                }
            } else voiceEndedEvent = null;

            // The casts truncate toward zero, so 1234.9 ms becomes 1234.
            int speechLengthMs = (int) speechLength;
            int totalLengthMs = (int) totalLength;

            List<SpeechEvent> speechEvents = this.speechSummaryStream.getSpeechEvents();

            boolean hasVoice = false;
            // A List is always a Collection, so this only skips the scan when the list is empty,
            // leaving hasVoice false.
            if (!(speechEvents instanceof Collection) || !speechEvents.isEmpty()) {
                for (SpeechEvent event : speechEvents) {
                    if (event.getIsVoice()) {
                        hasVoice = true;
                        break;
                    }
                }
            }

            // hasVoice decides whether a quiet amplitude is retried with the higher gain; the
            // amplitude describes this chunk only, unlike the two lengths.
            float currentAverageAmplitude = this.computeAverageAmplitude(pcm16Samples, hasVoice, GainMode.DEFAULT);

            return new ProcessResult.Processed(new ProcessResult.Processed.SpeechSummary(speechLengthMs, totalLengthMs, currentAverageAmplitude), voiceStartedEvent, voiceEndedEvent);
        } catch (VoiceSdkEngineException e) {
            Log.e("VoiceProcessor", "Unable to process the voice sample", e);
            return new ProcessResult.Failure(ProcessResult.Failure.FailureReason.ProcessingError.INSTANCE);
        }
    }

    public final float computeSnr(short[] pcm16Samples) {
        float snr;
        try {
            // Analyses just this buffer at the stored rate, independent of the stream; an engine
            // error is logged and reported as 0.0.
            snr = this.snrComputer.compute(pcm16Samples, this.sampleRate);
        } catch (VoiceSdkEngineException e) {
            Log.e("VoiceProcessor", "Unable to compute SNR", e);
            snr = 0.0F;
        }

        return snr;
    }

    public final int computeSpeechLength(short[] pcm16Samples) {
        int speechLengthMs;
        try {
            // Uses the engine's one-shot summary rather than the stream, so no utterance state
            // changes; roundToInt rounds to nearest, so 1234.6 ms gives 1235, unlike the
            // truncation in processSamples.
            speechLengthMs = MathKt.roundToInt(this.speechSummaryEngine.getSpeechSummary(pcm16Samples, this.sampleRate).getSpeechInfo().getSpeechLengthMs());
        } catch (VoiceSdkEngineException e) {
            Log.e("VoiceProcessor", "Unable to compute speech length", e);
            speechLengthMs = 0;
        }

        return speechLengthMs;
    }

    // Average of the gain-scaled sample magnitudes, normalized to [0, 1]; retried with the
    // higher gain when voice is present but the result is quiet.
    private final float computeAverageAmplitude(short[] pcm16Samples, boolean hasVoice, GainMode gainMode) {
        // Returning early avoids dividing by a zero length below.
        if (pcm16Samples.length == 0) {
            return 0.0F;
        }

        // Converts decibels to a linear factor as 10^(dB/20): DEFAULT's 25 dB gives about 17.78,
        // and HIGH's 50 dB about 316.2.
        double pow10 = Math.pow(10.0, (double) gainMode.getThresholdDb() / (double) 20);
        int sumAbsAmplitudes = 0;
        for (short pcm16Sample : pcm16Samples) {
            int abs = Math.abs(pcm16Sample);
            // Each scaled magnitude is truncated, then capped at 32767, so loud samples saturate.
            // Example with DEFAULT: 1000 scales to 17782, while 3000 scales to 53348 and is capped
            // at 32767.
            int maxVolume = (int) ((double) abs * pow10);
            sumAbsAmplitudes += RangesKt.coerceAtMost(maxVolume, 32767);
        }

        // The sum is divided by the count in integer arithmetic before the float division by
        // 32767. Continuing the example: (17782 + 32767) / 2 = 25274, and 25274 / 32767 ≈ 0.771.
        float result = (float) (sumAbsAmplitudes / pcm16Samples.length) / (float) 32767;

        // Only voiced, quiet chunks are retried, and the HIGH pass never retries again, so the
        // recursion goes one level at most. Example: every sample at 100 gives 1778 / 32767 ≈
        // 0.054 with DEFAULT, below 0.1, so the HIGH pass gives 31622 / 32767 ≈ 0.965.
        if (hasVoice && result < 0.1F && gainMode != GainMode.HIGH) {
            result = this.computeAverageAmplitude(pcm16Samples, hasVoice, GainMode.HIGH);
        }

        return result;
    }

    private final boolean loadEngines() throws LicenseException {
        // Returns true only when the license is set, the media data is found and both engines
        // load. Each failing step returns false, except license messages from engine construction,
        // which surface as LicenseException.
        boolean result = false;

        try {
            // Any exception from setLicense ends as a false return rather than a LicenseException.
            RenbeDexLicense.setLicense(this.license);
        } catch (Exception e) {
            return result;
        }

        Object mediaDataResult;
        // kotlin.Result.constructor-impl and isFailure-impl have JVM names Java cannot call, so
        // their inline bodies (identity, instanceof Result.Failure) are written out.
        // Any Throwable from the loader, errors included, is caught here, so loading problems
        // never leave this method as exceptions.
        try {
            MediaDataLoader loader = new MediaDataLoader(this.context);
            mediaDataResult = loader.load();
        } catch (Throwable throwable) {
            mediaDataResult = ResultKt.createFailure(throwable);
        }

        // On success the result holds the loader's value itself, so it is cast to File; a failure
        // wrapper becomes null, and loading stops with false.
        File mediaData = (File) (mediaDataResult instanceof Result.Failure ? null : mediaDataResult);
        // The SNR computer loads first; if it fails, nothing else is created and the method
        // returns false.
        if (mediaData != null && this.loadSnrComputer(mediaData)) {
            boolean speechLoaded = false;
            try {
                speechLoaded = this.loadSpeechSummary(mediaData);
            } finally {
                if (!speechLoaded) {
                    this.snrComputer.close();
                }
            }
            result = speechLoaded;
        }

        return result;
    }

    private final boolean loadSnrComputer(File mediaData) throws LicenseException {
        boolean result = false;

        try {
            // The model path is the media_init_data/snr_computer entry under the loaded media
            // directory.
            SNRComputer computer = new SNRComputer((new File(mediaData, "media_init_data/snr_computer")).toString());
            this.snrComputer = computer;
            result = true;
        } catch (Exception e) {
            Log.e("VoiceProcessor", "SNRComputer failed to load!", e);
            // Only the four license messages checked by isLicenseError are rethrown, carrying the
            // original message; any other load error is logged and reported as false.
            if (this.isLicenseError(e)) {
                String message = e.getMessage();
                throw new LicenseException(message);
            }
        }

        return result;
    }

    private final boolean loadSpeechSummary(File mediaData) throws LicenseException {
        boolean result = false;
        // Declared outside the try so the catch can close an engine whose createStream call
        // failed.
        SpeechSummaryEngine engine = null;

        try {
            engine = new SpeechSummaryEngine((new File(mediaData, "media_init_data/speech_summary")).toString());
            this.speechSummaryEngine = engine;
            // The stream is created at the rate stored by initialize and then holds the utterance
            // state that processSamples accumulates.
            SpeechSummaryStream stream = engine.createStream(this.sampleRate);
            this.speechSummaryStream = stream;
            result = true;
        } catch (Exception e) {
            Log.e("VoiceProcessor", "SpeechSummaryEngine/Stream failed to load!", e);
            // engine is still null when its constructor threw, so only an engine that was actually
            // constructed gets closed.
            if (engine != null) {
                engine.close();
            }
            if (this.isLicenseError(e)) {
                String message = e.getMessage();
                throw new LicenseException(message);
            }
        }

        return result;
    }

    private final ProcessResult.Processed.VoiceEvent.VoiceStarted buildVoiceStartedEvent(SpeechSummaryStream speechSummaryStream) {
        // Returns null once an utterance has started, so at most one VoiceStarted is reported
        // until reset.
        if (this.voiceStarted) {
            return null;
        }

        // Scans the whole accumulated summary, not just the latest chunk, so the first voice event
        // can lie in earlier audio.
        SpeechEvent[] found = speechSummaryStream.getTotalSpeechSummary().getSpeechEvents();

        SpeechEvent firstVoiceEvent = null;
        for (SpeechEvent event : found) {
            if (event.getIsVoice()) {
                firstVoiceEvent = event;
                break;
            }
        }

        if (firstVoiceEvent == null) {
            return null;
        }

        // The flag is set only when a voice event exists, so calls without voice keep looking in
        // later chunks.
        this.voiceStarted = true;
        // index comes from WavEncoder.bytesForDuration applied to the start time and the stored
        // sample rate; time is the start time cast to int, dropping any fraction.
        return new ProcessResult.Processed.VoiceEvent.VoiceStarted(
                new ProcessResult.Processed.VoiceEvent.Timestamp(
                        WavEncoder.INSTANCE.bytesForDuration(firstVoiceEvent.getAudioInterval().getStartTime(), this.sampleRate),
                        (int) firstVoiceEvent.getAudioInterval().getStartTime()
                )
        );
    }

    private final ProcessResult.Processed.VoiceEvent.VoiceEnded buildVoiceEndedEvent(SpeechSummaryStream speechSummaryStream) {
        // Like the start event, the chosen event must be voice. A null from the
        // lookup yields null, which processSamples reports as ProcessingError.
        SpeechEvent[] found = speechSummaryStream.getTotalSpeechSummary().getSpeechEvents();

        SpeechEvent lastVoiceEvent = null;
        // Walks backwards so the last voice event in the accumulated summary is chosen; its end
        // time marks where speech stopped before the trailing background.
        for (int i = found.length - 1; i >= 0; i--) {
            if (found[i].getIsVoice()) {
                lastVoiceEvent = found[i];
                break;
            }
        }
        if (lastVoiceEvent == null) return null;

        // Built like the start timestamp, but from the interval's end time.
        return new ProcessResult.Processed.VoiceEvent.VoiceEnded(
                new ProcessResult.Processed.VoiceEvent.Timestamp(
                        WavEncoder.INSTANCE.bytesForDuration(lastVoiceEvent.getAudioInterval().getEndTime(), this.sampleRate),
                        (int) lastVoiceEvent.getAudioInterval().getEndTime()
                )
        );
    }

    private final boolean isLicenseError(Exception exception) {
        // A null message is never a license error. Matching is exact and case-sensitive, so any
        // extra text in the message makes it an ordinary load failure.
        String message = exception.getMessage();
        return (message != null && (
                message.equals("Application Package Invalid")
                || message.equals("Feature Invalid")
                || message.equals("License Signature Invalid")
                || message.equals("License Disabled"))
        );
    }

    /**
     * Result type of processSamples; the private constructor means only the nested Failure and
     * Processed can extend it, so callers can branch on those two.
     */
    public abstract static class ProcessResult {

        private ProcessResult() { }

        public static final class Failure extends ProcessResult {

            /**
             * Holds one of the singleton reasons; each reason class has a private constructor and
             * a single INSTANCE, so the identity-based equality that Objects.equals falls back to
             * is enough.
             */
            private final FailureReason error;

            public final FailureReason getError() {
                return this.error;
            } // end of getError

            public Failure(FailureReason error) {
                super();
                this.error = error;
            }

            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof Failure)) return false;
                Failure failure = (Failure) other;
                if (!Objects.equals(this.error, failure.error)) return false;
                return true;
            } // end of equals

            public int hashCode() {
                return this.error.hashCode();
            } // end of hashCode

            public String toString() {
                return "Failure(error=" + this.error + ')';
            } // end of toString

            /**
             * Sealed to exactly three reasons: NotInitialized before a successful initialize or
             * after release, EmptyInput for a zero-length array, and ProcessingError for an engine
             * error or a missing end event.
             */
            public abstract static sealed class FailureReason permits FailureReason.NotInitialized, FailureReason.EmptyInput, FailureReason.ProcessingError {

                private FailureReason() { } // end of FailureReason

                public static final class NotInitialized extends FailureReason {

                    public static final NotInitialized INSTANCE = new NotInitialized();

                    private NotInitialized() {
                        super();
                    }

                } // end of NotInitialized

                public static final class EmptyInput extends FailureReason {

                    public static final EmptyInput INSTANCE = new EmptyInput();

                    private EmptyInput() {
                        super();
                    }

                } // end of EmptyInput

                public static final class ProcessingError extends FailureReason {

                    public static final ProcessingError INSTANCE = new ProcessingError();

                    private ProcessingError() {
                        super();
                    }

                } // end of ProcessingError

            } // end of FailureReason

        } // end of Failure

        public static final class Processed extends ProcessResult {

            /**
             * The summary is always set by processSamples; each event field is null unless this
             * call produced that event, which equals and hashCode account for.
             */
            private final Processed.SpeechSummary summary;

            private final Processed.VoiceEvent.VoiceStarted voiceStartedEvent;

            private final Processed.VoiceEvent.VoiceEnded voiceEndedEvent;

            public final Processed.SpeechSummary getSummary() {
                return this.summary;
            } // end of getSummary

            public final Processed.VoiceEvent.VoiceStarted getVoiceStartedEvent() {
                return this.voiceStartedEvent;
            } // end of getVoiceStartedEvent

            public final Processed.VoiceEvent.VoiceEnded getVoiceEndedEvent() {
                return this.voiceEndedEvent;
            } // end of getVoiceEndedEvent

            public Processed(Processed.SpeechSummary summary, Processed.VoiceEvent.VoiceStarted voiceStartedEvent, Processed.VoiceEvent.VoiceEnded voiceEndedEvent) {
                super();
                this.summary = summary;
                this.voiceStartedEvent = voiceStartedEvent;
                this.voiceEndedEvent = voiceEndedEvent;
            }

            public boolean equals(Object other) {
                if (this == other) return true;
                if (!(other instanceof Processed)) return false;

                Processed processed = (Processed) other;
                if (!Objects.equals(this.summary, processed.summary)) return false;
                if (!Objects.equals(this.voiceStartedEvent, processed.voiceStartedEvent)) return false;
                if (!Objects.equals(this.voiceEndedEvent, processed.voiceEndedEvent)) return false;

                return true;
            } // end of equals

            public int hashCode() {
                int result = this.summary.hashCode();
                // Null events hash as 0, in line with Objects.equals treating two nulls as equal.
                result = 31 * result + (this.voiceStartedEvent == null ? 0 : this.voiceStartedEvent.hashCode());
                result = 31 * result + (this.voiceEndedEvent == null ? 0 : this.voiceEndedEvent.hashCode());
                return result;
            } // end of hashCode

            public String toString() {
                return "Processed(summary=" + this.summary
                        + ", voiceStartedEvent=" + this.voiceStartedEvent
                        + ", voiceEndedEvent=" + this.voiceEndedEvent
                        + ')';
            } // end of toString

            /**
             * Base for the two events; the private constructor limits subclasses to VoiceStarted
             * and VoiceEnded.
             */
            public abstract static class VoiceEvent {

                private VoiceEvent() { }

                public static final class VoiceStarted extends Processed.VoiceEvent {

                    private final ProcessResult.Processed.VoiceEvent.Timestamp timestamp;

                    public VoiceStarted(ProcessResult.Processed.VoiceEvent.Timestamp timestamp) {
                        super();
                        this.timestamp = timestamp;
                    }

                    public boolean equals(Object other) {
                        if (this == other) return true;
                        if (!(other instanceof VoiceStarted)) return false;

                        VoiceStarted started = (VoiceStarted) other;
                        if (!Objects.equals(this.timestamp, started.timestamp)) return false;

                        return true;
                    } // end of equals

                    public int hashCode() {
                        return this.timestamp.hashCode();
                    } // end of hashCode

                    public String toString() {
                        return "VoiceStarted(timestamp=" + this.timestamp + ')';
                    }

                } // end of VoiceStarted

                public static final class VoiceEnded extends Processed.VoiceEvent {

                    private final ProcessResult.Processed.VoiceEvent.Timestamp timestamp;

                    public VoiceEnded(ProcessResult.Processed.VoiceEvent.Timestamp timestamp) {
                        super();
                        this.timestamp = timestamp;
                    }

                    public boolean equals(Object other) {
                        if (this == other) return true;
                        if (!(other instanceof VoiceEnded)) return false;
                        VoiceEnded ended = (VoiceEnded) other;
                        if (!Objects.equals(this.timestamp, ended.timestamp)) return false;
                        return true;
                    } // end of equals

                    public int hashCode() {
                        return this.timestamp.hashCode();
                    } // end of hashCode

                    public String toString() {
                        return "VoiceEnded(timestamp=" + this.timestamp + ')';
                    }

                } // end of VoiceEnded

                public static final class Timestamp {

                    /**
                     * Value from WavEncoder.bytesForDuration for the event time and sample rate.
                     */
                    private final int index;

                    /**
                     * Event time from the SDK interval, truncated to int.
                     */
                    private final int time;

                    public Timestamp(int index, int time) {
                        this.index = index;
                        this.time = time;
                    }

                    public boolean equals(Object other) {
                        if (this == other) return true;
                        if (!(other instanceof Timestamp)) return false;
                        Timestamp timestamp = (Timestamp) other;
                        if (this.index != timestamp.index) return false;
                        if (this.time != timestamp.time) return false;
                        return true;
                    } // end of equals

                    public int hashCode() {
                        int result = Integer.hashCode(this.index);
                        result = 31 * result + Integer.hashCode(this.time);
                        return result;
                    } // end of hashCode

                    public String toString() {
                        return "Timestamp(index=" + this.index + ", time=" + this.time + ')';
                    }

                } // end of Timestamp

            } // end of VoiceEvent

            public static final class SpeechSummary {

                /**
                 * Whole-utterance speech length since the last stream reset, truncated from the
                 * SDK's float.
                 */
                private final int accumulatedSpeechLength;

                /**
                 * Whole-utterance total length since the last stream reset, truncated the same
                 * way.
                 */
                private final int accumulatedTotalLength;

                /**
                 * Amplitude of the latest chunk only, in the range 0 to 1 after gain scaling and
                 * capping.
                 */
                private final float currentAverageAmplitude;

                public final float getCurrentAverageAmplitude() {
                    return this.currentAverageAmplitude;
                } // end of getCurrentAverageAmplitude

                public SpeechSummary(int accumulatedSpeechLength, int accumulatedTotalLength, float currentAverageAmplitude) {
                    super();
                    this.accumulatedSpeechLength = accumulatedSpeechLength;
                    this.accumulatedTotalLength = accumulatedTotalLength;
                    this.currentAverageAmplitude = currentAverageAmplitude;
                }

                public boolean equals(Object other) {
                    if (this == other) return true;
                    if (!(other instanceof SpeechSummary)) return false;
                    SpeechSummary summary = (SpeechSummary) other;
                    if (this.accumulatedSpeechLength != summary.accumulatedSpeechLength) return false;
                    if (this.accumulatedTotalLength != summary.accumulatedTotalLength) return false;
                    // Float.compare treats NaN as equal to itself and separates 0.0 from -0.0,
                    // which matches Float.hashCode below.
                    if (Float.compare(this.currentAverageAmplitude, summary.currentAverageAmplitude) != 0) return false;
                    return true;
                } // end of equals

                public int hashCode() {
                    int result = Integer.hashCode(this.accumulatedSpeechLength);
                    result = 31 * result + Integer.hashCode(this.accumulatedTotalLength);
                    result = 31 * result + Float.hashCode(this.currentAverageAmplitude);
                    return result;
                } // end of hashCode

                public String toString() {
                    return "SpeechSummary(accumulatedSpeechLength=" + this.accumulatedSpeechLength
                            + ", accumulatedTotalLength=" + this.accumulatedTotalLength
                            + ", currentAverageAmplitude=" + this.currentAverageAmplitude
                            + ')';
                } // end of toString

            } // end of SpeechSummary

        } // end of Processed

    } // end of ProcessResult

    /**
     * Gain in decibels applied to sample magnitudes before averaging; HIGH is used only for the
     * retry in computeAverageAmplitude.
     */
    private enum GainMode {
        DEFAULT(25),
        HIGH(50);

        private final int thresholdDb;

        GainMode(int thresholdDb) {
            this.thresholdDb = thresholdDb;
        }

        public final int getThresholdDb() {
            return this.thresholdDb;
        } // end of getThresholdDb
    } // end of GainMode

    private static final Companion companion = new Companion();

    private static final class Companion {
        private Companion() { }
    }
}
