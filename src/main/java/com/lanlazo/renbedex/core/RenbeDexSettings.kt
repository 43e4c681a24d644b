package com.lanlazo.renbedex.core

import kotlinx.serialization.Serializable

/**
 * What one capture step runs with: its use case ([mode]), the licence, and the settings of the
 * analysis, camera, NFC and voice parts. Built as `RenbeDexSettings(mode, license)`; the defaults
 * that depend on the use case (document type, which camera) are taken from [mode]. It travels
 * between the activities inside a RenbeDexWorkflowStep in its serialized form.
 */
@Serializable
data class RenbeDexSettings @JvmOverloads constructor(
    val mode: Mode,
    val license: String,
    @JvmField val analysis: Analysis = Analysis(Analysis.Document(Analysis.Document.Advanced(docType = documentTypeOf(mode)))),
    @JvmField val camera: Camera = Camera(if (mode == Mode.FACE) Camera.Profile.FACE_FRONT_CAMERA else Camera.Profile.DOCUMENT_BACK_CAMERA),
    @JvmField val nfc: Nfc = Nfc(),
    val flowSettings: Voice = Voice(),
    /** Per-step UI preferences: the JSON of a fragment's settings, kept under its label. */
    @JvmField val prefs: Prefs = Prefs(),
) {
    enum class Mode { PASSPORT, ID_FRONT, ID_BACK, FACE, NFC, CHECK_FRONT, CHECK_BACK, GENERIC_DOCUMENT, BARCODE, VOICE }

    @Serializable
    data class Analysis(
        @JvmField val document: Document = Document(),
        @JvmField val face: Face = Face(),
        @JvmField val barcode: Barcode = Barcode(),
        var jpegQuality: Int? = null,
    ) {
        @Serializable
        data class Document(
            @JvmField val advanced: Advanced = Advanced(),
            var trigger: Trigger? = null,
            var extractionRequirement: ExtractionRequirement? = null,
            var orientation: Orientation? = null,
        ) {
            enum class Trigger { AUTO, MANUAL }

            enum class ExtractionRequirement { REQUIRED, OPTIONAL, NONE }

            enum class Orientation { LANDSCAPE }

            /** A copy whose advanced settings can be changed without touching this one. */
            fun clone(): Document = copy(advanced = advanced.copy())

            /**
             * Image-quality thresholds of the document checks. A threshold left unset does not
             * restrict: minimums are 0 and maximums Int.MAX_VALUE, except maxBusyBackground, which is
             * 0 because the check takes it as the least solid-background confidence.
             */
            @Serializable
            data class Advanced(
                var docType: DocType? = null,
                var minFourCornerConfidence: Int = 0,
                var minPaddingPermille: Int = 0,
                var minHorizontalFillPortrait: Int = 0,
                var minHorizontalFillLandscape: Int = 0,
                var maxAngle: Int = Int.MAX_VALUE,
                var minSharpness: Int = 0,
                var minBrightness: Int = 0,
                var maxBrightness: Int = Int.MAX_VALUE,
                var minContrast: Int = 0,
                var maxBusyBackground: Int = 0,
                var minNoGlare: Int = 0,
                var minMrzConfidence: Int = 0,
            ) {
                enum class DocType {
                    PASSPORT, ID_FRONT, ID_BACK, TD1, ONE_LINE_MRZ, CHECK_FRONT, CHECK_BACK;

                    /** Whether the document carries an MRZ whose read confidence is checked. */
                    fun usesMrzConfidence(): Boolean = this == PASSPORT || this == ID_BACK || this == TD1 || this == ONE_LINE_MRZ

                    companion object {
                        fun from(advanced: Advanced): DocType =
                            advanced.docType ?: throw IllegalArgumentException("Required parameter 'docType' is missing from RenbeDexSettings")
                    }
                }
            }
        }

        @Serializable
        data class Face(
            @JvmField val advanced: Advanced = Advanced(),
            var trigger: Trigger? = null,
        ) {
            enum class Trigger {
                AUTO, AUTO_SMILE, MANUAL;

                companion object
            }

            /** Face-check thresholds; an unset value is resolved to its default by the face analyzer. */
            @Serializable
            data class Advanced(
                var minAngle: Int? = null,
                var minFill: Int? = null,
                var padding: Int? = null,
                var maxAngle: Int? = null,
                var eyesOpen: Int? = null,
                var faceChecks: List<FaceCheck>? = null,
                var timeout: Int? = null,
            )
        }

        @Serializable
        data class Barcode(var trigger: Trigger? = null) {
            enum class Trigger { AUTO, MANUAL }
        }
    }

    @Serializable
    data class Camera(
        var profile: Profile = Profile.DOCUMENT_BACK_CAMERA,
        /** Null: no recording. The recording modes come with the recording step. */
        @JvmField var recordingMode: RecordingMode? = null,
    ) {
        enum class Profile { DOCUMENT_BACK_CAMERA, FACE_FRONT_CAMERA }

        enum class RecordingMode

        /** Settings of a recorded video. */
        @Serializable
        class VideoRecord
    }

    @Serializable
    data class Nfc(
        @JvmField val advanced: Advanced = Advanced(),
        @Serializable(with = MrzSerializer::class) var mrz: Mrz? = null,
        var enabled: Boolean? = null,
        var feedback: Feedback? = null,
    ) {
        enum class Feedback {
            VIBRATE_ONLY;

            companion object
        }

        @Serializable
        data class Advanced(var docType: DocType? = null) {
            enum class DocType { PASSPORT, ID, EU_DL }
        }
    }

    @Serializable
    data class Voice(
        var flow: SessionType? = null,
        val thresholds: Advanced = Advanced(),
    ) {
        enum class SessionType { ENROLLMENT, VERIFICATION }

        /** Voice thresholds; an unset value is resolved to its default by the voice processor. */
        @Serializable
        data class Advanced(
            var startThreshold: Int? = null,
            var speechThreshold: Float? = null,
            var endThreshold: Int? = null,
        )
    }

    @Serializable
    data class Prefs(private val values: MutableMap<String, String> = mutableMapOf()) {
        fun getString(label: String): String? = values[label]

        /** Keeps [settings] under [label] as its text, which for fragment settings is their JSON. */
        fun put(label: String, settings: Any) {
            values[label] = settings.toString()
        }
    }
}

private fun documentTypeOf(mode: RenbeDexSettings.Mode): RenbeDexSettings.Analysis.Document.Advanced.DocType? = when (mode) {
    RenbeDexSettings.Mode.PASSPORT -> RenbeDexSettings.Analysis.Document.Advanced.DocType.PASSPORT
    RenbeDexSettings.Mode.ID_FRONT -> RenbeDexSettings.Analysis.Document.Advanced.DocType.ID_FRONT
    RenbeDexSettings.Mode.ID_BACK -> RenbeDexSettings.Analysis.Document.Advanced.DocType.ID_BACK
    RenbeDexSettings.Mode.CHECK_FRONT -> RenbeDexSettings.Analysis.Document.Advanced.DocType.CHECK_FRONT
    RenbeDexSettings.Mode.CHECK_BACK -> RenbeDexSettings.Analysis.Document.Advanced.DocType.CHECK_BACK
    else -> null
}
