/*
 * Acts as a no-argument Kotlin function whose invoke first handles recording and then the torch.
 * When the settings' recording mode enables recording, the camera view starts recording, and the
 * recording icon takes an optional drawable and animation looked up through the fragment before it
 * starts. Torch wiring runs in every case: a fragment-built observer listens to the torch view's
 * events for the view lifecycle, is passed back to the fragment, and the torch view is bound to
 * the camera view's torch events. The fragment's binding and view must exist at invoke time.
 */
package com.lanlazo.renbedex.workflow.fragment;

import android.content.Context;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.view.RecordingIconView;
import com.lanlazo.renbedex.workflow.view.TorchView;

import kotlin.Unit;

import analysis.AnalysisState;

import app.renbedex.bridge.ViewArgsKt;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import recording.RecordingUtils;

// Starts recording when enabled and wires the torch view to the camera's torch events.
final class FaceAnalysisTorchSetup extends Lambda implements Function0 {
    final RenbeDexSettings settings;
    final FaceAnalysisFragment fragment;
    final AnalysisState analysisState;
    final String key;

    /**
     * Only stores the captured values; the fragment is not touched until invoke runs.
     */
    FaceAnalysisTorchSetup(RenbeDexSettings $settings, FaceAnalysisFragment $captureLogic, AnalysisState $assessability, String $appId) {
        // Arity 0 matches Function0, since invoke takes no arguments.
        super(0);
        this.settings = $settings;
        this.fragment = $captureLogic;
        this.analysisState = $assessability;
        this.key = $appId;
    }

    public final void setupRecordingAndTorch() {
        if (RecordingUtils.isRecordingEnabled(this.settings.camera.recordingMode)) {
            this.fragment.getBinding().cameraView.startRecording();
            RecordingIconView recordingIcon = this.fragment.getBinding().recordingIcon;
            Number drawableId = FaceAnalysisFragment.getRecordingIconDrawableId(this.fragment, this.settings, this.key);
            // A null id keeps the icon's existing drawable; the icon is still started below.
            if (drawableId != null) {
                recordingIcon.setDrawableId(drawableId.intValue());
            }

            Number animationId = FaceAnalysisFragment.getRecordingIconAnimationId(this.fragment, this.settings, this.key);
            // Without an animation id the icon starts with whatever animation it already has.
            if (animationId != null) {
                int animationRes = animationId.intValue();
                Context context = this.fragment.requireContext();
                recordingIcon.setAnimation(ViewArgsKt.loadAnimation(context, animationRes));
            }

            recordingIcon.start();
        }

        Observer torchObserver = FaceAnalysisFragment.createTorchObserver(this.fragment, this.settings, this.analysisState);
        // Observing with the view lifecycle owner drops the observer once the fragment's view is
        // destroyed.
        LifecycleOwner owner = this.fragment.getViewLifecycleOwner();
        this.fragment.getBinding().torchView.getTorchEvents().observe(owner, torchObserver);
        FaceAnalysisFragment.setTorchObserver(this.fragment, torchObserver);
        TorchView torchView = this.fragment.getBinding().torchView;
        torchView.bindTorchEvents(owner, this.fragment.getBinding().cameraView.getTorchEvents());
    }

    @Override
    public Object invoke() {
        this.setupRecordingAndTorch();
        // Unit is returned because the Kotlin function type expects a result object though setup
        // yields none.
        return Unit.INSTANCE;
    }
}
