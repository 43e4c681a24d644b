/*
 * Binds the five required children of a FrameLayout-rooted layout into typed fields, so callers
 * reach the camera view, recording icon, torch, capture button and success view without their own
 * lookups. Both inflate overloads end in bind, which either returns a complete binding or throws,
 * so no binding with a null field is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import com.lanlazo.renbedex.workflow.view.CameraView;
import com.lanlazo.renbedex.workflow.view.RecordingIconView;
import com.lanlazo.renbedex.workflow.view.SuccessView;
import com.lanlazo.renbedex.workflow.view.TorchView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ics.nl.icscardsgermany.R;

/** View binding of layout/renbedex_fragment_document_analysis.xml, in the form the view-binding generator gives. */
public final class MisnapFragmentDocumentAnalysisBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final CameraView cameraView;

  public final RecordingIconView recordingIcon;

  public final TorchView torchView;

  public final Button captureButton;

  public final SuccessView successView;

  private MisnapFragmentDocumentAnalysisBinding(FrameLayout rootView, CameraView cameraView, RecordingIconView recordingIcon, TorchView torchView, Button captureButton, SuccessView successView) {
    this.rootView = rootView;
    this.cameraView = cameraView;
    this.recordingIcon = recordingIcon;
    this.torchView = torchView;
    this.captureButton = captureButton;
    this.successView = successView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container and is not
   * attached anywhere.
   */
  public static MisnapFragmentDocumentAnalysisBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MisnapFragmentDocumentAnalysisBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the root is added by hand below. Because of
    // that, parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.renbedex_fragment_document_analysis, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MisnapFragmentDocumentAnalysisBinding bind(View rootView) {
    int id;
    // Each id is stored before its lookup, so a break out of this block leaves id naming the first
    // missing view in the order checked. For example, it names camera_view when that view is
    // absent, even if later ones are missing too.
    missingId: {
      id = R.id.camera_view;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      id = R.id.recording_icon;
      RecordingIconView recordingIcon = ViewBindings.findChildViewById(rootView, id);
      if (recordingIcon == null) {
        break missingId;
      }

      id = R.id.torch_view;
      TorchView torchView = ViewBindings.findChildViewById(rootView, id);
      if (torchView == null) {
        break missingId;
      }

      id = R.id.capture_button;
      Button captureButton = ViewBindings.findChildViewById(rootView, id);
      if (captureButton == null) {
        break missingId;
      }

      id = R.id.success_view;
      SuccessView successView = ViewBindings.findChildViewById(rootView, id);
      if (successView == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new MisnapFragmentDocumentAnalysisBinding((FrameLayout) rootView, cameraView, recordingIcon, torchView, captureButton, successView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
