/*
 * Shows a help screen before capture. It picks a layout for the current capture mode from the
 * activity-scoped settings and inflates it into the frame layout. It then sends the user on to the
 * capture screen when skip is pressed, or at once when auto-skip was stored earlier. Each
 * per-screen option is looked up in order: first a WorkflowSettings JSON string kept in the
 * settings prefs under the current navigation label, then a fragment argument, then
 * SettingsFactory defaults built from the mode, the workflow step's behavior and the device
 * rotation. When the capture trigger is still unknown, the camera permission flow runs first, and
 * SettingsResultHandler fills in the trigger before the layout is shown. The fragment may also
 * force a screen orientation, keeping the previous value so it can be put back when the user
 * navigates elsewhere.
 */
package com.lanlazo.renbedex.workflow.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavDestination;
import androidx.navigation.fragment.NavHostFragment;

import com.lanlazo.renbedex.core.DeviceUtil;
import com.lanlazo.renbedex.core.RenbeDexSettings;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowError;
import com.lanlazo.renbedex.workflow.RenbeDexWorkflowStep;
import com.lanlazo.renbedex.workflow.util.CombinedWorkflowHandler;
import com.lanlazo.renbedex.workflow.util.ViewBindingUtil;

import barcode.BarcodeSettingsDefaults;

import camera.PermissionRequester;

import databinding.MisnapFragmentHelpScreenRootBinding;

import app.document.IqaThresholds;

import renbedex.face2.FaceSettingsDefaults;

import support.Permissions;
import support.SettingsStore;
import app.renbedex.bridge.ViewArgsKt;

import viewmodel.ErrorEvent;
import viewmodel.ErrorSource;
import viewmodel.HelpViewModel;

import workflow.OrientationResolver;
import com.ics.nl.icscardsgermany.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.SerializersKt;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.builtins.BuiltinSerializersKt;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginExceptionsKt;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.internal.SerializationConstructorMarker;
import kotlinx.serialization.json.Json;

public final class HelpFragment extends Fragment {
    /**
     * Property reference handed to the binding delegate's getValue in getBinding$workflow_release;
     * index 0 is its only entry.
     */
    static final KProperty<?>[] DELEGATED_PROPERTIES = {
            Reflection.property1(new PropertyReference1Impl(HelpFragment.class, "binding", "getBinding$workflow_release()Lcom/lanlazo/renbedex/workflow/databinding/MisnapFragmentHelpScreenRootBinding;", 0))
    };
    /**
     * Stateless builder of default WorkflowSettings, the last fallback used by every resolve
     * method below.
     */
    public static final SettingsFactory Factory = new SettingsFactory(null);
    /**
     * Turns the fragment's view into the help-screen binding through BindHelpScreen; it is read
     * only through getBinding$workflow_release.
     */
    private final ViewBindingUtil.FragmentViewBindingDelegate bindingDelegate = ViewBindingUtil.Companion.fragmentViewBinding(this, BindHelpScreen.INSTANCE);
    /**
     * Kept in a field so that the very same instance is added in onViewCreated and removed in
     * onPause; a new lambda at removal time would not match the registered one.
     */
    private final NavController.OnDestinationChangedListener navDestinationListener = (controller, destination, arguments) -> onNavDestinationChanged(this, controller, destination, arguments);
    private final Lazy<HelpViewModel> viewModel;
    private final ActivityResultLauncher<String> permissionLauncher;
    private final Lazy<String> destinationLabel;
    private final Lazy<CombinedWorkflowHandler.ViewModel> workflowHandler;
    /**
     * Last read state of the skip checkbox, carried across recreation under the "checkboxState"
     * key.
     */
    private boolean checkboxChecked;
    /**
     * The activity's requested orientation from before this fragment changed it; null means there
     * is nothing to restore.
     */
    private Integer savedOrientation;
    /**
     * Starts true; resolveHandleOrientation can switch it off, and then no destination listener is
     * registered, no orientation is forced, and onPause removes nothing.
     */
    private boolean navigationEnabled = true;

