/*
 * Binds the fragment_glanceable_list layout's views to typed fields. inflate builds the view tree
 * and hands it to bind, which looks up a ComposeView and two MultitouchSafeRecyclerView children
 * by ID and throws if any of them is absent. The root LinearLayout is held twice: privately for
 * getRoot and publicly as rootView.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.screens.launcherpinned.MultitouchSafeRecyclerView;

public final class FragmentGlanceableListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView_;

  @NonNull
  public final ComposeView composeView;

  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MultitouchSafeRecyclerView rvAppLauncher;

  @NonNull
  public final MultitouchSafeRecyclerView rvPinned;

  private FragmentGlanceableListBinding(@NonNull LinearLayout rootView_,
      @NonNull ComposeView composeView, @NonNull LinearLayout rootView,
      @NonNull MultitouchSafeRecyclerView rvAppLauncher,
      @NonNull MultitouchSafeRecyclerView rvPinned) {
    this.rootView_ = rootView_;
    this.composeView = composeView;
    this.rootView = rootView;
    this.rvAppLauncher = rvAppLauncher;
    this.rvPinned = rvPinned;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView_;
  }

  @NonNull
  public static FragmentGlanceableListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGlanceableListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, but attaching is done separately
    // below; attachToParent true needs a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.fragment_glanceable_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGlanceableListBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the ID of the latest lookup, so a break out of this block reports exactly
    // the view that was missing; lookups stop at the first absent view.
    missingId: {
      id = R.id.compose_view;
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, id);
      if (composeView == null) {
        break missingId;
      }

      // The root itself is exposed as the rootView field, with no ID lookup; the cast assumes the
      // layout's top element is a LinearLayout.
      LinearLayout rootView_ = (LinearLayout) rootView;

      id = R.id.rv_app_launcher;
      MultitouchSafeRecyclerView rvAppLauncher =
          (MultitouchSafeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvAppLauncher == null) {
        break missingId;
      }

      id = R.id.rv_pinned;
      MultitouchSafeRecyclerView rvPinned =
          (MultitouchSafeRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (rvPinned == null) {
        break missingId;
      }

      // The same root object fills both the private root and the public rootView field.
      return new FragmentGlanceableListBinding((LinearLayout) rootView, composeView, rootView_,
          rvAppLauncher, rvPinned);
    }
    // Converts the numeric ID to its resource name, in package:type/entry form, for the error
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
