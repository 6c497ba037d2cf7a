/*
 * Binds a screen whose FrameLayout root holds next-or-done and previous buttons, a ViewPager, a
 * FrameLayout, a title TextView, a CalibrationWheelView and a CirclePageIndicator. bind looks up
 * all seven children by id in a fixed order and only builds the binding when every one is found,
 * so callers can use each field without null checks. The inflate overloads produce a view tree and
 * then hand it to bind, which also works on a tree inflated elsewhere.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.screens.calibration.CalibrationWheelView;
import com.ixlanor.secondo.widget.CirclePageIndicator;

public final class FragmentCalibrationSettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button calibrationNextOrDoneButton;

  @NonNull
  public final ViewPager calibrationPager;

  @NonNull
  public final Button calibrationPreviousButton;

  @NonNull
  public final FrameLayout calibrationProgress;

  @NonNull
  public final TextView calibrationTitle;

  @NonNull
  public final CalibrationWheelView calibrationWheel;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  private FragmentCalibrationSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull Button calibrationNextOrDoneButton, @NonNull ViewPager calibrationPager,
      @NonNull Button calibrationPreviousButton, @NonNull FrameLayout calibrationProgress,
      @NonNull TextView calibrationTitle, @NonNull CalibrationWheelView calibrationWheel,
      @NonNull CirclePageIndicator pageIndicator) {
    this.rootView = rootView;
    this.calibrationNextOrDoneButton = calibrationNextOrDoneButton;
    this.calibrationPager = calibrationPager;
    this.calibrationPreviousButton = calibrationPreviousButton;
    this.calibrationProgress = calibrationProgress;
    this.calibrationTitle = calibrationTitle;
    this.calibrationWheel = calibrationWheel;
    this.pageIndicator = pageIndicator;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCalibrationSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflate with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCalibrationSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params at inflate time; addView below attaches the root when
    // asked, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_calibration_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCalibrationSettingsBinding bind(@NonNull View rootView) {
    // Holds the id of the first child found missing; it is only read on the break path.
    int id;
    missingId: {
      // Children are looked up in this order, so when several are absent the exception names only
      // the first; with both buttons missing it reports calibration_next_or_done_button.
      Button calibrationNextOrDoneButton = (Button) ViewBindings.findChildViewById(rootView, R.id.calibration_next_or_done_button);
      if (calibrationNextOrDoneButton == null) {
        id = R.id.calibration_next_or_done_button;
        break missingId;
      }

      ViewPager calibrationPager = (ViewPager) ViewBindings.findChildViewById(rootView, R.id.calibration_pager);
      if (calibrationPager == null) {
        id = R.id.calibration_pager;
        break missingId;
      }

      Button calibrationPreviousButton = (Button) ViewBindings.findChildViewById(rootView, R.id.calibration_previous_button);
      if (calibrationPreviousButton == null) {
        id = R.id.calibration_previous_button;
        break missingId;
      }

      FrameLayout calibrationProgress = (FrameLayout) ViewBindings.findChildViewById(rootView, R.id.calibration_progress);
      if (calibrationProgress == null) {
        id = R.id.calibration_progress;
        break missingId;
      }

      TextView calibrationTitle = (TextView) ViewBindings.findChildViewById(rootView, R.id.calibration_title);
      if (calibrationTitle == null) {
        id = R.id.calibration_title;
        break missingId;
      }

      // The cast assumes the view under this id is a CalibrationWheelView; a different type throws
      // ClassCastException instead of the missing-view error.
      CalibrationWheelView calibrationWheel = (CalibrationWheelView) ViewBindings.findChildViewById(rootView, R.id.calibration_wheel);
      if (calibrationWheel == null) {
        id = R.id.calibration_wheel;
        break missingId;
      }

      CirclePageIndicator pageIndicator = (CirclePageIndicator) ViewBindings.findChildViewById(rootView, R.id.page_indicator);
      if (pageIndicator == null) {
        id = R.id.page_indicator;
        break missingId;
      }

      // Reached only when all seven lookups returned non-null; the root cast requires a
      // FrameLayout root.
      return new FragmentCalibrationSettingsBinding((FrameLayout) rootView,
          calibrationNextOrDoneButton, calibrationPager, calibrationPreviousButton,
          calibrationProgress, calibrationTitle, calibrationWheel, pageIndicator);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
