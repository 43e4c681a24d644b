/*
 * Captures mono audio from the best-matching wired headset or built-in microphone and delivers it
 * as PCM16 chunks through a coroutine channel. Construction picks the input device, encoding and
 * sample rate, publishes them to the settings, and sizes the read buffers. startRecording stops
 * any previous session, then on an IO coroutine creates or reuses the AudioRecord and runs a read
 * loop that sends fixed-size chunks, converting float samples natively first. stopRecording
 * cancels that coroutine, releases the record, closes the channel and restores the earlier mute
 * state. The record, job, stream and recording flag are shared between the caller's thread and the
 * IO coroutine, and problems are reported through the status LiveData.
 */
package app.audio

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Build
import android.util.Log
import androidx.core.content.ContextCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lanlazo.renbedex.core.LiveDataUtils.setLiveDataValue
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.voice.internal.AudioConverterNativeWrapper
import java.nio.Buffer
import java.nio.FloatBuffer
import java.nio.ShortBuffer
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Call startRecording to get a DataStream and stopRecording to end it; repeated startRecording
 * calls are allowed because each one stops the previous session first.
 */
class MicrophoneWrapper(context: Context) {
    private companion object {
        /**
         * Order matters in all three lists: earlier entries are preferred both by the comparators
         * and by the first() picks in findProfile.
         */
        val sampleRates = listOf(16000, 24000, 32000, 44100, 48000)
        val sourceTypes = listOf(
            AudioDeviceInfo.TYPE_WIRED_HEADSET,
            AudioDeviceInfo.TYPE_BUILTIN_MIC,
        )
        val encodings = listOf(
            AudioFormat.ENCODING_PCM_16BIT,
            AudioFormat.ENCODING_PCM_FLOAT,
        )
    }

    /**
     * Error means the record could not be built, started or read; Stopped means a read or stop
     * ended the session.
     */
    sealed class Status {
        object Error : Status()
        object Stopped : Status()
        object PermissionDenied : Status()
        object MuteFailed : Status()
    }

    /**
     * The channel always carries PCM16 samples, so the metadata describes the channel contents
     * rather than the device encoding.
     */
    data class DataStream(
        val data: Channel<ShortArray>,
        val metaData: MetaData,
    ) {
        data class MetaData(
            val format: Int,
            val audioChannels: Int,
            val sampleRate: Int,
            val bitsPerSample: Int,
        )
    }

    private val context = context.applicationContext
    private val settings: MibiData.Settings = MibiData.getSettings()
    private val audioManager = context.applicationContext.getSystemService(AudioManager::class.java)
    private val mutableStatus = MutableLiveData<Status>()
    /**
     * Property initializers run top to bottom, so settings and audioManager must be declared above
     * this line, because findProfile reads both.
     */
    private val profile = findProfile()
    /**
     * Refreshed in createRecord; stopRecording re-mutes the microphone only when it was muted
     * before recording.
     */
    private var wasMuted = audioManager.isMicrophoneMute

    /**
     * Both sizes are in bytes and stay 0 when no profile was found.
     */
    private var minBufferSize: Int = 0
    private var bufferSize: Int = 0

    private val converter: AudioConverterNativeWrapper by lazy {
        AudioConverterNativeWrapper().also { it.loadNativeLibrary() }
    }
    /**
     * Reading it first builds the converter, whose initializer already calls loadNativeLibrary,
     * then calls it again and keeps the Boolean; the float path reads samples only when it is
     * true.
     */
    private val muteCheck: Boolean by lazy { converter.loadNativeLibrary() }
    /**
     * Null when no profile was found; startRecording then returns null.
     */
    private val defaultMetaData = profile?.let(::metaDataFor)

    private var job: Job? = null
    private var stream: DataStream? = null
    private var record: AudioRecord? = null

    @Volatile
    private var recording = false

