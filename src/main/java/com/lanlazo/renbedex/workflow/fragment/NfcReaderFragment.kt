package com.lanlazo.renbedex.workflow.fragment

import android.content.Context
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.renbedex.bridge.NfcPromptMapper
import com.ics.nl.icscardsgermany.R
import com.lanlazo.renbedex.core.LicenseChecker
import com.lanlazo.renbedex.core.LicenseException
import com.lanlazo.renbedex.core.MibiData
import com.lanlazo.renbedex.core.Mrz
import com.lanlazo.renbedex.core.RenbeDexSettings
import com.lanlazo.renbedex.nfc.RenbeDexNfcReader
import com.lanlazo.renbedex.nfc.util.NfcHelper
import com.lanlazo.renbedex.workflow.RenbeDexErrorResult
import com.lanlazo.renbedex.workflow.RenbeDexFinalResult
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler
import nfc.NfcCardOperation
import nfc.NfcSettingsKt
import viewmodel.HelpViewModel

/**
 * The screen of an NFC step: waits in the NFC adapter's reader mode for the document whose MRZ the
 * step's settings carry, reads its chip with [RenbeDexNfcReader] off the main thread and ends the
 * step with the chip's data as an NfcSession. A device without NFC ends it with
 * DeviceDoesNotSupportNfc, NFC left off (the dialog's cancel) with Nfc.Skipped, a chip refusing the
 * MRZ's key with InvalidCredentials, a tag that is not a readable document chip with
 * DocumentNotNfcEnabled; a document taken away while it is read is searched for again.
 */
class NfcReaderFragment : Fragment(R.layout.renbedex_fragment_nfc_reader) {
    /** The screen's stages; NfcPromptMapper gives each its text. */
    enum class Stage { IDLE, SEARCHING, READING, SUCCESS }

    private lateinit var settings: RenbeDexSettings
    private lateinit var docType: RenbeDexSettings.Nfc.Advanced.DocType
    private lateinit var mrz: Mrz
    private var adapter: NfcAdapter? = null
    private var dialog: AlertDialog? = null
    private var stage = Stage.IDLE
    private var finished = false
    private val main = Handler(Looper.getMainLooper())

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val help = ViewModelProvider(requireActivity()).get(HelpViewModel::class.java)
        val settings = help.getSettings().value
        val mrz = settings?.nfc?.mrz
        val docType = mrz?.let { runCatching { NfcSettingsKt.resolveDocType(settings.nfc) }.getOrNull() }
        if (docType == null) {
            // The reader needs the MRZ (its access key) and the kind of document.
            help.showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE)
            return
        }
        this.settings = settings
        this.mrz = mrz
        this.docType = docType
        adapter = NfcHelper.getNfcAdapter(requireContext())
        if (adapter == null) {
            finish(error(RenbeDexWorkflowError.Nfc.DeviceDoesNotSupportNfc.INSTANCE))
            return
        }
        show(view.findViewById(R.id.nfc_prompt_text), NfcPromptMapper.getPromptTextId(requireContext(), docType, mrz))
        show(Stage.IDLE)
    }

    override fun onResume() {
        super.onResume()
        val adapter = adapter ?: return
        if (finished) return
        if (!NfcHelper.isNfcEnabled(requireContext())) {
            show(Stage.IDLE)
            if (dialog?.isShowing != true) {
                dialog = NfcHelper.showNfcDialog(requireActivity(), 0, getString(R.string.renbedex_nfc_disabled_title),
                    getString(R.string.renbedex_nfc_disabled_message), getString(R.string.renbedex_nfc_disabled_settings),
                    getString(R.string.renbedex_nfc_disabled_cancel)) { finish(error(RenbeDexWorkflowError.Nfc.Skipped.INSTANCE)) }
            }
            return
        }
        dialog?.dismiss()
        adapter.enableReaderMode(requireActivity(), ::onTagDiscovered,
            NfcAdapter.FLAG_READER_NFC_A or NfcAdapter.FLAG_READER_NFC_B or NfcAdapter.FLAG_READER_SKIP_NDEF_CHECK, null)
        show(Stage.SEARCHING)
    }

    override fun onPause() {
        adapter?.disableReaderMode(requireActivity())
        super.onPause()
    }

    override fun onDestroyView() {
        dialog?.dismiss()
        super.onDestroyView()
    }

    /** Called by the adapter (on a binder thread) for each tag it finds. */
    private fun onTagDiscovered(tag: Tag) {
        main.post {
            if (finished || !isAdded || stage != Stage.SEARCHING) return@post
            val isoDep = IsoDep.get(tag)
            if (isoDep == null) {
                finish(error(RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.INSTANCE))
                return@post
            }
            show(Stage.READING)
            val context = requireContext().applicationContext
            AsyncTask.execute {
                val result = read(isoDep, context)
                main.post { onRead(result) }
            }
        }
    }

    /** The step's result for the chip on [isoDep]; null when the document left the reader. Blocks. */
    private fun read(isoDep: IsoDep, context: Context): RenbeDexWorkflowStep.Result? = try {
        val chipData = RenbeDexNfcReader(settings.nfc).read(isoDep)
        RenbeDexWorkflowStep.Result.Success(RenbeDexFinalResult.NfcSession(chipData, MibiData.collectMetadata(context), licenseExpired()))
    } catch (e: RenbeDexNfcReader.AccessException) {
        when (e.result) {
            NfcCardOperation.CardOperationResult.ACCESS_DENIED -> error(RenbeDexWorkflowError.Nfc.InvalidCredentials.INSTANCE)
            NfcCardOperation.CardOperationResult.CONNECTION_LOST -> null
            else -> error(RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.INSTANCE)
        }
    } catch (e: NfcCardOperation.CardReadException) {
        if (e.mibiError == "Connection") null else error(RenbeDexWorkflowError.Nfc.DocumentNotNfcEnabled.INSTANCE)
    }

    /** Whether the licence has expired; one the licence check cannot verify counts as expired. */
    private fun licenseExpired(): Boolean = try {
        LicenseChecker.isExpired(settings.license)
    } catch (e: LicenseException) {
        true
    }

    private fun onRead(result: RenbeDexWorkflowStep.Result?) {
        if (finished || !isAdded) return
        when (result) {
            null -> show(Stage.SEARCHING)
            is RenbeDexWorkflowStep.Result.Success -> {
                show(Stage.SUCCESS)
                finish(result)
            }
            else -> finish(result)
        }
    }

    private fun show(stage: Stage) {
        this.stage = stage
        val view = view ?: return
        show(view.findViewById(R.id.nfc_stage_text), NfcPromptMapper.getStageTextId(requireContext(), docType, mrz, stage))
    }

    /** Shows the text [id]; 0 is no text. */
    private fun show(view: TextView, id: Int) {
        view.text = if (id == 0) "" else getString(id)
        view.visibility = if (id == 0) View.GONE else View.VISIBLE
    }

    private fun error(error: RenbeDexWorkflowError) = RenbeDexWorkflowStep.Result.Error(RenbeDexErrorResult(error))

    private fun finish(result: RenbeDexWorkflowStep.Result) {
        if (finished) return
        finished = true
        ViewModelProvider(requireActivity()).get(CombinedWorkflowHandler.ViewModel::class.java).finishStep(result)
    }
}
