/*
 * Runs a set of native Haar cascades over one camera frame and reports whether a one-line or
 * three-line MRZ was found. Construction checks the licence and builds one cascade tree per
 * MRZ_DETECTOR request, flattening every leaf cascade into the shared cascades list. detect then
 * checks for an init error and loaded native libraries, converts the frame into a pixel buffer the
 * cascades accept, and runs all cascades in one native call. Each tree reads its own slice of the
 * results, and the matched labels are logged and mapped to MrzLine values.
 */
package cascade

import android.graphics.ImageFormat
import com.lanlazo.renbedex.core.Frame
import com.lanlazo.renbedex.core.ImageConverter
import com.lanlazo.renbedex.core.LicenseChecker
import com.lanlazo.renbedex.core.LicenseException
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.PixelFormat
import com.lanlazo.renbedex.detector.internal.CascadeLoaderNativeWrapper
import com.lanlazo.renbedex.detector.internal.HaarCascadeNativeWrapper

/**
 * MRZ (Machine Readable Zone) detector.
 *
 * Usage:
 * ```kotlin
 * val detector = MrzDetector(LICENSE, DetectorType.MRZ_DETECTOR)
 * val result = detector.detect(frame, corners, orientation)
 * when (result) {
 *     is MrzDetector.Result.Processed -> { /* detections */ }
 *     else -> { /* rejected */ }
 * }
 * ```
 */
class MrzDetector(license: String, vararg requestedDetectors: DetectorType) {

    /** Detector types supported. */
    enum class DetectorType {
        MRZ_DETECTOR
    }

    /**
     * Filled by the detectors initializer; the order of handles passed to the native call, and so
     * the order of its results, follows this list.
     */
    private val cascades = ArrayList<HaarCascadeNativeWrapper>()
    private val eventLog = MibiData.eventLogger()
    /**
     * Declared above detectors on purpose: property initializers run in declaration order, so
     * placing these after detectors would reset what its initializer sets.
     */
    private var initError: String? = null
    private var licensed = false

    /**
     * Only LicenseException is caught here; any other failure while loading cascades escapes the
     * constructor.
     */
    private val detectors: List<Node> = try {
        // The licence is checked before any cascade is built, so a refused licence reaches no
        // native code.
        licensed = LicenseChecker.isExpired(license)
        // Each MRZ_DETECTOR entry builds a full tree of five cascades, so passing the type twice
        // builds and runs duplicates.
        val provided = requestedDetectors
            .filter { it == DetectorType.MRZ_DETECTOR }
            .map { createDetectorSet(license) }
        provided.forEach { node ->
            node.leaves.forEach { leaf -> cascades += leaf.cascade }
        }
        initError = null
        provided
    } catch (e: LicenseException) {
        // A non-null value makes every later detect call return Rejected.License with this
        // message.
        initError = e.message
        emptyList()
    }

    private fun logDetections(list: List<String>) {
        // Uses the default ", " separator, so ["DETECTED_3LINE_MRZ", "DETECTED_1LINE_MRZ"] is
        // logged as "MRZ3L, MRZ1L"; other labels pass through unchanged.
        val labels = list.joinToString { s ->
            when (s) {
                "DETECTED_3LINE_MRZ" -> "MRZ3L"
                "DETECTED_1LINE_MRZ" -> "MRZ1L"
                else -> s
            }
        }
        eventLog.log("SDDDD", labels)
    }

    /**
     * Labels other than the two known ones are dropped, so the result may be shorter than the
     * input.
     */
    private fun toDetections(list: List<String>): MutableList<MrzLine> {
        val out = mutableListOf<MrzLine>()
        for (s in list) {
            when (s) {
                "DETECTED_3LINE_MRZ" -> out += MrzLine.MRZ_3LINE
                "DETECTED_1LINE_MRZ" -> out += MrzLine.MRZ_1LINE
            }
        }
        return out
    }

    fun detect(frame: Frame, corners: Array<IntArray>, radian: Int): Result {
        // Checks run in a fixed order: licence error, then native library state, then frame
        // format, then corners.
        initError?.let { e ->
            eventLog.log("EDDLF")
            return Result.Rejected.License(e)
        }
        if (!CascadeLoaderNativeWrapper.isLoaded() || !HaarCascadeNativeWrapper.isLoaded()) {
            eventLog.log("EDDLL")
            return Result.Rejected.FrameUnavailable
        }

        val names = mutableListOf<String>()

        val imageData: ByteArray
        val fmt: PixelFormat
        // NV21 and GRAY bytes pass through; JPEG and RGBA are converted first, and a failed
        // conversion yields FrameUnavailable.
        when (frame.format) {
            ImageFormat.NV21 -> {
                imageData = frame.bytes
                fmt = PixelFormat.NV21
            }
            ImageFormat.JPEG -> {
                val gray = ImageConverter.decodeJpegBytes(frame.bytes, true)
                    ?: return Result.Rejected.FrameUnavailable
                imageData = gray.bytes
                fmt = PixelFormat.Companion.fromValue(gray.format)
            }
            PixelFormat.RGBA.value -> {
                val gray = ImageConverter.convertRgbaFrame(frame)
                    ?: return Result.Rejected.FrameUnavailable
                imageData = gray.bytes
                fmt = PixelFormat.GRAY
            }
            PixelFormat.GRAY.value -> {
                imageData = frame.bytes
                fmt = PixelFormat.GRAY
            }
            else -> {
                eventLog.log("EDDIF")
                return Result.Rejected.UnsupportedFormat
            }
        }

        // Flattens the four corner points into consecutive x/y pairs.
        val angles = IntArray(8)
        // A corners array with fewer than four points, or a point with fewer than two values,
        // lands in the catch; entries beyond these are ignored. [[0,0],[100,0],[100,50],[0,50]]
        // becomes [0,0,100,0,100,50,0,50].
        try {
            angles[0] = corners[0][0]; angles[1] = corners[0][1]
            angles[2] = corners[1][0]; angles[3] = corners[1][1]
            angles[4] = corners[2][0]; angles[5] = corners[2][1]
            angles[6] = corners[3][0]; angles[7] = corners[3][1]
        } catch (e: IndexOutOfBoundsException) {
            eventLog.log("EDDIE")
            return Result.Rejected.InvalidCorners
        }

        // The frame's width and height are passed even when the pixel data was converted, so
        // converters must keep the frame size.
        val handles = Array(cascades.size) { HaarCascadeNativeWrapper.getNativeHandle(cascades[it]) }
        val detections = HaarCascadeNativeWrapper.detectHaarCascades(
            handles, handles.size, imageData, frame.size.width, frame.size.height, fmt.value, angles, radian)

        // Each tree classifies the slice of detections that starts at this offset, and the offset
        // then moves past that tree's leafCount entries, matching the order in which cascades were
        // appended.
        var indexOffset = 0
        for (d in detectors) {
            val cls = d.classify(detections, indexOffset)
            indexOffset += d.leafCount
            // Trees that return NO_MATCH add nothing, so names can be empty and Processed then
            // carries an empty list.
            if (cls != "NO_MATCH") names += cls
        }

        if (names.isNotEmpty()) logDetections(names)
        val out = toDetections(names)
        return Result.Processed(out, licensed)
    }

    sealed class Result {
        /**
         * licenseExpired carries the value the constructor stored from LicenseChecker.isExpired.
         */
        data class Processed(val detections: List<MrzLine>, val licenseExpired: Boolean) : Result()
        sealed class Rejected : Result() {
            data class License(val reason: String) : Rejected()
            object FrameUnavailable : Rejected()
            object UnsupportedFormat : Rejected()
            object InvalidCorners : Rejected()
        }
    }

    /** Detected MRZ line types. */
    enum class MrzLine {
        MRZ_3LINE, MRZ_2LINE, MRZ_1LINE
    }

    companion object {
        private val RATIOS = floatArrayOf(0.9f, 0.9f)

        /**
         * cascadeId is an enum ordinal, so reordering MrzLayout changes which cascade is loaded
         * for each label.
         */
        private fun createDetector(
            license: String,
            cascadeId: Int,
            resultLabel: String): LeafNode {
                val cascade = HaarCascadeNativeWrapper(
                    license,
                    CascadeLoaderNativeWrapper.loadCascade(cascadeId),
                    1.05,
                    3,
                    RATIOS,
                    null)
                // A leaf counts as a match whenever its cascade returns at least one bounding box.
                val matcher: (Array<IntArray>) -> Boolean = { bounds -> bounds.isNotEmpty() }
                return LeafNode(cascade, matcher, resultLabel)
        }

        /**
         * The one-line set comes before the three-line set, and this order fixes where each set's
         * results sit in the native output.
         */
        private fun createDetectorSet(license: String): CompositeNode {
            val one = createOneLineSet(license)
            val three = createThreeLineSet(license)
            return CompositeNode(one, three)
        }

        fun createOneLineSet(license: String): CompositeNode =
            CompositeNode(createDetector(license, CascadeLoaderNativeWrapper.MrzLayout.MRZ_1LINE.ordinal, "DETECTED_1LINE_MRZ"))

        /**
         * All four leaves share the same label, so a match from any of these cascades reports a
         * three-line MRZ.
         */
        fun createThreeLineSet(license: String): CompositeNode {
            val top = createDetector(license, CascadeLoaderNativeWrapper.MrzLayout.MRZ_3LINE_TOP.ordinal, "DETECTED_3LINE_MRZ")
            val bot = createDetector(license, CascadeLoaderNativeWrapper.MrzLayout.MRZ_3LINE_BOTTOM.ordinal, "DETECTED_3LINE_MRZ")
            val itaTop = createDetector(license, CascadeLoaderNativeWrapper.MrzLayout.MRZ_3LINE_ITA_2016_TOP.ordinal, "DETECTED_3LINE_MRZ")
            val itaBot = createDetector(license, CascadeLoaderNativeWrapper.MrzLayout.MRZ_3LINE_ITA_2016_BOTTOM.ordinal, "DETECTED_3LINE_MRZ")
            return CompositeNode(top, bot, itaTop, itaBot)
        }
    }
}