    init {

        profile?.let {
            // Target chunk of 32 ms. For PCM16 at 16000 Hz this gives ceil(2 x 16000 x 0.032) =
            // 1024 bytes, which is 512 samples.
            val audioBufferInSeconds = 0.032F
            // Every mono PCM frame is bytes per sample(2 for PCM16, 4 for PCMFLOAT) x
            // sample rate x buffer in seconds
            var calcBufferSize = (ceil(
                (if (it.audioEncoding != 4) 2 else 4) *
                        it.sampleRate *
                        audioBufferInSeconds
            )).toInt()
            minBufferSize = AudioRecord.getMinBufferSize(it.sampleRate, it.audioChannel, it.audioEncoding)
            // The platform minimum wins; for example, a minimum of 1280 bytes would replace the
            // 1024-byte target.
            if (minBufferSize > calcBufferSize) {
                Log.w(
                    "MicrophoneWrapper",
                    "Min buffer size is greater than a min buffer size required by user!"
                )
                calcBufferSize = minBufferSize
            }
            bufferSize = calcBufferSize
        } ?: setLiveDataValue(mutableStatus, Status.Error)
    }

    /**
     * Reads minBufferSize bytes' worth of samples at a time and accumulates them until at least
     * bufferSize bytes' worth are held, then sends one copy. The loop runs until the record leaves
     * the recording state.
     */
    private suspend fun readPCM16Samples(
        record: AudioRecord,
        stream: DataStream,
    ) {
        val buffer = ShortArray(minBufferSize / 2)
        // Capacity is twice the flush threshold, in samples, so a read arriving just below the
        // threshold still fits. With bufferSize 1024, the threshold is 512 shorts and the capacity
        // is 1024.
        val recordingBuffer = ShortBuffer.allocate((bufferSize / 2) * 2)

        while (record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {

            val readStatus = record.read(buffer, 0, (minBufferSize / 2))
            when {
                readStatus < 0 -> {
                    // While stopRecording is running, the recording flag is already false, so read
                    // errors caused by the stop are not reported as a status.
                    if (recording) {
                        setLiveDataValue(
                            mutableStatus,
                            if (readStatus == AudioRecord.ERROR_INVALID_OPERATION) {
                                Status.Error
                            } else {
                                Status.Stopped
                            },
                        )
                        break
                    }
                }

                readStatus > 0 -> {
                    recordingBuffer.put(buffer.copyOfRange(0, readStatus))
                    // Flushes once the threshold is reached; the chunk can be longer than the
                    // threshold by up to one read.
                    if (recordingBuffer.position() >= (bufferSize / 2)) {
                        val fillBuffer = ShortArray(recordingBuffer.position())

                        (recordingBuffer as Buffer).position(0)
                        // The position was reset to 0 just above, so this bulk get copies exactly
                        // the accumulated samples; clear then empties the buffer for the next
                        // chunk.
                        recordingBuffer[fillBuffer]
                        (recordingBuffer as Buffer).clear()
                        // The channel is unlimited, so send does not wait for the consumer.
                        stream.data.send(fillBuffer)
                    }
                }
                // A zero-length read just tries again.
                readStatus == 0 -> continue
            }
        }
    }

    /**
     * Float counterpart of readPCM16Samples, using 4 bytes per sample. Each chunk is converted to
     * PCM16 before sending, so consumers see the same format on both paths.
     */
    private suspend fun readPCMFloatSamples(
        record: AudioRecord,
        stream: DataStream,
    ) {
        val buffer = FloatArray(minBufferSize / 4)
        // With bufferSize 2048, reads are accumulated until 512 floats are held, in a buffer with
        // capacity 1024.
        val recordingBuffer = FloatBuffer.allocate((bufferSize / 4) * 2)

        while (record.recordingState == AudioRecord.RECORDSTATE_RECORDING) {

            val readStatus = record.read(buffer, 0, (minBufferSize / 4), AudioRecord.READ_BLOCKING)
            when {
                readStatus < 0 -> {
                    if (recording) {
                        setLiveDataValue(
                            mutableStatus,
                            if (readStatus == AudioRecord.ERROR_INVALID_OPERATION) {
                                Status.Error
                            } else {
                                Status.Stopped
                            },
                        )
                        break
                    }
                }

                readStatus > 0 -> {
                    recordingBuffer.put(buffer.copyOfRange(0, readStatus))
                    if (recordingBuffer.position() >= (bufferSize / 4)) {
                        val fillBuffer = FloatArray(recordingBuffer.position())

                        (recordingBuffer as Buffer).position(0)
                        recordingBuffer[fillBuffer]
                        (recordingBuffer as Buffer).clear()
                        // The native converter turns the float samples into PCM16 so that they
                        // match the stream metadata.
                        val shortBuffer = converter.toPcm16Samples(fillBuffer)
                        stream.data.send(shortBuffer)
                    }
                }
                readStatus == 0 -> continue
            }
        }
    }

    /**
     * Returns null and posts PermissionDenied when RECORD_AUDIO is not granted; otherwise it
     * returns createRecord's result, which may also be null.
     */
    fun createPermittedRecord() =
        when (ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO)) {
            PackageManager.PERMISSION_GRANTED -> createRecord()
            else -> {
                setLiveDataValue(mutableStatus, Status.PermissionDenied)
                null
            }
        }

