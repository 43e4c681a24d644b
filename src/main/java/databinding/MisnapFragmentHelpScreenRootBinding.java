/*
 * Binds the help screen layout: a LinearLayout root holding a frame container, a skip checkbox and
 * a skip button. bind requires all three and fails with a NullPointerException naming the first
 * one it cannot find.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ics.nl.icscardsgermany.R;

/** View binding of layout/renbedex_fragment_help_screen_root.xml, in the form the view-binding generator gives. */
public final class MisnapFragmentHelpScreenRootBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final FrameLayout frameLayout;

  public final CheckBox skipCheckbox;

  public final Button skipButton;

  private MisnapFragmentHelpScreenRootBinding(LinearLayout rootView, FrameLayout frameLayout, CheckBox skipCheckbox, Button skipButton) {
    this.rootView = rootView;
    this.frameLayout = frameLayout;
    this.skipCheckbox = skipCheckbox;
    this.skipButton = skipButton;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the inflated root is returned detached and without container layout
   * parameters.
   */
  public static MisnapFragmentHelpScreenRootBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MisnapFragmentHelpScreenRootBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, since the view is added with addView after
    // inflating rather than by the inflater.
    View root = inflater.inflate(R.layout.renbedex_fragment_help_screen_root, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MisnapFragmentHelpScreenRootBinding bind(View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it names the missing view. Lookups run
    // frame_layout, then skip_checkbox, then skip_button.
    missingId: {
      id = R.id.frame_layout;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = R.id.skip_checkbox;
      CheckBox skipCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (skipCheckbox == null) {
        break missingId;
      }

      id = R.id.skip_button;
      Button skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      // This cast needs the layout root to be a LinearLayout.
      return new MisnapFragmentHelpScreenRootBinding((LinearLayout) rootView, frameLayout, skipCheckbox, skipButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
