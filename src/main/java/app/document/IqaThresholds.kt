package app.document

import android.content.res.Configuration
import android.view.Surface
import com.lanlazo.renbedex.core.ImageQualityCheck
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document.Advanced
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document.Advanced.DocType
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document.ExtractionRequirement
import com.lanlazo.renbedex.core.RenbeDexSettings.Analysis.Document.Trigger

/**
 * What the document analysis reads from its settings: the required values (a missing one is a
 * configuration error), the orientation a document is captured in, and what the native analyzer
 * is asked for.
 */
object IqaThresholds {
    /** The checks a frame must pass: every check, each as strict as its threshold in [advanced]. */
    @JvmStatic
    fun getImageQualityChecks(advanced: Advanced): List<ImageQualityCheck> = ImageQualityCheck.entries.toList()

    @JvmStatic
    fun getDocumentTrigger(document: Document): Trigger =
        document.trigger ?: throw IllegalArgumentException("Required parameter 'trigger' is missing from RenbeDexSettings")

    @JvmStatic
    fun getExtractionRequirement(document: Document): ExtractionRequirement =
        document.extractionRequirement
            ?: throw IllegalArgumentException("Required parameter 'extractionRequirement' is missing from RenbeDexSettings")

    /** Whether a frame without an MRZ may still complete the capture. */
    @JvmStatic
    fun mrzIsOptional(document: Document): Boolean = getExtractionRequirement(document) != ExtractionRequirement.REQUIRED

    /** In MANUAL capture the user takes the picture with the manual button. */
    @JvmStatic
    fun isManualButtonEnabled(document: Document): Boolean = getDocumentTrigger(document) == Trigger.MANUAL

    /**
     * The orientation (Configuration.ORIENTATION_PORTRAIT or _LANDSCAPE) the document is captured
     * in: LANDSCAPE when the settings ask for it, else the one the display's [rotation]
     * (Surface.ROTATION_*) gives.
     */
    @JvmStatic
    fun resolveDocumentAutoTrigger(document: Document, rotation: Int): Int =
        if (document.orientation == Document.Orientation.LANDSCAPE || rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270) {
            Configuration.ORIENTATION_LANDSCAPE
        } else {
            Configuration.ORIENTATION_PORTRAIT
        }

    /** The document type the native analyzer is set up for. */
    @JvmStatic
    fun toAdvancedConfig(advanced: Advanced): DocType = DocType.from(advanced)

    /** Whether the native analyzer reads the document's data: unless extraction is NONE. */
    @JvmStatic
    fun nativeParams(requirement: ExtractionRequirement?): Boolean = requirement != ExtractionRequirement.NONE

    /** Whether the native analyzer reads an MRZ: for the document types that carry one. */
    @JvmStatic
    fun nativeOptions(advanced: Advanced): Boolean = DocType.from(advanced).usesMrzConfidence()
}
