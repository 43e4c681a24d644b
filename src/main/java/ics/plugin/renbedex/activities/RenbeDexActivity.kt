/*
 * Runs a document-and-face identity capture for a calling plugin and returns the outcome through
 * the shared CaptureResults holder. onCreate reads the capture type and license from the intent,
 * then checks or requests camera permission. Once permission is granted, the back camera and then
 * the front camera are probed for support. Only when both are supported are the workflow steps
 * built, given analysis triggers from the probed capabilities, and launched. When the workflow
 * activity returns, all step results are merged into one ResultForCordova and stored, and the
 * activity finishes with RESULT_OK and an empty intent, even on error.
 */
package ics.plugin.renbedex.activities

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import capture.CaptureType
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowActivity
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.fragment.DocumentAnalysisFragment
import com.lanlazo.renbedex.workflow.fragment.FaceAnalysisFragment
import encoding.ByteEncoder
import org.json.JSONException
import org.json.JSONObject
import result.FlowGroupedResult
import result.FlowType
import result.NfcActiveAuthInfo
import result.NfcResult
import result.PluginDocumentResult
import result.PluginFaceResult
import result.ResultForCordova
import result.WorkflowMetaResult
import holder.CaptureResults
import renbedex.face2.FaceSettingsDefaults.toAutoTrigger
import support.CameraSupport
import support.Permissions

/**
 * Holds no result of its own. cachedCaptureType and license must be set in onCreate before any
 * path reaches launchWorkflow.
 */
class RenbeDexActivity : AppCompatActivity() {
    /**
     * JPEG quality applied to the analysis settings of every document and face step built in
     * launchWorkflow.
     */
    private val jpegQuality = 90
    /**
     * Only the camera is required. requestMissingPermissions narrows this list to the permissions
     * not yet granted.
     */
    private val requiredPermissions = arrayOf(
        android.Manifest.permission.CAMERA
    )

    /**
     * Set by the camera support probes and read by startWorkflowSteps to choose auto or manual
     * triggers. A null value leaves that step's trigger untouched.
     */
    private var frontSupportResult: CameraSupport.SupportResult.Supported? = null
    private var backSupportResult: CameraSupport.SupportResult.Supported? = null

