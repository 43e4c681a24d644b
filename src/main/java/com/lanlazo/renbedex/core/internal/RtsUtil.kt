package com.lanlazo.renbedex.core.internal

import android.os.Build
import android.util.Base64
import com.lanlazo.renbedex.core.MibiData
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.json.JSONArray

/**
 * Utility class for building, encrypting, and managing RTS data.
 *
 * RTS collects device info and capture metadata (such as camera configuration and
 * capture state) and can encrypt that data into an `RtsResult` object.
 *
 * Notes:
 * - Encryption is done only if [EncryptionUtil.Encryptor.isNativeLoaded] reports it is available; otherwise,
 * an event is logged and an `RtsResult.Failure.Unavailable` is returned.
 */
object RtsUtil {

    /**
     * Internal event logger instance for recording RTS-related events.
     */
    private val logger = MibiData.eventLogger()

    /**
     * Thread-safety lock used to synchronize access to [pendingValues].
     */
    private val lock = Any()

    /**
     * Map of captured runtime metadata values, keyed by [SignalKey.label].
     */
    private val pendingValues = mutableMapOf<String, Any>()

    /**
     * Logs currently stored RTS values.
     *
     * Each key-value pair in [pendingValues] is logged to the internal
     * event logger. Intended to be called before [clearValues].
     */
    private fun flushValues() {
        // The lock is held while logging, so storeValue and clearValues wait until every entry has
        // been logged.
        synchronized(lock) {
            pendingValues.forEach {
                logger.log("RTSEA", it.key, it.value.toString())
            }
        }
    }

    /**
     * Stores a value for later inclusion in the RTS signals.
     *
     * @param key The [SignalKey.label] associated with this value.
     * @param value The data to store, which will be serialized as a string later.
     */
    fun storeValue(key: String, value: Any) {
        // A second store under the same key replaces the earlier value.
        synchronized(lock) {
            pendingValues[key] = value
        }
    }

    /**
     * Constructs a [Rts] object from the given image data and current [pendingValues].
     *
     * @param imageBytes The raw image bytes to be hashed.
     * @return A [Rts] object containing a hash of the image and collected signals.
     */
    fun buildRts(imageBytes: ByteArray): Rts {
        // The lock keeps storeValue from changing the map while the signals are read.
        synchronized(lock) {
            val hash = EncryptionUtil.defaultInstance.sha256Hex(imageBytes)
            // Each optional signal is null when its key is missing or was stored with another
            // type, since the failed cast is caught by runCatching. For SFMTIP only the key's
            // presence counts; its stored value is ignored.
            val imageMetrics = Rts.Signals(
                sameFrameMultipleTimesInPreview = pendingValues.containsKey(SignalKey.SFMTIP.label),
                cameraId = runCatching { pendingValues[SignalKey.CI.label] as String }.getOrNull(),
                previewWidth = runCatching { pendingValues[SignalKey.PCSW.label] as Int }.getOrNull(),
                previewHeight = runCatching { pendingValues[SignalKey.PCSH.label] as Int }.getOrNull(),
                analysisWidth = runCatching { pendingValues[SignalKey.ACSW.label] as Int }.getOrNull(),
                analysisHeight = runCatching { pendingValues[SignalKey.ACSH.label] as Int }.getOrNull(),
                manualWidth = runCatching { pendingValues[SignalKey.MCSW.label] as Int }.getOrNull(),
                manualHeight = runCatching { pendingValues[SignalKey.MCSH.label] as Int }.getOrNull()
            )
            return Rts(hash, imageMetrics)
        }
    }

    /**
     * Builds, encrypts, and encodes the RTS data as a Base64 string.
     *
     * Steps taken:
     * 1. Verify that encryption is available via [EncryptionUtil.Encryptor.isNativeLoaded].
     * 2. Build the [Rts] object from [imageBytes].
     * 3. Flush (log) all pending values and clear them.
     * 4. Encrypt the resulting JSON, put the encrypted parts in a JSON array and
     *    encode that as a Base64 string.
     * 5. Logs failure cases if the encrypted result is empty or invalid.
     *
     * @param imageBytes The raw image bytes used to compute the hash in [buildRts].
     * @return An [RtsResult] indicating success (with Base64-encoded encrypted data)
     *         or the specific failure reason (e.g., encryption unavailable).
     */
    fun encryptRts(imageBytes: ByteArray): RtsResult {
        // This check comes before any build or clear, so when native encryption is unavailable the
        // stored values stay in place for a later call.
        if (!EncryptionUtil.defaultInstance.isNativeLoaded()) {
            logger.log("ERTLL")
            return RtsResult.Failure.Unavailable
        }

        // Build the payload before flushing and clearing, because buildRts reads pendingValues.
        // The JSON is taken from Rts.toString.
        val rtsString = synchronized(lock) {
            val built = buildRts(imageBytes).toString()
            // From here on the pending values are logged and dropped, whatever the encryption outcome.
            // A later call with no new storeValue calls sends every optional signal as null and
            // sameFrameMultipleTimesInPreview as false.
            flushValues()
            clearValues()
            built
        }

        val encryptedRts = EncryptionUtil.defaultInstance.encryptMetadata(rtsString)
        // Any exception while wrapping the encrypted parts in a JSONArray or encoding them gives
        // null here, which is reported as EncodingFailure below.
        val encryptedRtsString = runCatching {
            // NO_WRAP keeps the Base64 output on a single line without line breaks.
            Base64.encodeToString(
                JSONArray(encryptedRts).toString()
                    .encodeToByteArray(),
                Base64.NO_WRAP
            )
        }.getOrNull()
        // An empty encrypted result is also a failure, even when it still encodes to a non-empty
        // string.
        return if (encryptedRts.isNullOrEmpty() || encryptedRtsString.isNullOrEmpty()) {
            logger.log("ERTEF")
            RtsResult.Failure.EncodingFailure
        } else {
            logger.log("RTRPS")
            RtsResult.Success(encryptedRtsString)
        }
    }