    public HelpFragment() {
        // Passing the layout here lets the base Fragment inflate it, so onViewCreated receives a
        // view that already contains frame_layout and the skip controls.
        super(R.layout.renbedex_fragment_help_screen_root);
        // Label of the current navigation destination, or null if it can't be resolved
        destinationLabel = LazyKt.lazy(new Function0<String>() {
            @Override
            public final String invoke() {
                // Any Throwable gives null, for example when findNavController throws because the
                // fragment is not hosted by a NavHostFragment. Because the value is lazy, the
                // first result, null included, is kept for the fragment's lifetime.
                try {
                    NavDestination destination = NavHostFragment.findNavController(HelpFragment.this).getCurrentDestination();
                    CharSequence label;
                    if (destination != null && (label = destination.getLabel()) != null) {
                        return label.toString();
                    }
                    return null;
                } catch (Throwable e) {
                    return null;
                }
            }
        });
        // Scoped to the activity, so the settings and errors are shared with the other fragments
        // of that activity; requireActivity throws if the first read happens before the fragment
        // is attached.
        viewModel = LazyKt.lazy(new Function0<HelpViewModel>() {
            @Override
            public final HelpViewModel invoke() {
                FragmentActivity requireActivity = HelpFragment.this.requireActivity();
                return new ViewModelProvider(requireActivity).get(HelpViewModel.class);
            }
        });
        // Also activity-scoped; its current workflow step supplies the Behavior that
        // resolveManualLayoutId and resolveAutoLayoutId pass to the factory.
        workflowHandler = LazyKt.lazy(new Function0<CombinedWorkflowHandler.ViewModel>() {
            @Override
            public final CombinedWorkflowHandler.ViewModel invoke() {
                FragmentActivity requireActivity = HelpFragment.this.requireActivity();
                return new ViewModelProvider(requireActivity).get(CombinedWorkflowHandler.ViewModel.class);
            }
        });
        // Registered during construction, because the Activity Result API requires registration
        // before the fragment is created; the Boolean result goes to onCameraPermissionResult.
        ActivityResultLauncher<String> registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), result -> onPermissionResult(this, result));
        permissionLauncher = registerForActivityResult;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys written here must match the ones onViewCreated reads back.
        outState.putBoolean("checkboxState", checkboxChecked);
        Integer orientation = savedOrientation;
        // No orientation key is written when nothing was changed, so after recreation
        // savedOrientation stays null.
        if (orientation != null) {
            outState.putInt("orientationKey", orientation.intValue());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // The bundle is non-null only when the fragment is being recreated; each key is restored
        // only if present, so the field defaults survive otherwise.
        if (bundle != null) {
            if (bundle.containsKey("checkboxState")) {
                this.checkboxChecked = bundle.getBoolean("checkboxState");
            }
            if (bundle.containsKey("orientationKey")) {
                this.savedOrientation = Integer.valueOf(bundle.getInt("orientationKey"));
            }
        }
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.frame_layout);
        // When settings are missing, only the SettingState error is shown: no layout is inflated
        // and the skip button gets no listener.
        RenbeDexSettings renbeDexSettings = (RenbeDexSettings) getViewModel().getSettings().getValue();
        if (renbeDexSettings != null) {
            // A null result leaves navigationEnabled at its current value.
            Boolean resolveHandleOrientation = resolveHandleOrientation(renbeDexSettings, getDestinationLabel());
            if (resolveHandleOrientation != null) {
                this.navigationEnabled = resolveHandleOrientation.booleanValue();
            }
            if (this.navigationEnabled) {
                try {
                    // If there is no nav controller, the failure is ignored and the orientation
                    // below is still forced, but restoring then relies on onPause's fallback.
                    NavHostFragment.findNavController(this).addOnDestinationChangedListener(this.navDestinationListener);
                } catch (Throwable ignored) {
                    // Without a nav controller the listener is simply not registered
                }
                // The resolver maps the settings prefs and mode to a requested-orientation value,
                // or null to leave the activity as it is.
                Integer resolve = OrientationResolver.resolve(renbeDexSettings.prefs, renbeDexSettings.getMode());
                if (resolve != null) {
                    int intValue = resolve.intValue();
                    // The old value is saved only when it differs. For example, if the activity
                    // requests A and the resolver gives B, then savedOrientation becomes A and the
                    // activity is set to B; if both are A, nothing changes and savedOrientation
                    // keeps its restored value or null.
                    if (requireActivity().getRequestedOrientation() != intValue) {
                        this.savedOrientation = Integer.valueOf(requireActivity().getRequestedOrientation());
                        requireActivity().setRequestedOrientation(intValue);
                    }
                }
            }
            // A non-null trigger means an earlier permission outcome was already stored, so the
            // layout is shown directly. A null trigger goes through showPermissionRationale, which
            // ends in loadSettings and SettingsResultHandler setting the trigger and showing the
            // layout. VOICE never checks the camera, and the default branch covers every mode
            // other than FACE, BARCODE and VOICE.
            switch (renbeDexSettings.getMode()) {
                case FACE:
                    if (renbeDexSettings.analysis.face.getTrigger() != null) {
                        showHelpLayout(frameLayout, renbeDexSettings, getDestinationLabel());
                    } else {
                        showPermissionRationale(renbeDexSettings.getMode());
                    }
                    break;
                case BARCODE:
                    if (renbeDexSettings.analysis.barcode.getTrigger() != null) {
                        showHelpLayout(frameLayout, renbeDexSettings, getDestinationLabel());
                    } else {
                        showPermissionRationale(renbeDexSettings.getMode());
                    }
                    break;
                case VOICE:
                    showHelpLayout(frameLayout, renbeDexSettings, getDestinationLabel());
                    break;
                default:
                    if (renbeDexSettings.analysis.document.getTrigger() != null) {
                        showHelpLayout(frameLayout, renbeDexSettings, getDestinationLabel());
                    } else {
                        showPermissionRationale(renbeDexSettings.getMode());
                    }
                    break;
            }
            // The listener keeps this settings object; onSkipClicked resolves the checkbox option
            // again at click time.
            getBinding$workflow_release().skipButton.setOnClickListener(v -> onSkipClicked(this, renbeDexSettings, v));
        } else {
            getViewModel().showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE);
        }
    }

    public final MisnapFragmentHelpScreenRootBinding getBinding$workflow_release() {
        return (MisnapFragmentHelpScreenRootBinding) this.bindingDelegate.getValue(this, DELEGATED_PROPERTIES[0]);
    }

    /**
     * Chooses the auto or manual layout from the mode's trigger, inflates it, and then applies the
     * skip-checkbox option, which may navigate away at once. SettingsResultHandler also calls it
     * after the trigger has been set.
     */
    private final void showHelpLayout(FrameLayout frameLayout, RenbeDexSettings renbeDexSettings, String label) {
        Integer layoutId;
        switch (renbeDexSettings.getMode()) {
            case FACE: {
                Object trigger;
                try {
                    // A throw is treated as no trigger. For FACE and BARCODE that picks the auto
                    // layout, because only MANUAL selects the manual one.
                    trigger = FaceSettingsDefaults.requireTrigger(renbeDexSettings.analysis.face);
                } catch (Throwable e) {
                    trigger = null;
                }
                if (trigger != RenbeDexSettings.Analysis.Face.Trigger.MANUAL) {
                    layoutId = resolveAutoLayoutId(renbeDexSettings, label);
                } else {
                    layoutId = resolveManualLayoutId(renbeDexSettings, label);
                }
                break;
            }
            case BARCODE: {
                Object trigger;
                try {
                    trigger = BarcodeSettingsDefaults.getTrigger(renbeDexSettings.analysis.barcode);
                } catch (Throwable e) {
                    trigger = null;
                }
                if (trigger != RenbeDexSettings.Analysis.Barcode.Trigger.MANUAL) {
                    layoutId = resolveAutoLayoutId(renbeDexSettings, label);
                } else {
                    layoutId = resolveManualLayoutId(renbeDexSettings, label);
                }
                break;
            }
            case VOICE:
                layoutId = resolveAutoLayoutId(renbeDexSettings, label);
                break;
            default: {
                Object trigger;
                try {
                    // Documents are the reverse of face and barcode: only AUTO selects the auto
                    // layout, so a null or failing trigger gives the manual one.
                    trigger = IqaThresholds.getDocumentTrigger(renbeDexSettings.analysis.document);
                } catch (Throwable e) {
                    trigger = null;
                }
                if (trigger == RenbeDexSettings.Analysis.Document.Trigger.AUTO) {
                    layoutId = resolveAutoLayoutId(renbeDexSettings, label);
                } else {
                    layoutId = resolveManualLayoutId(renbeDexSettings, label);
                }
                break;
            }
        }
        if (layoutId != null) {
            int intValue = layoutId.intValue();
            // A null id or a 0 id adds nothing to the frame, but the skip-checkbox handling below
            // still runs.
            if (intValue != 0) {
                // Inflated with attachToRoot false so the frame's layout params are applied, then
                // attached explicitly by addView.
                View layout = LayoutInflater.from(requireActivity()).inflate(intValue, frameLayout, false);
                frameLayout.addView(layout);
                // The layout's content description is read out to accessibility services, so
                // spoken feedback describes the help screen as soon as it appears.
                CharSequence description = layout.getContentDescription();
                if (description != null) {
                    layout.announceForAccessibility(description);
                }
            }
        }
        // True keeps the checkbox and may skip straight to capture; false hides it; null leaves it
        // as the layout defines it.
        Boolean resolveShowSkipCheckbox = resolveShowSkipCheckbox(renbeDexSettings, label);
        if (resolveShowSkipCheckbox != null) {
            if (resolveShowSkipCheckbox.booleanValue()) {
                Context requireContext = requireContext();
                // If the user earlier ticked the checkbox and pressed skip (stored by
                // onSkipClicked), the help screen is passed over and capture opens immediately. A
                // navigation failure is logged and reported instead of thrown.
                if (SettingsStore.isAutoEnabled(requireContext, renbeDexSettings)) {
                    try {
                        NavHostFragment.findNavController(this).navigate(R.id.action_helpScreenFragment_to_captureScreenFragment);
                    } catch (Exception e) {
                        Log.e("HelpScreen", "Nav Graph Error", e);
                        getViewModel().reportError(new ErrorEvent(e, HelpFragment.class, hashCode(), ErrorSource.Navigation.Failure.INSTANCE));
                    }
                }
            } else {
                // 8 is View.GONE, so the checkbox takes no space in the layout.
                getBinding$workflow_release().skipCheckbox.setVisibility(8);
            }
        }
    }

    /**
     * Any destination whose label differs from this screen's label restores the orientation. When
     * the cached label is null, every destination with a non-null label counts as different.
     */
    private static final void onNavDestinationChanged(HelpFragment fragment, NavController navController, NavDestination destination, Bundle arguments) {
        if (!Intrinsics.areEqual(destination.getLabel(), fragment.getDestinationLabel())) {
            fragment.restoreOrientation();
        }
    }

    /**
     * These static accessors give SettingsResultHandler the fragment's private view model, label
     * and layout logic.
     */
    public static final String destinationLabelOf(HelpFragment fragment) {
        return fragment.getDestinationLabel();
    }

    public static final HelpViewModel viewModelOf(HelpFragment fragment) {
        return fragment.getViewModel();
    }

    public static final void showHelpLayoutOf(HelpFragment fragment, FrameLayout frameLayout, RenbeDexSettings renbeDexSettings, String label) {
        fragment.showHelpLayout(frameLayout, renbeDexSettings, label);
    }

    /**
     * Returns the cached lazy label; it can be null, which makes every resolve method skip the
     * prefs lookup.
     */
    private final String getDestinationLabel() {
        return (String) this.destinationLabel.getValue();
    }

    private final HelpViewModel getViewModel() {
        return (HelpViewModel) this.viewModel.getValue();
    }

    private final CombinedWorkflowHandler.ViewModel getWorkflowHandler() {
        return (CombinedWorkflowHandler.ViewModel) this.workflowHandler.getValue();
    }

    /**
     * Resolution order: the prefs JSON under the label, then the "manualLayoutId" argument, then
     * the factory with the current step's behavior, then the factory without a behavior. For
     * example, with no prefs entry, no argument, mode BARCODE, a step with OnMissingNldBSN
     * behavior and a non-landscape result, the nld barcode manual layout is returned.
     */
    private final Integer resolveManualLayoutId(RenbeDexSettings renbeDexSettings, String label) {
        String string;
        WorkflowSettings workflowSettings = null;
        // The prefs entry keyed by the destination label holds a WorkflowSettings JSON string; a
        // null label or no entry moves straight on to the argument.
        if (label != null && (string = renbeDexSettings.prefs.getString(label)) != null) {
            Json.Default json = Json.Default;
            // A malformed string is not caught here, so the decoding exception leaves this method
            // and, through it, onViewCreated or the result handler.
            workflowSettings = (WorkflowSettings) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(WorkflowSettings.class)), string);
        }
        // A decoded object whose field is null (absent from the JSON) falls through to the next
        // source, just like having no entry at all.
        Integer manualLayoutId = workflowSettings == null ? null : workflowSettings.getManualLayoutId();
        if (manualLayoutId == null) {
            manualLayoutId = ViewArgsKt.getIntOrNull("manualLayoutId", getArguments());
            if (manualLayoutId == null) {
                RenbeDexWorkflowStep step = getWorkflowHandler().getStep();
                Integer num = null;
                if (step != null) {
                    // Here the factory receives a non-null settings object and context, so it
                    // always returns a non-null manual id, and the last fallback is reached only
                    // when there is no step.
                    num = Factory.createSettings(renbeDexSettings, requireContext(), step.getBehavior()).getManualLayoutId();
                }
                manualLayoutId = num;
                if (manualLayoutId == null) {
                    // Mask 4 nulls only the behavior, so the barcode mode gets the generic variant
                    // rather than the nld one.
                    manualLayoutId = SettingsFactory.createSettings$default(Factory, renbeDexSettings, requireContext(), null, 4, null).getManualLayoutId();
                }
            }
        }
        return manualLayoutId;
    }

    /**
     * Same order as resolveManualLayoutId, but it reads autoLayoutId and the "autoLayoutId"
     * argument.
     */
    private final Integer resolveAutoLayoutId(RenbeDexSettings renbeDexSettings, String label) {
        String string;
        WorkflowSettings workflowSettings = null;
        if (label != null && (string = renbeDexSettings.prefs.getString(label)) != null) {
            Json.Default json = Json.Default;
            workflowSettings = (WorkflowSettings) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(WorkflowSettings.class)), string);
        }
        Integer autoLayoutId = workflowSettings == null ? null : workflowSettings.getAutoLayoutId();
        if (autoLayoutId == null) {
            autoLayoutId = ViewArgsKt.getIntOrNull("autoLayoutId", getArguments());
            if (autoLayoutId == null) {
                RenbeDexWorkflowStep step = getWorkflowHandler().getStep();
                Integer num = null;
                if (step != null) {
                    num = Factory.createSettings(renbeDexSettings, requireContext(), step.getBehavior()).getAutoLayoutId();
                }
                autoLayoutId = num;
                if (autoLayoutId == null) {
                    autoLayoutId = SettingsFactory.createSettings$default(Factory, renbeDexSettings, requireContext(), null, 4, null).getAutoLayoutId();
                }
            }
        }
        return autoLayoutId;
    }

    /**
     * Has no step-based level: after the prefs JSON and the "showSkipCheckbox" argument it falls
     * back to the factory, whose value is always FALSE.
     */
    private final Boolean resolveShowSkipCheckbox(RenbeDexSettings renbeDexSettings, String label) {
        String string;
        WorkflowSettings workflowSettings = null;
        if (label != null && (string = renbeDexSettings.prefs.getString(label)) != null) {
            Json.Default json = Json.Default;
            workflowSettings = (WorkflowSettings) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(WorkflowSettings.class)), string);
        }
        Boolean showSkipCheckBox = workflowSettings == null ? null : workflowSettings.getShowSkipCheckBox();
        if (showSkipCheckBox == null) {
            showSkipCheckBox = ViewArgsKt.getBooleanOrNull("showSkipCheckbox", getArguments());
            if (showSkipCheckBox == null) {
                showSkipCheckBox = SettingsFactory.createSettings$default(Factory, renbeDexSettings, requireContext(), null, 4, null).getShowSkipCheckBox();
            }
        }
        return showSkipCheckBox;
    }

    /**
     * Same order, with the "handleOrientation" argument; the factory fallback is always TRUE, so
     * orientation handling is on unless the JSON or an argument turns it off.
     */
    private final Boolean resolveHandleOrientation(RenbeDexSettings renbeDexSettings, String label) {
        String string;
        WorkflowSettings workflowSettings = null;
        if (label != null && (string = renbeDexSettings.prefs.getString(label)) != null) {
            Json.Default json = Json.Default;
            workflowSettings = (WorkflowSettings) json.decodeFromString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(WorkflowSettings.class)), string);
        }
        Boolean handleOrientation = workflowSettings == null ? null : workflowSettings.getHandleOrientation();
        if (handleOrientation == null) {
            handleOrientation = ViewArgsKt.getBooleanOrNull("handleOrientation", getArguments());
            if (handleOrientation == null) {
                handleOrientation = SettingsFactory.createSettings$default(Factory, renbeDexSettings, requireContext(), null, 4, null).getHandleOrientation();
            }
        }
        return handleOrientation;
    }

    /**
     * Asks PermissionRequester using settings.camera; SettingsResultHandler then sets the trigger
     * and shows the layout. frameLayout is null when the view is gone, and the handler then only
     * saves the settings.
     */
    public final void loadSettings() {
        // With no settings there is nothing to request against, so the SettingState error is shown
        // instead.
        RenbeDexSettings renbeDexSettings = (RenbeDexSettings) getViewModel().getSettings().getValue();
        if (renbeDexSettings != null) {
            View view = getView();
            // The frame stays null after the view has been destroyed.
            FrameLayout frameLayout = view == null ? null : (FrameLayout) view.findViewById(R.id.frame_layout);
            Context requireContext = requireContext();
            PermissionRequester.request(requireContext, this, renbeDexSettings.camera, new SettingsResultHandler(renbeDexSettings, this, frameLayout));
        } else {
            getViewModel().showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE);
        }
    }

    /**
     * A grant reruns loadSettings, which needs the settings present; a denial shows the Permission
     * error.
     */
    public final void onCameraPermissionResult(boolean granted) {
        if (granted) {
            if ((RenbeDexSettings) getViewModel().getSettings().getValue() != null) {
                loadSettings();
                return;
            }
            getViewModel().showError(requireContext(), RenbeDexWorkflowError.SettingState.INSTANCE);
            return;
        }
        getViewModel().showError(requireContext(), RenbeDexWorkflowError.Permission.INSTANCE);
    }

    private final void restoreOrientation() {
        // Skipped while the activity is recreated for a configuration change, so the forced
        // orientation stays in place across that recreation; a null savedOrientation means nothing
        // was changed.
        if (!requireActivity().isChangingConfigurations()) {
            Integer orientation = this.savedOrientation;
            if (orientation != null) {
                int intValue = orientation.intValue();
                requireActivity().setRequestedOrientation(intValue);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only when the listener was registered in onViewCreated.
        if (this.navigationEnabled) {
            try {
                NavHostFragment.findNavController(this).removeOnDestinationChangedListener(this.navDestinationListener);
            } catch (Exception e) {
                // If the nav controller can't be found, the listener can never fire, so the
                // orientation is restored here instead.
                restoreOrientation();
            }
        }
    }

    /**
     * Takes one of three paths: if the camera permission is already granted it goes straight to
     * loadSettings; if a rationale is due it shows a dialog whose dismissal launches the request;
     * otherwise it launches the request at once. The permission result then returns through
     * onPermissionResult.
     */
    private final void showPermissionRationale(RenbeDexSettings.Mode mode) {
        Context requireContext = requireContext();
        if (Permissions.isGranted(requireContext, "android.permission.CAMERA")) {
            loadSettings();
        } else if (shouldShowRequestPermissionRationale("android.permission.CAMERA")) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(requireContext());
            int title = R.string.renbedex_camera_permission_title;
            // Only FACE and BARCODE have their own strings; every other mode keeps the generic
            // title, message and button.
            switch (mode) {
                case FACE:
                    title = R.string.renbedex_camera_permission_title_face;
                    break;
                case BARCODE:
                    title = R.string.renbedex_camera_permission_title_barcode;
                    break;
            }
            dialog.setTitle(title);
            int message = R.string.renbedex_camera_permission_message;
            switch (mode) {
                case FACE:
                    message = R.string.renbedex_camera_permission_message_face;
                    break;
                case BARCODE:
                    message = R.string.renbedex_camera_permission_message_barcode;
                    break;
            }
            dialog.setMessage(message);
            // Every way the dialog closes, including the positive button and back, leads to the
            // permission request.
            dialog.setOnDismissListener(di -> onPermissionDialogDismissed(this, di));
            int button = R.string.renbedex_camera_permission_button;
            switch (mode) {
                case FACE:
                    button = R.string.renbedex_camera_permission_button_face;
                    break;
                case BARCODE:
                    button = R.string.renbedex_camera_permission_button_barcode;
                    break;
            }
            // The null listener makes the button only dismiss the dialog, which in turn fires the
            // dismiss listener above.
            dialog.setPositiveButton(button, null);
            dialog.show();
        } else {
            this.permissionLauncher.launch("android.permission.CAMERA");
        }
    }

    private static final void onPermissionDialogDismissed(HelpFragment fragment, DialogInterface di) {
        fragment.permissionLauncher.launch("android.permission.CAMERA");
    }

    /**
     * The RequestPermission contract delivers true when the permission was granted.
     */
    private static final void onPermissionResult(HelpFragment fragment, Boolean result) {
        fragment.onCameraPermissionResult(result.booleanValue());
    }

    /**
     * Saves the checkbox state only when the checkbox option resolves to true, then always
     * navigates to capture. A navigation failure is logged and reported to the view model.
     */
    private static final void onSkipClicked(HelpFragment fragment, RenbeDexSettings settings, View view) {
        Boolean resolveShowSkipCheckbox = fragment.resolveShowSkipCheckbox(settings, fragment.getDestinationLabel());
        if (resolveShowSkipCheckbox != null && resolveShowSkipCheckbox.booleanValue()) {
            fragment.checkboxChecked = fragment.getBinding$workflow_release().skipCheckbox.isChecked();
            Context requireContext = fragment.requireContext();
            // The value stored here is what showHelpLayout later reads through isAutoEnabled to
            // skip this screen.
            SettingsStore.saveAutoEnabled(requireContext, settings, fragment.checkboxChecked);
        }
        try {
            NavHostFragment.findNavController(fragment).navigate(R.id.action_helpScreenFragment_to_captureScreenFragment);
        } catch (Exception e) {
            Log.e("HelpScreen", "Nav Graph Error", e);
            fragment.getViewModel().reportError(new ErrorEvent(e, HelpFragment.class, fragment.hashCode(), ErrorSource.Navigation.Failure.INSTANCE));
        }
    }

    /**
     * Builds the fallback WorkflowSettings from the mode, rotation and step behavior; it keeps no
     * state, and HelpFragment.Factory is the instance in use.
     */
    public static final class SettingsFactory {
        private SettingsFactory() {
        }

        public SettingsFactory(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Each mask bit replaces one argument with null: bit 1 the settings, bit 2 the context and
         * bit 4 the behavior. HelpFragment passes 4, so only the behavior is dropped.
         */
        public static WorkflowSettings createSettings$default(SettingsFactory settingsFactory, RenbeDexSettings renbeDexSettings, Context context, RenbeDexWorkflowStep.Behavior behavior, int mask, Object unused) {
            if ((mask & 1) != 0) {
                renbeDexSettings = null;
            }
            if ((mask & 2) != 0) {
                context = null;
            }
            if ((mask & 4) != 0) {
                behavior = null;
            }
            return settingsFactory.createSettings(renbeDexSettings, context, behavior);
        }

        /**
         * Returns layout ids for both triggers, with showSkipCheckBox always FALSE and
         * handleOrientation always TRUE.
         */
        public final WorkflowSettings createSettings(RenbeDexSettings settings, Context context, RenbeDexWorkflowStep.Behavior behavior) {
            Integer autoLayoutId = null;
            Integer manualLayoutId;
            // Without settings or a context, both layout ids stay null.
            if (settings != null && context != null) {
                // Landscape variants are used when the resolved orientation value is 2
                boolean landscape;
                // FACE is never landscape. VOICE compares the raw device rotation. BARCODE and
                // document modes use their settings' resolved value, and a throw there counts as
                // not landscape.
                switch (settings.getMode()) {
                    case FACE:
                        landscape = false;
                        break;
                    case VOICE:
                        landscape = DeviceUtil.getRotation(context) == 2;
                        break;
                    case BARCODE: {
                        Integer orientation;
                        try {
                            // The device rotation is passed in and mapped through the barcode
                            // settings; a null result means not landscape.
                            orientation = BarcodeSettingsDefaults.resolveAutoTrigger(settings.analysis.barcode, DeviceUtil.getRotation(context));
                        } catch (Throwable e) {
                            orientation = null;
                        }
                        landscape = orientation != null && orientation.intValue() == 2;
                        break;
                    }
                    default: {
                        Integer orientation;
                        try {
                            orientation = IqaThresholds.resolveDocumentAutoTrigger(settings.analysis.document, DeviceUtil.getRotation(context));
                        } catch (Throwable e) {
                            orientation = null;
                        }
                        landscape = orientation != null && orientation.intValue() == 2;
                        break;
                    }
                }
                // FACE and VOICE have single layouts, and modes without their own case get the
                // generic document layout. The others pick their landscape variant when landscape
                // is true; for example, PASSPORT with a value of 2 gives the passport manual
                // landscape layout.
                switch (settings.getMode()) {
                    case FACE:
                        manualLayoutId = R.layout.renbedex_fragment_help_screen_face;
                        break;
                    case VOICE:
                        manualLayoutId = R.layout.renbedex_fragment_help_screen_voice;
                        break;
                    case BARCODE:
                        // The OnMissingNldBSN behavior selects the nld barcode layouts; any other
                        // behavior, or null from createSettings$default, selects the plain barcode
                        // ones.
                        if (Intrinsics.areEqual(behavior, RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE)) {
                            manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_nld_barcode_manual_landscape : R.layout.renbedex_fragment_help_screen_nld_barcode_manual;
                        } else {
                            manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_barcode_manual_landscape : R.layout.renbedex_fragment_help_screen_barcode_manual;
                        }
                        break;
                    case PASSPORT:
                        manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_passport_manual_landscape : R.layout.renbedex_fragment_help_screen_passport_manual;
                        break;
                    case ID_FRONT:
                        manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_id_front_manual_landscape : R.layout.renbedex_fragment_help_screen_id_front_manual;
                        break;
                    case ID_BACK:
                        manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_id_back_manual_landscape : R.layout.renbedex_fragment_help_screen_id_back_manual;
                        break;
                    case CHECK_FRONT:
                        manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_check_front_manual_landscape : R.layout.renbedex_fragment_help_screen_check_front_manual;
                        break;
                    case CHECK_BACK:
                        manualLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_check_back_manual_landscape : R.layout.renbedex_fragment_help_screen_check_back_manual;
                        break;
                    default:
                        manualLayoutId = R.layout.renbedex_fragment_help_screen_document_manual;
                        break;
                }
                // The FACE auto layout depends on the trigger: AUTO gives the disabled_touch
                // layout, while MANUAL, null or a throw gives the adjusted_thresholds layout.
                // VOICE uses the same layout for both triggers.
                switch (settings.getMode()) {
                    case FACE: {
                        Object trigger;
                        try {
                            trigger = FaceSettingsDefaults.requireTrigger(settings.analysis.face);
                        } catch (Throwable e) {
                            trigger = null;
                        }
                        if (trigger == RenbeDexSettings.Analysis.Face.Trigger.AUTO) {
                            autoLayoutId = R.layout.renbedex_fragment_help_screen_face_alert_disabled_touch;
                        } else {
                            autoLayoutId = R.layout.renbedex_fragment_help_screen_face_alert_disabled_adjusted_thresholds;
                        }
                        break;
                    }
                    case VOICE:
                        autoLayoutId = R.layout.renbedex_fragment_help_screen_voice;
                        break;
                    case BARCODE:
                        if (Intrinsics.areEqual(behavior, RenbeDexWorkflowStep.Behavior.OnMissingNldBSN.INSTANCE)) {
                            autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_nld_barcode_auto_landscape : R.layout.renbedex_fragment_help_screen_nld_barcode_auto;
                        } else {
                            autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_barcode_auto_landscape : R.layout.renbedex_fragment_help_screen_barcode_auto;
                        }
                        break;
                    case PASSPORT:
                        autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_passport_auto_landscape : R.layout.renbedex_fragment_help_screen_passport_auto;
                        break;
                    case ID_FRONT:
                        autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_id_front_auto_landscape : R.layout.renbedex_fragment_help_screen_id_front_auto;
                        break;
                    case ID_BACK:
                        autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_id_back_auto_landscape : R.layout.renbedex_fragment_help_screen_id_back_auto;
                        break;
                    case CHECK_FRONT:
                        autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_check_front_auto_landscape : R.layout.renbedex_fragment_help_screen_check_front_auto;
                        break;
                    case CHECK_BACK:
                        autoLayoutId = landscape ? R.layout.renbedex_fragment_help_screen_check_back_auto_landscape : R.layout.renbedex_fragment_help_screen_check_back_auto;
                        break;
                    default:
                        autoLayoutId = R.layout.renbedex_fragment_help_screen_document_auto;
                        break;
                }
            } else {
                manualLayoutId = null;
            }
            // Example: for PASSPORT portrait, both passport layouts are returned, with the skip
            // checkbox off and orientation handling on.
            return new WorkflowSettings(autoLayoutId, manualLayoutId, Boolean.FALSE, Boolean.TRUE);
        }
    }

    /**
     * Per-screen options stored as JSON in the settings prefs under a destination label. Every
     * field is nullable, and null means "ask the next source".
     */
    @Serializable
    public static final class WorkflowSettings {
        public static final Companion Companion = new Companion(null);
        private final Integer autoLayoutId;
        private final Integer manualLayoutId;
        private final Boolean showSkipCheckBox;
        private final Boolean handleOrientation;

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }

            public final KSerializer<WorkflowSettings> serializer() {
                return $serializer.INSTANCE;
            }
        }

        public WorkflowSettings() {
            // Mask 15 sets all four bits, so every field starts null.
            this(null, null, null, null, 15, null);
        }

        /**
         * Deserialization constructor: the bits 1, 2, 4 and 8 of seen mark which of the four
         * properties were present, and each absent one is set to null.
         */
        public WorkflowSettings(int seen, Integer autoLayoutId, Integer manualLayoutId, Boolean showSkipCheckBox, Boolean handleOrientation, SerializationConstructorMarker marker) {
            if ((seen & 0) != 0) {
                PluginExceptionsKt.throwMissingFieldException(seen, 0, $serializer.INSTANCE.getDescriptor());
            }
            if ((seen & 1) == 0) {
                this.autoLayoutId = null;
            } else {
                this.autoLayoutId = autoLayoutId;
            }
            if ((seen & 2) == 0) {
                this.manualLayoutId = null;
            } else {
                this.manualLayoutId = manualLayoutId;
            }
            if ((seen & 4) == 0) {
                this.showSkipCheckBox = null;
            } else {
                this.showSkipCheckBox = showSkipCheckBox;
            }
            if ((seen & 8) == 0) {
                this.handleOrientation = null;
            } else {
                this.handleOrientation = handleOrientation;
            }
        }

        /**
         * A null field is written only when the encoder asks for defaults, so a Json.Default
         * string leaves null fields out.
         */
        public static final void write$Self(WorkflowSettings self, CompositeEncoder output, SerialDescriptor serialDesc) {
            if (output.shouldEncodeElementDefault(serialDesc, 0) || self.autoLayoutId != null) {
                output.encodeNullableSerializableElement(serialDesc, 0, IntSerializer.INSTANCE, self.autoLayoutId);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 1) || self.manualLayoutId != null) {
                output.encodeNullableSerializableElement(serialDesc, 1, IntSerializer.INSTANCE, self.manualLayoutId);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 2) || self.showSkipCheckBox != null) {
                output.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, self.showSkipCheckBox);
            }
            if (output.shouldEncodeElementDefault(serialDesc, 3) || self.handleOrientation != null) {
                output.encodeNullableSerializableElement(serialDesc, 3, BooleanSerializer.INSTANCE, self.handleOrientation);
            }
        }

        /**
         * Plain constructor used by SettingsFactory; it takes the values as given.
         */
        public WorkflowSettings(Integer autoLayoutId, Integer manualLayoutId, Boolean showSkipCheckBox, Boolean handleOrientation) {
            this.autoLayoutId = autoLayoutId;
            this.manualLayoutId = manualLayoutId;
            this.showSkipCheckBox = showSkipCheckBox;
            this.handleOrientation = handleOrientation;
        }

        /**
         * Defaults constructor: mask bits 1, 2, 4 and 8 replace the matching argument with null.
         */
        public WorkflowSettings(Integer autoLayoutId, Integer manualLayoutId, Boolean showSkipCheckBox, Boolean handleOrientation, int mask, DefaultConstructorMarker marker) {
            this((mask & 1) != 0 ? null : autoLayoutId, (mask & 2) != 0 ? null : manualLayoutId, (mask & 4) != 0 ? null : showSkipCheckBox, (mask & 8) != 0 ? null : handleOrientation);
        }

        public final Integer getAutoLayoutId() {
            return this.autoLayoutId;
        }

        public final Boolean getHandleOrientation() {
            return this.handleOrientation;
        }

        public final Integer getManualLayoutId() {
            return this.manualLayoutId;
        }

        public final Boolean getShowSkipCheckBox() {
            return this.showSkipCheckBox;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof WorkflowSettings)) {
                return false;
            }
            WorkflowSettings workflowSettings = (WorkflowSettings) obj;
            // Two instances are equal only when all four nullable fields match, with null equal to
            // null.
            if (!Intrinsics.areEqual(this.autoLayoutId, workflowSettings.autoLayoutId) || !Intrinsics.areEqual(this.manualLayoutId, workflowSettings.manualLayoutId) || !Intrinsics.areEqual(this.showSkipCheckBox, workflowSettings.showSkipCheckBox) || !Intrinsics.areEqual(this.handleOrientation, workflowSettings.handleOrientation)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Integer autoLayout = this.autoLayoutId;
            // Standard 31-multiplier combination in field order, where a null field contributes 0.
            int hashCode = (autoLayout == null ? 0 : autoLayout.hashCode()) * 31;
            Integer manualLayout = this.manualLayoutId;
            int hashCode2 = (hashCode + (manualLayout == null ? 0 : manualLayout.hashCode())) * 31;
            Boolean showSkip = this.showSkipCheckBox;
            int hashCode3 = (hashCode2 + (showSkip == null ? 0 : showSkip.hashCode())) * 31;
            Boolean orientation = this.handleOrientation;
            return hashCode3 + (orientation != null ? orientation.hashCode() : 0);
        }

        @Override
        public String toString() {
            // Renders the object as its JSON form. For example, the factory's PASSPORT default
            // prints both layout ids together with "showSkipCheckBox":false and
            // "handleOrientation":true.
            Json.Default json = Json.Default;
            return json.encodeToString(SerializersKt.serializer(json.getSerializersModule(), Reflection.typeOf(WorkflowSettings.class)), this);
        }

        /**
         * kotlinx.serialization serializer used by Json.decodeFromString in the resolve methods
         * and by toString.
         */
        public static final class $serializer implements GeneratedSerializer<WorkflowSettings> {
            public static final $serializer INSTANCE = new $serializer();
            public static final SerialDescriptor descriptor;

            static {
                // Four elements, in the same index order used by write$Self and deserialize; each
                // is flagged optional, so any of them may be missing from the JSON.
                PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("com.lanlazo.renbedex.workflow.fragment.HelpFragment.WorkflowSettings", INSTANCE, 4);
                pluginGeneratedSerialDescriptor.addElement("autoLayoutId", true);
                pluginGeneratedSerialDescriptor.addElement("manualLayoutId", true);
                pluginGeneratedSerialDescriptor.addElement("showSkipCheckBox", true);
                pluginGeneratedSerialDescriptor.addElement("handleOrientation", true);
                descriptor = pluginGeneratedSerialDescriptor;
            }

            private $serializer() {
            }

            @Override
            public KSerializer<?>[] childSerializers() {
                // Every element may be a JSON null.
                return new KSerializer[]{BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(IntSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE), BuiltinSerializersKt.getNullable(BooleanSerializer.INSTANCE)};
            }

            @Override
            public WorkflowSettings deserialize(Decoder decoder) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeDecoder beginStructure = decoder.beginStructure(descriptor);
                Object autoLayoutId = null;
                Object manualLayoutId;
                Object showSkipCheckBox;
                Object handleOrientation;
                int seen;
                // In sequential mode all four elements arrive in order, so seen is set to 15 (all
                // present).
                if (beginStructure.decodeSequentially()) {
                    autoLayoutId = beginStructure.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, null);
                    manualLayoutId = beginStructure.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, null);
                    showSkipCheckBox = beginStructure.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, null);
                    handleOrientation = beginStructure.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, null);
                    seen = 15;
                } else {
                    manualLayoutId = null;
                    showSkipCheckBox = null;
                    handleOrientation = null;
                    seen = 0;
                    boolean reading = true;
                    while (reading) {
                        // -1 is CompositeDecoder.DECODE_DONE, which ends the loop; each decoded
                        // index sets its own bit in seen.
                        int index = beginStructure.decodeElementIndex(descriptor);
                        if (index == -1) {
                            reading = false;
                        } else if (index == 0) {
                            autoLayoutId = beginStructure.decodeNullableSerializableElement(descriptor, 0, IntSerializer.INSTANCE, autoLayoutId);
                            seen |= 1;
                        } else if (index == 1) {
                            manualLayoutId = beginStructure.decodeNullableSerializableElement(descriptor, 1, IntSerializer.INSTANCE, manualLayoutId);
                            seen |= 2;
                        } else if (index == 2) {
                            showSkipCheckBox = beginStructure.decodeNullableSerializableElement(descriptor, 2, BooleanSerializer.INSTANCE, showSkipCheckBox);
                            seen |= 4;
                        } else if (index == 3) {
                            handleOrientation = beginStructure.decodeNullableSerializableElement(descriptor, 3, BooleanSerializer.INSTANCE, handleOrientation);
                            seen |= 8;
                        } else {
                            // An index outside 0 to 3 ends decoding with UnknownFieldException.
                            throw new UnknownFieldException(index);
                        }
                    }
                }
                beginStructure.endStructure(descriptor);
                // endStructure has already been called on the decoder, and the seen mask decides
                // which fields keep their decoded values.
                return new WorkflowSettings(seen, (Integer) autoLayoutId, (Integer) manualLayoutId, (Boolean) showSkipCheckBox, (Boolean) handleOrientation, null);
            }

            @Override
            public SerialDescriptor getDescriptor() {
                return descriptor;
            }

            @Override
            public void serialize(Encoder encoder, WorkflowSettings value) {
                SerialDescriptor descriptor = getDescriptor();
                CompositeEncoder beginStructure = encoder.beginStructure(descriptor);
                WorkflowSettings.write$Self(value, beginStructure, descriptor);
                beginStructure.endStructure(descriptor);
            }

            @Override
            public KSerializer<?>[] typeParametersSerializers() {
                return GeneratedSerializer.DefaultImpls.typeParametersSerializers(this);
            }
        }
    }
}
