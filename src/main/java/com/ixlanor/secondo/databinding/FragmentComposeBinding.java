/*
 * Binds a layout whose root is an ExpandableCardView holding a ComposeView and a plain View with
 * id fade_overlay. The inflate overloads build the tree and pass it to bind, which requires both
 * children and throws naming the first id it cannot find.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;
import com.ixlanor.secondo.utils.animations.ExpandableCardView;

public final class FragmentComposeBinding implements ViewBinding {
  @NonNull
  private final ExpandableCardView rootView;

  @NonNull
  public final ComposeView composeView;

  /**
   * Typed as plain View and never cast in bind, so any view class under this id is accepted.
   */
  @NonNull
  public final View fadeOverlay;

  private FragmentComposeBinding(@NonNull ExpandableCardView rootView,
      @NonNull ComposeView composeView, @NonNull View fadeOverlay) {
    this.rootView = rootView;
    this.composeView = composeView;
    this.fadeOverlay = fadeOverlay;
  }

  @Override
  @NonNull
  public ExpandableCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentComposeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached; attachToParent true then adds the root to parent, which must be non-null
    // in that case.
    View root = inflater.inflate(R.layout.fragment_compose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentComposeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up before fade_overlay, so with both absent the error names compose_view.
      ComposeView composeView = (ComposeView) ViewBindings.findChildViewById(rootView, R.id.compose_view);
      if (composeView == null) {
        id = R.id.compose_view;
        break missingId;
      }

      View fadeOverlay = ViewBindings.findChildViewById(rootView, R.id.fade_overlay);
      if (fadeOverlay == null) {
        id = R.id.fade_overlay;
        break missingId;
      }

      // The root must be an ExpandableCardView or the cast throws ClassCastException.
      return new FragmentComposeBinding((ExpandableCardView) rootView, composeView, fadeOverlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
