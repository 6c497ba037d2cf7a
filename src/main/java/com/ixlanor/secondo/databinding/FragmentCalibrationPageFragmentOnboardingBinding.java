/*
 * Wraps a layout whose LinearLayout root holds one required TextView for a calibration
 * description. Both inflate overloads end in bind, which finds the child by id and throws when it
 * is absent, so every instance it builds holds non-null views.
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

public final class FragmentCalibrationPageFragmentOnboardingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView calibrationDescription;

  private FragmentCalibrationPageFragmentOnboardingBinding(@NonNull LinearLayout rootView,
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
  public static FragmentCalibrationPageFragmentOnboardingBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationPageFragmentOnboardingBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching is done below, and
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calibration_page_fragment_onboarding, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalibrationPageFragmentOnboardingBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      TextView calibrationDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.calibration_description);
      // A missing child records its id and breaks out of the labeled block to the shared error
      // path.
      if (calibrationDescription == null) {
        id = R.id.calibration_description;
        break missingId;
      }

      return new FragmentCalibrationPageFragmentOnboardingBinding((LinearLayout) rootView,
          calibrationDescription);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
