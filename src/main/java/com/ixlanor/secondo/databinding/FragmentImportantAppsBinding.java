/*
 * Binds the fragment_important_apps layout. inflate builds the view tree, and bind checks for its
 * single RecyclerView child, throwing if it is absent. The RelativeLayout root is returned by
 * getRoot and is also exposed as main.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentImportantAppsBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout main;

  @NonNull
  public final RecyclerView myRecyclerView;

  private FragmentImportantAppsBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout main, @NonNull RecyclerView myRecyclerView) {
    this.rootView = rootView;
    this.main = main;
    this.myRecyclerView = myRecyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportantAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportantAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates against parent for layout params only; when attachToParent is true, the view is
    // added below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_important_apps, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportantAppsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // main is the root cast to RelativeLayout rather than a lookup, so no ID is checked for it,
      // and id is first set just below.
      RelativeLayout main = (RelativeLayout) rootView;

      id = R.id.my_recycler_view;
      RecyclerView myRecyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (myRecyclerView == null) {
        break missingId;
      }

      return new FragmentImportantAppsBinding((RelativeLayout) rootView, main, myRecyclerView);
    }
    // Reached only when the recycler view lookup failed, so id is always my_recycler_view here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