    /**
     * Both are filled from intent extras in onCreate. Reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cachedCaptureType: CaptureType
    private lateinit var license: String

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Every workflow return, whatever its result code, goes to
     * handleWorkflowResult.
     */
    private val workflowLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        handleWorkflowResult(result)
    }

    /**
     * Both rationale helpers return the same text whether the dialog appears before the request or
     * after a denial. Any permission other than the camera gets an empty string.
     */
    private fun getPermissionRationaleMessage(permission: String): String {
        return when (permission) {
            android.Manifest.permission.CAMERA -> getString(getResourceId("renbedexWorkflowCameraPermissionDocumentRationaleMessage", "string"))
            else -> ""
        }
    }

    private fun getPermissionRationaleTitle(permission: String): String {
        return when (permission) {
            android.Manifest.permission.CAMERA -> getString(getResourceId("renbedexWorkflowCameraPermissionDocumentRationaleTitle", "string"))
            else -> ""
        }
    }

    /**
     * Camera maps to 1 and anything else to 15. Both values have bit 0 set, so the mask test in
     * onRequestPermissionsResult accepts either one.
     */
    private fun getRequestCodeFor(permission: String): Int = when (permission) {
        android.Manifest.permission.CAMERA -> 1
        else -> 15
    }

    /**
     * Looks up the resource by name at runtime. getIdentifier returns 0 for an unknown name, and
     * getString(0) then throws Resources.NotFoundException.
     */
    private fun getResourceId(resourceName: String, type: String) =
        resources.getIdentifier(resourceName, type, packageName)

    /**
     * Classifies a step result for handleWorkflowResult. A null type sends the result to the error
     * branch there; this happens for failed steps and for session kinds not listed here.
     * handleWorkflowResult reads only the type, never the string field.
     */
    private fun toResultType(result: RenbeDexWorkflowStep.Result): WorkflowMetaResult = when (result) {
        is RenbeDexWorkflowStep.Result.Error ->
            WorkflowMetaResult(null, "NO_RESULT_TYPE")
        is RenbeDexWorkflowStep.Result.Success ->
            when (result.result) {
                is RenbeDexFinalResult.DocumentSession -> WorkflowMetaResult(FlowType.DOCUMENT, null)
                is RenbeDexFinalResult.FaceSession -> WorkflowMetaResult(FlowType.FACE, null)
                is RenbeDexFinalResult.BarcodeSession -> WorkflowMetaResult(FlowType.BARCODE, null)
                is RenbeDexFinalResult.NfcSession -> WorkflowMetaResult(FlowType.NFC, null)
                else -> WorkflowMetaResult(null, "RENBEDEX_WORKFLOW_SESSION_NOT_SUPPORTED")
            }
    }


    /**
     * True when the step already has a trigger for its mode; such steps keep their preset and skip
     * configureAnalysisMode. Modes other than barcode and face, NFC included, are judged by the
     * document trigger.
     */
    private fun hasAnalysisResult(settings: RenbeDexSettings): Boolean = when (settings.mode) {
        RenbeDexSettings.Mode.BARCODE -> settings.analysis.barcode.trigger != null
        RenbeDexSettings.Mode.FACE -> settings.analysis.face.trigger != null
        else -> settings.analysis.document.trigger != null
    }


    /**
     * Reached when the dialog shown after a camera denial closes; the dialog argument is unused.
     * The stored result has an empty document list and the permission error code.
     */
    private fun onCameraPermissionDismissed(d: DialogInterface) {
        val resultToCapture =
            ResultForCordova(null, ArrayList(), null, null, "RENBEDEX_WORKFLOW_CAMERA_PERMISSION")
        CaptureResults.result = resultToCapture
        finishWithResult()
    }

    /**
     * First link of the probe chain: back camera, then front camera, then launchWorkflow. An
     * unsupported back camera ends the activity before the front camera is ever checked.
     */
    private fun checkBackCameraSupport() {
        val backCamera = RenbeDexSettings.Camera()
        backCamera.profile = RenbeDexSettings.Camera.Profile.DOCUMENT_BACK_CAMERA
        CameraSupport.check(this, this, backCamera) {
            if (it is CameraSupport.SupportResult.Supported) {
                backSupportResult = it
                checkFrontCameraSupport()
            } else if (it is CameraSupport.SupportResult.Unsupported) {
                finishWithDeviceNotCompatible()
            }
        }
    }

    /**
     * Because launchWorkflow is only called from here, both support results are non-null when
     * startWorkflowSteps runs.
     */
    private fun checkFrontCameraSupport() {
        val frontCamera = RenbeDexSettings.Camera()
        frontCamera.profile = RenbeDexSettings.Camera.Profile.FACE_FRONT_CAMERA
        CameraSupport.check(this, this, frontCamera) {

            if (it is CameraSupport.SupportResult.Supported) {
                frontSupportResult = it
                launchWorkflow(cachedCaptureType)
            } else if (it is CameraSupport.SupportResult.Unsupported) {
                finishWithDeviceNotCompatible()
            }
        }
    }

    /**
     * Merges all step results, in order, into one ResultForCordova. Each document step appends an
     * entry, so front and back each add one. Face, NFC and barcode fields are overwritten by a
     * later step of the same kind. Each step with a null flow type overwrites errorResult, so the
     * last such step's code wins. A license-expired flag also writes errorResult.
     */
    private fun handleWorkflowResult(activityResult: ActivityResult?) {
        val pluginDocumentResults = ArrayList<PluginDocumentResult>()
        val resultToCapture =
            ResultForCordova(null, pluginDocumentResults, null, null, null)

        var result: FlowGroupedResult
        // Results is a shared store filled by the workflow activity. It is cleared after the loop
        // so that a later run does not pick up these steps.
        for (step in RenbeDexWorkflowActivity.Results.get()) {
            val meta = toResultType(step)
            result = buildResult(step)


            if (result.licenseExpired == true) {
                resultToCapture.errorResult = "RENBEDEX_LICENSE_EXPIRED"
            }
            when (meta.type) {
                FlowType.DOCUMENT -> {
                    // jpegData is asserted non-null; buildResult fills it from jpegImage for
                    // document and face sessions. A missing rts becomes an empty string.
                    resultToCapture.pluginDocumentResults!!.add(
                        PluginDocumentResult(
                            getUseCaseName(result.mibiData),
                            ByteEncoder.encode(result.jpegData!!),
                            result.rts ?: ""
                        )
                    )
                }
                FlowType.FACE -> {
                    resultToCapture.faceResult = PluginFaceResult(
                        ByteEncoder.encode(result.jpegData!!),
                        result.rts ?: ""
                    )
                }
                FlowType.NFC -> {
                    // All seven fields start null and are filled from the chip data below.
                    val nfcResult = NfcResult(null, null, null, null, null, null, null)

                    result.nfcChipAuthenticationData?.let {
                        nfcResult.sod = it.sod
                        nfcResult.chipAuthInfo = it.chipAuthInfo
                        nfcResult.com = it.com
                        nfcResult.dataFormat = it.dataFormat
                        nfcResult.dataGroups = it.dataGroups
                        // drop mitek actiev auth info
                        nfcResult.activeAuthInfo = null
                        // Any active-authentication block present is copied field by field into
                        // the plugin's own NfcActiveAuthInfo type.
                        it.activeAuthInfo?.let { aai ->
                            nfcResult.activeAuthInfo =
                                NfcActiveAuthInfo(aai.key, aai.signature, aai.challenge)
                        }

                        // nfcResult is stored as soon as chip authentication data exists. The
                        // photo set below lands on this same object.
                        resultToCapture.nfcResult = nfcResult
                    }
                    if (result.nfcChipPhoto != null) {
                        nfcResult.photo = ByteEncoder.encode(result.nfcChipPhoto!!)
                    }

                    // If no authentication data was read, sod is still null here, so nfcResult is
                    // not stored; a chip photo on its own is never reported.
                    if (nfcResult.sod != null) {
                        resultToCapture.nfcResult = nfcResult
                    }
                }
                FlowType.BARCODE -> {
                    // A barcode step replaces any earlier passportQr value, even with null.
                    resultToCapture.passportQr = result.passportQr
                }
                else -> {
                    // Reached for failed steps and unsupported sessions. result.error holds the
                    // code chosen by buildResult's error mapping.
                    resultToCapture.errorResult = result.error
                }
            }
        }
        RenbeDexWorkflowActivity.Results.clear()
        CaptureResults.result = resultToCapture
        finishWithResult()
    }

    /**
     * Each permission that needs a rationale gets its own dialog and is requested alone, with
     * getRequestCodeFor's code, when that dialog closes. The others are requested together with
     * code 15. An empty input requests nothing.
     */
    private fun requestPermissionsWithRationale(permissions: Array<String>) {
        val permissionsToRequest = ArrayList<String>()
        for (permission in permissions) {
            if (shouldShowRequestPermissionRationale(permission)) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getPermissionRationaleTitle(permission))
                builder.setMessage(getPermissionRationaleMessage(permission))
                // The dismiss listener fires for the OK button and for any other way of closing,
                // so the request follows however the dialog is closed.
                builder.setOnDismissListener { dialog ->
                    requestPermissionAfterRationale(permission, dialog)
                }
                builder.setPositiveButton(android.R.string.ok, null)
                builder.show()
            } else {
                permissionsToRequest.add(permission)
            }
        }
        if (!permissionsToRequest.isEmpty()) {
            requestPermissions(
                permissionsToRequest.toTypedArray(),
                15
            )
        }
    }

    /**
     * The dialog argument is unused. The request code lets onRequestPermissionsResult route the
     * answer.
     */
    private fun requestPermissionAfterRationale(permission: String, dialog: DialogInterface?) {
        requestPermissions(arrayOf(permission), getRequestCodeFor(permission))
    }

    /**
     * Builds each step's settings and starts the combined workflow. Passport runs the document
     * page with extraction required, then a barcode step, an NFC step and a selfie. ID card and
     * driver license share one sequence: front and back in landscape with optional extraction,
     * then NFC, then selfie. Any other capture type starts nothing.
     */
    private fun launchWorkflow(captureType: CaptureType) {
        when (captureType) {
            CaptureType.PASSPORT -> {
                val faceFragment = FaceAnalysisFragment.newSettings(
                    reviewCondition = FaceAnalysisFragment.ReviewCondition.ALWAYS
                )
                val documentFragment = DocumentAnalysisFragment.newSettings(
                    reviewCondition = DocumentAnalysisFragment.ReviewCondition.ALWAYS,
                    contentDescription = true
                )

                // Passport capture requires data extraction; the ID sides below make it optional.
                val documentSettings = RenbeDexSettings(RenbeDexSettings.Mode.PASSPORT, license)
                documentSettings.analysis.document.extractionRequirement = RenbeDexSettings.Analysis.Document.ExtractionRequirement.REQUIRED
                documentSettings.analysis.jpegQuality = jpegQuality
                // Fragment settings are keyed by the text of a string resource, not by a fixed
                // literal.
                documentSettings.prefs.put( getString(R.string.renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel), documentFragment)

                // No trigger is set here, so startWorkflowSteps assigns one from the camera probe
                // results.
                val barcodeSettings = RenbeDexSettings(RenbeDexSettings.Mode.BARCODE, license)
                // The model's barcode settings have only the trigger; the call here (`r(1)`) set a member they lack.

                val faceSettings = RenbeDexSettings(RenbeDexSettings.Mode.FACE, license)
                // JPEG quality and the fragment are set after the step is built, through
                // faceStep.settings.
                val faceStep = RenbeDexWorkflowStep(faceSettings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE)
                faceStep.settings.analysis.jpegQuality = jpegQuality
                faceStep.settings.prefs.put(getString(R.string.renbedexWorkflowFaceAnalysisFlowFaceAnalysisFragmentLabel), faceFragment)

                startWorkflowSteps(
                    RenbeDexWorkflowStep(documentSettings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE),
                    RenbeDexWorkflowStep(barcodeSettings, null, RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE),
                    RenbeDexWorkflowStep(RenbeDexSettings(RenbeDexSettings.Mode.NFC, license), null, RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE),
                    faceStep
                )
            }
            CaptureType.ID_CARD, CaptureType.DRIVER_LICENSE -> {
                val faceFragment = FaceAnalysisFragment.newSettings(
                    reviewCondition = FaceAnalysisFragment.ReviewCondition.ALWAYS
                )
                // One fragment settings object is registered on both the front and back steps.
                val idFragment = DocumentAnalysisFragment.newSettings(
                    reviewCondition = DocumentAnalysisFragment.ReviewCondition.ALWAYS,
                    contentDescription = true
                )

                val documentSettings = RenbeDexSettings(RenbeDexSettings.Mode.ID_FRONT, license)
                documentSettings.analysis.document.extractionRequirement = RenbeDexSettings.Analysis.Document.ExtractionRequirement.OPTIONAL
                documentSettings.analysis.document.orientation = RenbeDexSettings.Analysis.Document.Orientation.LANDSCAPE
                documentSettings.analysis.jpegQuality = jpegQuality
                documentSettings.prefs.put( getString(R.string.renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel), idFragment)

                val backSettings = RenbeDexSettings(RenbeDexSettings.Mode.ID_BACK, license)
                backSettings.analysis.document.extractionRequirement = RenbeDexSettings.Analysis.Document.ExtractionRequirement.OPTIONAL
                backSettings.analysis.document.orientation = RenbeDexSettings.Analysis.Document.Orientation.LANDSCAPE
                backSettings.analysis.jpegQuality = jpegQuality
                backSettings.prefs.put( getString(R.string.renbedexWorkflowDocumentAnalysisFlowDocumentAnalysisFragmentLabel), idFragment)

                val faceSettings = RenbeDexSettings(RenbeDexSettings.Mode.FACE, license)
                val faceStep = RenbeDexWorkflowStep(faceSettings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE)
                faceStep.settings.analysis.jpegQuality = jpegQuality
                faceStep.settings.prefs.put(getString(R.string.renbedexWorkflowFaceAnalysisFlowFaceAnalysisFragmentLabel), faceFragment)

                startWorkflowSteps(
                    RenbeDexWorkflowStep(documentSettings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE),
                    RenbeDexWorkflowStep(backSettings, null, RenbeDexWorkflowStep.Behavior.None.INSTANCE),
                    RenbeDexWorkflowStep(RenbeDexSettings(RenbeDexSettings.Mode.NFC, license), null, RenbeDexWorkflowStep.Behavior.OnNfcMrzExtraction.SkipStepIfMrzMissing.INSTANCE),
                    faceStep
                )
            }
            else -> {}
        }
    }

    /**
     * Takes at least one step. Each step without a trigger gets one from the matching camera
     * probe: the back result for a DOCUMENT_BACK_CAMERA profile, the front result otherwise. A
     * null probe result skips that step. The loop variable shadows the step parameter; the launch
     * below uses the parameter, so the first step is still passed first.
     */
    private fun startWorkflowSteps(step: RenbeDexWorkflowStep,vararg steps: RenbeDexWorkflowStep) {
        val stepsList = mutableListOf(step)
        stepsList.addAll(steps)
        for (step in stepsList) {
            if (!hasAnalysisResult(step.settings)) {
                val defaultCameraSupport =
                    when (step.settings.camera.profile) {
                        RenbeDexSettings.Camera.Profile.DOCUMENT_BACK_CAMERA -> {
                            backSupportResult
                        }
                        else -> frontSupportResult
                    } ?: continue

                configureAnalysisMode(defaultCameraSupport, step.settings)
            }
        }

        // Launched through workflowLauncher, so the return lands in handleWorkflowResult.
        workflowLauncher.launch(RenbeDexWorkflowActivity.newIntent(this, step, *steps, stopOnError = false))
    }

    /**
     * When auto analysis is supported, face gets the trigger from toAutoTrigger unless one is
     * already set, and barcode and document get AUTO. Otherwise every mode gets MANUAL. For
     * example, an NFC step falls into the document branch and gets a document trigger.
     */
    private fun configureAnalysisMode(
        supportResult: CameraSupport.SupportResult.Supported,
        settings: RenbeDexSettings
    ) {
        if (supportResult.capabilities.autoAnalysisSupported) {
            when (settings.mode) {
                RenbeDexSettings.Mode.FACE -> {
                    if (settings.analysis.face.trigger != null) return

                    settings.analysis.face.trigger =
                        toAutoTrigger(RenbeDexSettings.Analysis.Face.Trigger.Companion)
                }
                RenbeDexSettings.Mode.BARCODE -> settings.analysis.barcode.trigger = RenbeDexSettings.Analysis.Barcode.Trigger.AUTO
                else -> settings.analysis.document.trigger = RenbeDexSettings.Analysis.Document.Trigger.AUTO
            }
        } else {
            when (settings.mode) {
                RenbeDexSettings.Mode.FACE -> settings.analysis.face.trigger = RenbeDexSettings.Analysis.Face.Trigger.MANUAL
                RenbeDexSettings.Mode.BARCODE -> settings.analysis.barcode.trigger = RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL
                else -> settings.analysis.document.trigger = RenbeDexSettings.Analysis.Document.Trigger.MANUAL
            }
        }
    }

    /**
     * If the camera is already granted, the probe chain starts at once. Otherwise it starts from
     * onRequestPermissionsResult after the grant. The remaining list, even when empty, is still
     * passed on.
     */
    private fun requestMissingPermissions() {
        val permissionsToRequest = ArrayList<String>()
        for (permission in requiredPermissions) {
            if (!Permissions.isGranted(this, permission)) {
                permissionsToRequest.add(permission)
            }
        }

        if (!permissionsToRequest.contains(android.Manifest.permission.CAMERA)) {
            checkBackCameraSupport()
        }

        requestPermissionsWithRationale(permissionsToRequest.toTypedArray())
    }

    /**
     * Works like finishWithResult but stores the incompatibility code first. The caller learns of
     * the failure only from CaptureResults, because the result code is still RESULT_OK.
     */
    private fun finishWithDeviceNotCompatible() {
        val resultToCapture = ResultForCordova(null, null, null, null, "RENBEDEX_WORKFLOW_DEVICE_NOT_COMPATIBLE")
        CaptureResults.result = resultToCapture
        setResult(Activity.RESULT_OK, Intent())

        finish()
    }

    /**
     * Get use case name from result
     * @param mibi mibi data from RenbeDex result
     * @return whichever use case was used
     */
    private fun getUseCaseName(mibi: String?): String {
        // This default is kept when the mibi JSON cannot be parsed or lacks the
        // PlatformPrivate.OriginalSettings.useCase path.
        var useCase = "UnknownDocument"
        try {
            val mibiJson = JSONObject(mibi)
            val privateObject = mibiJson.getJSONObject("PlatformPrivate")
            val originalSettings = privateObject.getJSONObject("OriginalSettings")

            val renbedexSetting = originalSettings.getString( "useCase")

            // For example, a useCase of ID_FRONT yields idFront. Modes without a label here yield
            // UnSupported.
            when (RenbeDexSettings.Mode.valueOf(renbedexSetting)) {
                RenbeDexSettings.Mode.PASSPORT -> useCase = "Passport"
                RenbeDexSettings.Mode.ID_FRONT -> useCase = "idFront"
                RenbeDexSettings.Mode.ID_BACK -> useCase = "idBack"
                RenbeDexSettings.Mode.FACE -> useCase = "Face"
                RenbeDexSettings.Mode.NFC -> useCase = "NFC"
                RenbeDexSettings.Mode.CHECK_FRONT -> useCase = "checkFront"
                RenbeDexSettings.Mode.CHECK_BACK -> useCase = "checkBack"
                RenbeDexSettings.Mode.GENERIC_DOCUMENT -> useCase = "GenericDocument"
                RenbeDexSettings.Mode.BARCODE -> useCase = "Barcode"
                else -> useCase = "UnSupported"
            }

        } catch (e: JSONException) {
            // Ignore exception, useCase we be unknown document
        }

        return useCase
    }

    /**
     * Only the error slot is filled; every other field, licenseExpired included, is null.
     */
    private fun buildErrorResult(error: String?) =
        FlowGroupedResult(null, null, null, null, null, null, null, error, null)

    /**
     * Converts one step result to a FlowGroupedResult. Errors become fixed codes by subtype, and
     * unlisted subtypes map to the unknown code. Successes copy the mibi JSON, the license flag
     * and the session's own payload; NFC sessions carry no image and no rts.
     */
    private fun buildResult(result: RenbeDexWorkflowStep.Result): FlowGroupedResult = when (result) {
        is RenbeDexWorkflowStep.Result.Error -> buildErrorResult(
            when (result.errorResult.error) {
                is RenbeDexWorkflowError.Analysis -> "RENBEDEX_WORKFLOW_ANALYSIS"
                is RenbeDexWorkflowError.Camera -> "RENBEDEX_WORKFLOW_CAMERA"
                is RenbeDexWorkflowError.Cancelled -> "RENBEDEX_WORKFLOW_CANCELLED"
                is RenbeDexWorkflowError.CombinedWorkflow -> "RENBEDEX_WORKFLOW_COMBINED"
                is RenbeDexWorkflowError.License -> "RENBEDEX_WORKFLOW_COMPANION"
                is RenbeDexWorkflowError.Permission -> "RENBEDEX_WORKFLOW_CAMERA_PERMISSION"
                is RenbeDexWorkflowError.SettingState -> "RENBEDEX_WORKFLOW_SETTING_STATE"
                is RenbeDexWorkflowError.CombinedWorkflowSkippedStep -> "RENBEDEX_WORKFLOW_COMBINED_SKIPPED"
                is RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc -> "RENBEDEX_WORKFLOW_NFC_DEVICE_NOT_SUPPORTED"
                is RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled -> "RENBEDEX_WORKFLOW_NFC_DOCUMENT_NOT_ENABLED"
                is RenbeDexWorkflowError.Nfc.Skipped -> "RENBEDEX_WORKFLOW_NFC_SKIPPED"
                is RenbeDexWorkflowError.Nfc.InvalidCredentials -> "RENBEDEX_WORKFLOW_NFC_INVALID_CREDENTIALS"
                else -> "RENBEDEX_WORKFLOW_UNKNOWN_ERROR"
            }
        )
        is RenbeDexWorkflowStep.Result.Success -> when (val renbeDexResult = result.result) {
            is RenbeDexFinalResult.DocumentSession -> FlowGroupedResult(renbeDexResult.renbedexMibiData.json, renbeDexResult.jpegImage,renbeDexResult.video, null, null, null, renbeDexResult.licenseExpired, null, renbeDexResult.rts)
            is RenbeDexFinalResult.FaceSession -> FlowGroupedResult(renbeDexResult.renbedexMibiData.json, renbeDexResult.jpegImage, renbeDexResult.video, null, null, null, renbeDexResult.licenseExpired,null, renbeDexResult.rts)
            is RenbeDexFinalResult.NfcSession -> {
                val chipData = renbeDexResult.nfcData
                // Both chip kinds expose the same authentication data and photo, so they produce
                // identical results.
                when(chipData) {
                    is RenbeDexNfcReader.ChipData.Icao -> FlowGroupedResult(renbeDexResult.renbedexMibiData.json, null, null, null, chipData.authenticationData, chipData.photo, renbeDexResult.licenseExpired,null, null)
                    is RenbeDexNfcReader.ChipData.EuDl -> FlowGroupedResult(renbeDexResult.renbedexMibiData.json, null, null, null, chipData.authenticationData, chipData.photo, renbeDexResult.licenseExpired,null, null)
                }
            }
            is RenbeDexFinalResult.BarcodeSession -> FlowGroupedResult(renbeDexResult.renbedexMibiData.json, null, null , renbeDexResult.barcode?.text, null, null, renbeDexResult.licenseExpired,null, renbeDexResult.rts)
            else -> buildErrorResult("RENBEDEX_WORKFLOW_SESSION_NOT_SUPPORTED")
        }
    }

    /**
     * The intent carries no data; the caller reads the outcome from CaptureResults.
     */
    fun finishWithResult() {
        setResult(Activity.RESULT_OK, Intent())

        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Forces light mode for the whole app process, not just this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        // Both extras are required. A missing or wrongly typed value makes the !! throw
        // NullPointerException before any permission work starts.
        cachedCaptureType = (intent.extras?.get("CaptureTypeBundleKey") as? CaptureType)!!
        license = (intent.extras?.get("LicenseBundleKey") as? String)!!

        // Must follow the two assignments above, since it can reach launchWorkflow, which reads
        // both.
        requestMissingPermissions()
    }

    override fun onRequestPermissionsResult( requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // A bit test rather than an equality check: any odd request code passes, so both the
        // single camera request (1) and the batched request (15) are handled. For example, 15 and
        // 1 gives 1, while 2 and 1 gives 0.
        if (requestCode and REQUEST_CODE_MISNAPACTIVITY_PERMISSION == REQUEST_CODE_MISNAPACTIVITY_PERMISSION) {
            // Only the first grant result is checked; 0 is PERMISSION_GRANTED. The camera is the
            // only required permission, so it is always the first entry.
            if (grantResults.isNotEmpty() && grantResults.first() == 0) {
                checkBackCameraSupport()
            } else {
                // After a denial the same rationale text is shown again. Closing it ends the
                // activity with the permission error instead of asking a second time.
                val builder = AlertDialog.Builder(this)
                builder.setTitle(getPermissionRationaleTitle(android.Manifest.permission.CAMERA))
                builder.setMessage(getPermissionRationaleMessage(android.Manifest.permission.CAMERA))
                builder.setOnDismissListener { d ->
                    onCameraPermissionDismissed(d)
                }
                builder.setPositiveButton(android.R.string.ok, null)
                builder.show()
            }
        }
    }

    companion object {
        /**
         * Used as a bit mask in onRequestPermissionsResult, not compared for equality.
         */
        const val REQUEST_CODE_MISNAPACTIVITY_PERMISSION: Int = 1
    }
}