    /**
     * Clears any stored signals from [pendingValues].
     */
    fun clearValues() {
        synchronized(lock) {
            // This event is logged on every call, even when nothing is stored.
            logger.log("RTSRE")
            pendingValues.clear()
        }
    }

    /**
     * Represents the possible outcomes of an RTS operation.
     *
     * - [Success]: Contains the Base64-encoded, encrypted RTS data.
     * - [Failure]: Contains a sub-status indicating the specific failure condition.
     */
    sealed class RtsResult {
        /**
         * Indicates a successful RTS operation.
         *
         * @property rts The Base64-encoded string of the encrypted RTS data.
         */
        data class Success(val rts: String) : RtsResult()

        /**
         * Indicates a failed RTS operation.
         */
        sealed class Failure : RtsResult() {
            /**
             * Encryption is unavailable.
             */
            object Unavailable : Failure()

            /**
             * An error occurred while encoding or encrypting the RTS data.
             */
            object EncodingFailure : Failure()
        }
    }

    /**
     * Enum representing the possible keys for data points that can be stored for the
     * RTS signal collection process.
     *
     * @property label The identifier under which the value is stored.
     */
    enum class SignalKey(val label: String) {
        /**
         * Indicates if the same frame multiple times in one preview instance
         */
        SFMTIP("SFMTIP"),

        /**
         * Preview image capture size width
         */
        PCSW("PCSW"),

        /**
         * Preview image capture size height
         */
        PCSH("PCSH"),

        /**
         * Analysis image capture size width
         */
        ACSW("ACSW"),

        /**
         * Analysis image capture size height
         */
        ACSH("ACSH"),

        /**
         * Manual capture image capture size width
         */
        MCSW("MCSW"),

        /**
         * Manual capture image capture size height
         */
        MCSH("MCSH"),

        /**
         * Camera id
         */
        CI("CI")
    }

    /**
     * Top-level data class representing the RTS payload.
     *
     * @property hash The hash of the captured image.
     * @property android A [Signals] object containing device and capture metadata.
     */
    @Serializable
    data class Rts(
        val hash: String,
        val android: Signals
    ) {
        /**
         * Returns a JSON representation of this RTS object
         */
        override fun toString(): String {
            // encodeDefaults is needed because the Build fields are only ever set through their
            // defaults and would be left out without it. explicitNulls writes absent optional
            // signals as null instead of omitting them.
            return Json {
                encodeDefaults = true
                explicitNulls = true
            }.encodeToString(this)
        }

        /**
         * Collection of device and capture metadata used to compose an [Rts] object.
         *
         * @property buildFingerprint Device build fingerprint.
         * @property buildModel Device model name.
         * @property buildHardware Device hardware identifier.
         * @property buildProduct Device product name.
         * @property buildManufacturer Device manufacturer.
         * @property buildBoard Device board identifier.
         * @property buildBootLoader Device bootloader version.
         * @property buildBrand Device brand name.
         * @property buildDevice Device codename.
         * @property sameFrameMultipleTimesInPreview Whether the same frame appeared multiple times in preview.
         * @property cameraId (Optional) Current camera ID.
         * @property previewWidth (Optional) Width of the preview capture size.
         * @property previewHeight (Optional) Height of the preview capture size.
         * @property analysisWidth (Optional) Width of images used for analysis.
         * @property analysisHeight (Optional) Height of images used for analysis.
         * @property manualWidth (Optional) Width of images captured manually (nullable).
         * @property manualHeight (Optional) Height of images captured manually (nullable).
         */
        @Serializable
        data class Signals(
            val buildFingerprint: String = Build.FINGERPRINT,
            val buildModel: String = Build.MODEL,
            val buildHardware: String = Build.HARDWARE,
            val buildProduct: String = Build.PRODUCT,
            val buildManufacturer: String = Build.MANUFACTURER,
            val buildBoard: String = Build.BOARD,
            val buildBootLoader: String = Build.BOOTLOADER,
            val buildBrand: String = Build.BRAND,
            val buildDevice: String = Build.DEVICE,
            val sameFrameMultipleTimesInPreview: Boolean,
            val cameraId: String? = null,
            val previewWidth: Int? = null,
            val previewHeight: Int? = null,
            val analysisWidth: Int? = null,
            val analysisHeight: Int? = null,
            val manualWidth: Int? = null,
            val manualHeight: Int? = null
        )
    }
}
