/*
 * Callback that HelpFragment.loadSettings passes to PermissionRequester.request. It turns the
 * outcome into an auto or manual capture trigger on the shared settings object, saves those
 * settings through the fragment's view model, and shows the help layout when a frame was captured.
 * It reaches the fragment's private state only through HelpFragment's static accessors.
 */
package com.lanlazo.renbedex.workflow.fragment;

import android.content.Context;
import android.widget.FrameLayout;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;

import camera.PermissionRequester;

import renbedex.face2.FaceSettingsDefaults;

import viewmodel.HelpViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class SettingsResultHandler extends Lambda implements Function1 {
    final RenbeDexSettings settings;
    final HelpFragment fragment;
    final FrameLayout layout;

    SettingsResultHandler(RenbeDexSettings settings, HelpFragment helpFragment, FrameLayout frameLayout) {
        super(1);
        this.settings = settings;
        this.fragment = helpFragment;
        this.layout = frameLayout;
    }

    public final void onAnalysisResult(PermissionRequester.Outcome result) {
        if (result instanceof PermissionRequester.Outcome.Granted) {
            // When enabled, FACE gets an auto trigger only if none is set yet, so an existing face
            // trigger is kept; barcode and document triggers are always overwritten with AUTO.
            if (((PermissionRequester.Outcome.Granted) result).getSettings().isEnabled()) {
                switch (this.settings.getMode()) {
                    case FACE:
                        if (this.settings.analysis.face.getTrigger() == null) {
                            this.settings.analysis.face.setTrigger(FaceSettingsDefaults.toAutoTrigger(RenbeDexSettings.Analysis.Face.Trigger.Companion));
                        }
                        break;
                    case BARCODE:
                        this.settings.analysis.barcode.setTrigger(RenbeDexSettings.Analysis.Barcode.Trigger.AUTO);
                        break;
                    default:
                        this.settings.analysis.document.setTrigger(RenbeDexSettings.Analysis.Document.Trigger.AUTO);
                        break;
                }
            } else {
                // When not enabled, every mode, FACE included, is forced to MANUAL, which leads
                // showHelpLayout to the manual layout.
                switch (this.settings.getMode()) {
                    case FACE:
                        this.settings.analysis.face.setTrigger(RenbeDexSettings.Analysis.Face.Trigger.MANUAL);
                        break;
                    case BARCODE:
                        this.settings.analysis.barcode.setTrigger(RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL);
                        break;
                    default:
                        this.settings.analysis.document.setTrigger(RenbeDexSettings.Analysis.Document.Trigger.MANUAL);
                        break;
                }
            }
            // The settings are saved before the layout is shown, and they are saved even when the
            // frame is null.
            HelpFragment.viewModelOf(this.fragment).saveSettings(this.settings);
            FrameLayout frameLayout = this.layout;
            if (frameLayout != null) {
                HelpFragment.showHelpLayoutOf(this.fragment, frameLayout, this.settings, HelpFragment.destinationLabelOf(this.fragment));
            }
        } else if (result instanceof PermissionRequester.Outcome.Denied) {
            HelpViewModel viewModelOf = HelpFragment.viewModelOf(this.fragment);
            Context requireContext = this.fragment.requireContext();
            viewModelOf.showError(requireContext, RenbeDexWorkflowError.Camera.INSTANCE);
        }
    }

    @Override
    public Object invoke(Object obj) {
        // The argument must be a PermissionRequester.Outcome, or the cast throws; Unit is returned
        // to satisfy Function1.
        onAnalysisResult((PermissionRequester.Outcome) obj);
        return Unit.INSTANCE;
    }
}
