/*
 * Binds a layout with a LinearLayout root and one required TextView, the calibration description.
 * Callers inflate through either overload or pass an existing tree to bind, which checks for the
 * child before building the binding and throws if it is not there.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentCalibrationPageFragmentSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calibrationDescription;

  private FragmentCalibrationPageFragmentSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull TextView calibrationDescription) {
    this.rootView = rootView;
    this.calibrationDescription = calibrationDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalibrationPageFragmentSettingsBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationPageFragmentSettingsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false leaves adding the view to the caller's flag; attachToParent true
    // requires parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_calibration_page_fragment_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalibrationPageFragmentSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView calibrationDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.calibration_description);
      if (calibrationDescription == null) {
        id = R.id.calibration_description;
        break missingId;
      }

      // The root is cast to LinearLayout, so bind only succeeds on a tree whose root is that type.
      return new FragmentCalibrationPageFragmentSettingsBinding((LinearLayout) rootView,
          calibrationDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view reaches this throw through the break, reported by its resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
