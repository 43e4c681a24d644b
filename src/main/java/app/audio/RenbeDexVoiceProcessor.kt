package app.audio

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.audio.VoiceSettingsKt.requireFlow
import app.audio.VoiceSettingsKt.resolveEndThreshold
import app.audio.VoiceSettingsKt.resolveSpeechThreshold
import com.lanlazo.renbedex.core.LicenseChecker
import com.lanlazo.renbedex.core.LicenseException
import com.lanlazo.renbedex.core.LifecycleOwnerResolver
import com.lanlazo.renbedex.core.LiveDataUtils
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.MibiData.VoiceSessionInfo
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Public entry point for RenbeDex voice capture.
 */
class RenbeDexVoiceProcessor
internal constructor(context: Context, private val settings: RenbeDexSettings, private val microphoneWrapper: MicrophoneWrapper, private val voiceQualityEvaluator: VoiceProcessor) {
	/**
	 * Creates a new [RenbeDexVoiceProcessor] instance, initializing the settings and setting up microphone and audio analysis.
	 *
	 * @param context an Android Context
	 * @param settings RenbeDex settings object, including the voice flow.
	 */
	constructor(context: Context, settings: RenbeDexSettings) : this(context, settings, MicrophoneWrapper(context.applicationContext), VoiceProcessor(context, settings.flowSettings, settings.license))

	private val appContext: Context
	private var captureJob: Job? = null
	// One inner list per start() attempt; recordError always appends to the newest one.
	private val errors = mutableListOf<MutableList<String>>()
	private val results = MutableLiveData<VoiceResult>()
	private val amplitudes = MutableLiveData<AmplitudeEvent>()
	private val licenseExpired: Boolean
	private var session = MibiData.getSession()
	// Held in a field so stop() can remove this same instance. Every status the microphone posts
	// fails the capture.
	private val microphoneObserver = Observer<MicrophoneWrapper.Status> { onMicrophoneState(it) }

	// Property initializers and init blocks run in textual order, so errors, results, session and
	// microphoneObserver must stay declared above this block; fail() and observe() use them here.
	init {
		appContext = context.applicationContext
		// When startSession returns false, the session read at field initialization is kept.
		if (MibiData.startSession(this.javaClass.name, settings)) {
			session = MibiData.getSession()
		}
		if (settings.flowSettings.flow == null) {
			fail(VoiceResult.Failure.FailureReason.MissingFlowFailure)
		}
		var licensePass = false
		try {
			// The evaluator is only initialized when the microphone reports default metadata.
			microphoneWrapper.defaultMetaDataValue?.let { voiceQualityEvaluator.initialize(it.sampleRate) }
			licensePass = LicenseChecker.isExpired(settings.license)
		} catch (e: LicenseException) {
			fail(VoiceResult.Failure.FailureReason.LicenseFailure(e.message.orEmpty()))
		}
		licenseExpired = licensePass
		// With a lifecycle owner, observation ends with that owner; otherwise the observer stays
		// registered until stop() removes it.
		LifecycleOwnerResolver.findLifecycleOwner(context)?.let { microphoneWrapper.status.observe(it, microphoneObserver) }
				?: microphoneWrapper.status.observeForever(microphoneObserver)
	}

	private fun toSessionType(type: RenbeDexSettings.Voice.SessionType) =
			when (type) {
				RenbeDexSettings.Voice.SessionType.ENROLLMENT -> VoiceSessionInfo.Type.Enrollment
				RenbeDexSettings.Voice.SessionType.VERIFICATION -> VoiceSessionInfo.Type.Verification
			}

	private fun toErrorCode(eventCode: String) =
			when (eventCode) {
				"SVPSC" -> "Cancel"
				"EVPLF" -> "LicenseError"
				else -> "Error"
			}

	// Returns null rather than empty lists when no attempt recorded an error.
	private fun nonEmptyErrors(errors: List<List<String>>): List<List<String>>? = errors.filter { e -> e.isNotEmpty() }.takeIf { e -> e.isNotEmpty() }

	/**
	 * Reports the start of a voiced sample.
	 */
	private fun reportStart() = reportEvent("SVPVS")

	/**
	 * Updates [session] with statistics from the current state.
	 */
	private fun reportSample(snr: Float, speechLength: Int) {
		session.applySettings(settings)
		session.addVoiceSession(VoiceSessionInfo(
				toSessionType(requireFlow(settings.flowSettings)),
				snr,
				speechLength,
				nonEmptyErrors(errors),
				System.currentTimeMillis() - session.stats.startTime,
				session.stats.attempts))
	}

	/**
	 * Fails capture with an error message and the corresponding [reason].
	 */
	private fun fail(reason: VoiceResult.Failure.FailureReason) {
		val errorCode = when (reason) {
			VoiceResult.Failure.FailureReason.PermissionDenied -> "Permission"
			VoiceResult.Failure.FailureReason.LowSnr -> "LowSNR"
			VoiceResult.Failure.FailureReason.InsufficientSpeechLength -> "InsufficientSpeechLength"
			VoiceResult.Failure.FailureReason.InitializationFailure -> "Initialization"
			VoiceResult.Failure.FailureReason.ExecutionFailure -> "Execution"
			VoiceResult.Failure.FailureReason.MicrophoneMuted -> "MicrophoneMuted"
			is VoiceResult.Failure.FailureReason.LicenseFailure -> "License"
			VoiceResult.Failure.FailureReason.InputFormatFailure -> "InputFormat"
			VoiceResult.Failure.FailureReason.MissingFlowFailure -> "MissingFlow"
		}
		// The error is recorded before updateSessionInfo so the stored session includes it, and
		// capture stops before the failure is posted.
		recordError("EVPVE", errorCode)
		updateSessionInfo()
		stopCapture()
		LiveDataUtils.setLiveDataValue(results, VoiceResult.Failure(reason))
	}

	/**
	 * Fails the session as result of a microphone error of some sort.
	 */
	private fun onMicrophoneState(status: MicrophoneWrapper.Status) = fail(
			when (status) {
				is MicrophoneWrapper.Status.Error -> VoiceResult.Failure.FailureReason.InitializationFailure
				is MicrophoneWrapper.Status.Stopped -> VoiceResult.Failure.FailureReason.ExecutionFailure
				is MicrophoneWrapper.Status.MuteFailed -> VoiceResult.Failure.FailureReason.MicrophoneMuted
				is MicrophoneWrapper.Status.PermissionDenied -> VoiceResult.Failure.FailureReason.PermissionDenied
			})

	private fun recordError(eventCode: String, errorCode: String? = null, message: String? = null) {
		errorCode?.let { reportEvent(eventCode, it) } ?: reportEvent(eventCode)
		// For example, ("EVPVE", "LowSNR") gives "Error: LowSNR", ("EVPLF", "X", "m") gives
		// "LicenseError: X - m", and ("SVPSC") gives "Cancel". The message is dropped when
		// errorCode is null.
		val compositeCode = StringBuilder(toErrorCode(eventCode)).apply {
			errorCode?.let {
				append(": "); append(it)
				if (message != null) {
					append(" - ")
					append(message)
				}
			}
		}.toString()

		// An error recorded before any start(), such as a failure in init, still needs a list to
		// land in.
		if (errors.isEmpty()) {
			errors.add(mutableListOf())
		}
		errors.last().add(compositeCode)
	}

	private fun reportEvent(eventCode: String, vararg params: String) =
			session.addEvent(eventCode, *params)

	/**
	 * Fails the session as result of a voice processing error of some sort.
	 */
	private fun onQualityError(failure: VoiceProcessor.ProcessResult.Failure) = fail(
			when (failure.error) {
				is VoiceProcessor.ProcessResult.Failure.FailureReason.NotInitialized -> VoiceResult.Failure.FailureReason.InitializationFailure
				is VoiceProcessor.ProcessResult.Failure.FailureReason.EmptyInput -> VoiceResult.Failure.FailureReason.InputFormatFailure
				is VoiceProcessor.ProcessResult.Failure.FailureReason.ProcessingError -> VoiceResult.Failure.FailureReason.ExecutionFailure
			})

	private fun processAudio(data: ShortArray, metaData: MicrophoneWrapper.DataStream.MetaData) {
		reportEvent("SVPVE")
		val speechLength = voiceQualityEvaluator.computeSpeechLength(data)
		reportEvent("SVPCL", speechLength.toString())
		// Speech length is checked first; SNR is computed only when the speech is at least as long
		// as the end threshold.
		if (resolveEndThreshold(settings.flowSettings.thresholds) <= speechLength) {
			val snr = voiceQualityEvaluator.computeSnr(data)
			reportEvent("SVPSN", snr.toString())
			val type = settings.flowSettings.flow
			if (type == null) {
				fail(VoiceResult.Failure.FailureReason.MissingFlowFailure)
			} else if (resolveSpeechThreshold(settings.flowSettings.thresholds, type) > snr) {
				fail(VoiceResult.Failure.FailureReason.LowSnr)
			} else {
				emitSuccess(data, metaData, snr, speechLength)
			}
		} else {
			fail(VoiceResult.Failure.FailureReason.InsufficientSpeechLength)
		}
	}

	private fun emitSuccess(rawData: ShortArray, metaData: MicrophoneWrapper.DataStream.MetaData, snr: Float, speechLength: Int) {
		reportEvent("SVPSE")
		// Adds a session entry with the measured SNR and speech length, unlike updateSessionInfo
		// which sets one without them.
		reportSample(snr, speechLength)
		val wav = WavEncoder.INSTANCE.encodeSamples(rawData, metaData.audioChannels, metaData.sampleRate, metaData.bitsPerSample,
				MibiData.collectMetadata(appContext))
		// Capture stops before the result is posted so later chunks do not produce a second
		// result.
		stopCapture()
		LiveDataUtils.setLiveDataValue(results, VoiceResult.Success(wav, licenseExpired))
	}

	/**
	 * Record any captured info into [session].
	 */
	private fun updateSessionInfo() {
		// SNR and speech length are null here; only reportSample records measured values.
		session.setVoiceSession(VoiceSessionInfo(
				settings.flowSettings.flow?.let { f -> toSessionType(f) },
				null,
				null,
				nonEmptyErrors(errors),
				System.currentTimeMillis() - session.stats.startTime,
				session.stats.attempts))
	}

	private fun endSession() {
		updateSessionInfo()
		MibiData.endSession(this.javaClass.name)
	}

	private fun stopCapture() {
		if (microphoneWrapper.isRecording) {
			microphoneWrapper.stopRecording()
		}
		voiceQualityEvaluator.reset()
		if (captureJob?.isActive == true) {
			captureJob?.cancel()
		}
	}

	/**
	 * Cancels capture and cleans up any resources to stop capture (including microphone control).
	 */
	fun stop() {
		stopCapture()
		// The event is added before endSession so it is part of the ended session.
		reportEvent("SVPRL")
		endSession()
		// Released after stopCapture, which resets the evaluator first.
		voiceQualityEvaluator.release()
		microphoneWrapper.status.removeObserver(microphoneObserver)
	}

	/**
	 * Starts capture of voice. This will run indefinitely until a final result (success or failure) has been emitted via [results].
	 */
	fun start(reset: Boolean) = startOn(Dispatchers.Default, reset)

	/**
	 * Starts capturing audio using the coroutine context of the given [dispatcher].
	 */
	internal fun startOn(dispatcher: CoroutineDispatcher, reset: Boolean) {
		// Without reset, errors from earlier attempts are kept and a new list is added for this
		// one.
		if (reset) {
			errors.clear()
			reportEvent("SVPSR")
		}
		errors.add(mutableListOf())
		// Attempts are counted only while this class owns the shared session.
		if (MibiData.sessionOwner == this.javaClass.name) {
			val stats = session.stats
			stats.attempts = stats.attempts + 1
		}
		updateSessionInfo()
		reportEvent("SVPSS")
		// Stops any earlier recording and cancels its job before a new recording starts.
		stopCapture()
		val source = microphoneWrapper.startRecording()
		// Local to this start(), so each attempt begins with an empty recording.
		var aggregateData = ShortArray(0)
		captureJob = MainScope().launch(dispatcher) {
			when (source) {
				// A null source means recording could not start.
				null -> fail(VoiceResult.Failure.FailureReason.ExecutionFailure)
				// Every chunk is appended to the recording so far; the whole recording is evaluated once speech ends.
				else -> source.data.consumeEach { data ->
					aggregateData += data
					// The evaluator sees only the new chunk, while processAudio receives the whole
					// recording so far.
					when (val result = voiceQualityEvaluator.processSamples(data)) {
						is VoiceProcessor.ProcessResult.Processed -> {
							LiveDataUtils.setLiveDataValue(amplitudes, AmplitudeEvent(result.summary.currentAverageAmplitude))
							if (result.voiceStartedEvent != null) {
								reportStart()
							}
							if (result.voiceEndedEvent != null) {
								processAudio(aggregateData, source.metaData)
							}
						}
						is VoiceProcessor.ProcessResult.Failure -> onQualityError(result)
					}
				}
			}
		}
	}

	/**
	 * Cancels capture of audio samples. After this point no more results should be emitted by [results].
	 */
	fun cancel() {
		stopCapture()
		recordError("SVPSC")
		endSession()
	}

	/**
	 * @return live data stream of amplitudes.
	 */
	fun getAmplitudes(): LiveData<AmplitudeEvent> = amplitudes

	/**
	 * @return live data stream of voice results.
	 */
	fun getResults(): LiveData<VoiceResult> = results

	/**
	 * Events emitted as amplitude changes during recording.
	 */
	data class AmplitudeEvent(val amplitude: Float) {
		override fun toString(): String = "Event(amplitude=$amplitude)"
	}

	/**
	 * Results emitted by voice processing.
	 */
	sealed class VoiceResult {
		/**
		 * Represents successful capture of a voiced sample.
		 */
		data class Success(val audio: ByteArray, val licenseExpired: Boolean) : VoiceResult()

		/**
		 * Represents a failure to capture a voiced sample.
		 *
		 * @property reason indication of what went wrong.
		 */
		data class Failure(val reason: FailureReason) : VoiceResult() {
			sealed class FailureReason {
				object PermissionDenied : FailureReason()
				data class LicenseFailure(val reason: String) : FailureReason() {
					override fun toString(): String = "License(reason=$reason)"
				}
				object InitializationFailure : FailureReason()
				object ExecutionFailure : FailureReason()
				object InsufficientSpeechLength : FailureReason()
				object MicrophoneMuted : FailureReason()
				object LowSnr : FailureReason()
				object InputFormatFailure : FailureReason()
				object MissingFlowFailure : FailureReason()
			}
		}
	}
}