    /**
     * Within this class, createRecord is only called from createPermittedRecord, after the
     * permission check.
     */
    @SuppressLint("MissingPermission")
    private fun createRecord() =
        profile?.let { profile ->
            try {
                // Uses the unprocessed source when the audio manager reports support for it, and
                // otherwise falls back to voice recognition.
                val audioSource =
                    when {
                        audioManager
                            .getProperty(
                                AudioManager
                                    .PROPERTY_SUPPORT_AUDIO_SOURCE_UNPROCESSED,
                            )?.toBoolean() == true -> MediaRecorder.AudioSource.UNPROCESSED

                        else -> MediaRecorder.AudioSource.VOICE_RECOGNITION
                    }
                val audioFormat = AudioFormat.Builder()
                    .setEncoding(profile.audioEncoding)
                    .setSampleRate(profile.sampleRate)
                    .setChannelMask(profile.audioChannel)
                    .build()
                val builder = AudioRecord.Builder()
                    .setAudioSource(audioSource)
                    .setAudioFormat(audioFormat)
                    .setBufferSizeInBytes(minBufferSize)
                // setPrivacySensitive exists only from API 30 (R), so it is skipped on older
                // devices.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    builder.setPrivacySensitive(true)
                }
                val audioRecord = builder.build()
                audioRecord.setPreferredDevice(profile.audioDeviceInfo)
                // Remembers the mute state before unmuting, so stopRecording can restore it.
                wasMuted = audioManager.isMicrophoneMute

                if (audioManager.isMicrophoneMute) {
                    audioManager.isMicrophoneMute = false
                    // Reading the mute flag back detects when the unmute did not take effect; the
                    // record is still returned in that case.
                    if (audioManager.isMicrophoneMute) {
                        setLiveDataValue(mutableStatus, Status.MuteFailed)
                    }
                }
                audioRecord
            } catch (e: Exception) {
                setLiveDataValue(mutableStatus, Status.Error)
                null
            }
        }

    // Sorts are stable, so the last one (device type) decides first, then encoding, then sample rate.
    private fun findProfile() =
        audioManager
            .getDevices(AudioManager.GET_DEVICES_INPUTS)
            .filter { sourceTypes.contains(it.type) }
            .filter { device -> encodings.any(device.encodings::contains) }
            .filter { device -> sampleRates.any(device.sampleRates::contains) }
            .takeIf { it.isNotEmpty() }
            ?.sortedWith(SampleRateComparator())
            ?.sortedWith(EncodingComparator())
            ?.sortedWith(DeviceTypeComparator())
            ?.firstOrNull()
            ?.let { device ->
                val sampleRate = sampleRates.first(device.sampleRates::contains)
                // The filters above guarantee a match, and preferring the first listed encoding
                // means a device supporting both gets PCM16.
                val encoding = encodings.first(device.encodings::contains)
                // Side effect: every construction that finds a device overwrites the stored
                // microphone info.
                settings.microphoneInfo =
                    MibiData.MicrophoneInfo(
                        sourceName(device.type),
                        sampleRate,
                        encodingName(encoding),
                    )
                // Always mono, which makes the metadata report 1 channel.
                MicrophoneProfile(
                    device,
                    encoding,
                    AudioFormat.CHANNEL_IN_MONO,
                    sampleRate,
                )
            }

    /**
     * Returns the new stream at once, while capture starts asynchronously. Failures arrive through
     * status, and the channel is cancelled by the next stopRecording.
     */
    fun startRecording(): DataStream? {
        stopRecording()
        profile?.let { profile ->
            val newStream = DataStream(
                Channel(Channel.UNLIMITED),
                defaultMetaData ?: metaDataFor(profile),
            )
            stream = newStream
            // The launch runs on the main scope, but the work moves to IO because the read loops
            // block.
            job = MainScope().launch {
                withContext(Dispatchers.IO) {
                    // After the stopRecording call above, record is normally null, so a fresh
                    // record is usually built here.
                    if (record == null || record?.state == AudioRecord.STATE_UNINITIALIZED) {
                        val created = createPermittedRecord()
                        // stopRecording cancels the job under the same lock, so a record created
                        // after cancellation is released here instead of being stored where
                        // nothing would release it.
                        val kept = synchronized(this@MicrophoneWrapper) {
                            isActive.also { if (it) record = created }
                        }
                        if (!kept) {
                            created?.release()
                            return@withContext
                        }
                    }
                    // A local copy keeps the smart cast and avoids racing with stopRecording
                    // setting record to null.
                    val currentRecord = record
                    when {
                        currentRecord == null -> setLiveDataValue(
                            mutableStatus,
                            Status.Error,
                        )

                        currentRecord.state != AudioRecord.STATE_INITIALIZED ->
                            setLiveDataValue(
                                mutableStatus,
                                Status.Error,
                            )

                        else -> try {
                            currentRecord.startRecording()
                            // Set only after startRecording, so read errors count as status
                            // changes only from this point.
                            recording = true

                            // If the record did not enter the recording state, Stopped is posted
                            // and the read loop below exits immediately.
                            if (currentRecord.recordingState != AudioRecord.RECORDSTATE_RECORDING
                            ) {
                                setLiveDataValue(mutableStatus, Status.Stopped)
                            }

                            when {
                                // Value 4 is the float branch, as the byte-size comment in init
                                // also shows.
                                profile.audioEncoding == 4 -> {
                                    // Float samples need the native converter to become PCM16
                                    if (muteCheck) {
                                        readPCMFloatSamples(
                                            currentRecord,
                                            newStream,
                                        )
                                    } else {
                                        setLiveDataValue(
                                            mutableStatus,
                                            Status.Error,
                                        )
                                    }
                                }

                                else -> readPCM16Samples(currentRecord, newStream)
                            }
                        } catch (e: Exception) {
                            setLiveDataValue(mutableStatus, Status.Stopped)
                        }
                    }
                }
            }
        }
        // This is newStream when a profile exists; otherwise it is null, because stopRecording
        // cleared it.
        return stream
    }

    fun stopRecording() {
        // Cleared first so that read errors from the stop below are not reported.
        recording = false
        // Locked to pair with the isActive check in startRecording.
        synchronized(this) { job?.cancel() }
        record?.run {
            try {
                if (recordingState != AudioRecord.RECORDSTATE_STOPPED) {
                    stop()
                }
                // Released in every case, even when the record is already stopped, so the native
                // resources are freed.
                release()
            } catch (e: Exception) {
                setLiveDataValue(mutableStatus, Status.Stopped)
            }
            record = null
        }
        job?.run {
            if (isActive) {
                cancel()
            }
            job = null
        }
        stream?.run {
            // Cancelling the channel ends the consumer's iteration and drops any unread chunks.
            data.cancel()
            stream = null
        }
        if (wasMuted) {
            audioManager.isMicrophoneMute = true
        }
    }

    val status: LiveData<Status>
        get() = mutableStatus

    val defaultMetaDataValue: DataStream.MetaData?
        get() = defaultMetaData

    /**
     * Reflects the AudioRecord state rather than the recording flag, and is false once
     * stopRecording has cleared the record.
     */
    val isRecording: Boolean
        get() = record?.recordingState == AudioRecord.RECORDSTATE_RECORDING

    data class MicrophoneProfile(
        val audioDeviceInfo: AudioDeviceInfo,
        val audioEncoding: Int,
        val audioChannel: Int,
        val sampleRate: Int,
    )

    /**
     * Lower index in sourceTypes sorts first, so a wired headset comes before the built-in mic.
     */
    private class DeviceTypeComparator : Comparator<AudioDeviceInfo> {
        override fun compare(
            o1: AudioDeviceInfo,
            o2: AudioDeviceInfo,
        ): Int {
            return compareValues(
                sourceTypes.indexOf(o1.type),
                sourceTypes.indexOf(o2.type),
            )
        }
    }

    /**
     * Ranks each device by its most preferred supported rate, and lower ranks sort first. For
     * example, a device with 48000 and 16000 scores 0 and beats one offering only 44100, which
     * scores 3. After the filters the minimum is never null.
     */
    private class SampleRateComparator : Comparator<AudioDeviceInfo> {
        override fun compare(
            o1: AudioDeviceInfo,
            o2: AudioDeviceInfo,
        ): Int {
            return compareValues(
                (
                    o1.sampleRates.toList().mapNotNull { sampleRate ->
                        sampleRates.takeIf { it.contains(sampleRate) }?.indexOf(sampleRate)
                    }
                    ).minOrNull(),
                (
                    o2.sampleRates.toList().mapNotNull { sampleRate ->
                        sampleRates.takeIf { it.contains(sampleRate) }?.indexOf(sampleRate)
                    }
                    ).minOrNull(),
            )
        }
    }

    /**
     * Same scheme as the sample rates: a device supporting PCM16 scores 0 and sorts before one
     * offering only float, which scores 1.
     */
    private class EncodingComparator : Comparator<AudioDeviceInfo> {
        override fun compare(
            o1: AudioDeviceInfo,
            o2: AudioDeviceInfo,
        ): Int {
            return compareValues(
                (
                    o1.encodings.toList().mapNotNull { encoding ->
                        encodings.takeIf { it.contains(encoding) }?.indexOf(encoding)
                    }
                    ).minOrNull(),
                (
                    o2.encodings.toList().mapNotNull { encoding ->
                        encodings.takeIf { it.contains(encoding) }?.indexOf(encoding)
                    }
                    ).minOrNull(),
            )
        }
    }

    /**
     * Unrecognised encodings yield 0.
     */
    private fun bitsPerSample(encoding: Int) =
        when (encoding) {
            AudioFormat.ENCODING_PCM_24BIT_PACKED -> 24
            AudioFormat.ENCODING_PCM_32BIT -> 32
            AudioFormat.ENCODING_PCM_16BIT -> 16
            AudioFormat.ENCODING_PCM_8BIT -> 8
            AudioFormat.ENCODING_PCM_FLOAT -> 32
            else -> 0
        }

    /**
     * Always describes PCM16, because both read paths send PCM16 regardless of the device
     * encoding.
     */
    private fun metaDataFor(profile: MicrophoneProfile) =
        DataStream.MetaData(
            AudioFormat.ENCODING_PCM_16BIT,
            channelCountOf(profile.audioChannel),
            profile.sampleRate,
            bitsPerSample(AudioFormat.ENCODING_PCM_16BIT),
        )

    /**
     * Masks other than mono and stereo yield 0.
     */
    private fun channelCountOf(channelMask: Int) =
        when (channelMask) {
            AudioFormat.CHANNEL_IN_STEREO -> 2
            AudioFormat.CHANNEL_IN_MONO -> 1
            else -> 0
        }

    /**
     * Returns null for other encodings; the profile only ever holds one of these two.
     */
    private fun encodingName(encoding: Int) =
        when (encoding) {
            AudioFormat.ENCODING_PCM_16BIT -> "Pcm16"
            AudioFormat.ENCODING_PCM_FLOAT -> "PcmFloat"
            else -> null
        }

    /**
     * Returns null for other types; the device filter admits only these two.
     */
    private fun sourceName(type: Int) =
        when (type) {
            AudioDeviceInfo.TYPE_WIRED_HEADSET -> "WiredHeadset"
            AudioDeviceInfo.TYPE_BUILTIN_MIC -> "BuiltIn"
            else -> null
        }
}
