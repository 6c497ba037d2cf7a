/*
 * Binds the fragment_important_apps_pager layout, exposing its TabLayout and ViewPager2 children
 * as fields. inflate builds the tree, and bind resolves the two views in order, throwing a
 * NullPointerException that names the first ID it cannot find. getRoot returns the LinearLayout
 * root.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixlanor.secondo.R;
import com.google.android.material.tabs.TabLayout;

public final class FragmentImportantAppsPagerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabLayout slidingTabs;

  @NonNull
  public final ViewPager2 viewpager;

  private FragmentImportantAppsPagerBinding(@NonNull LinearLayout rootView,
      @NonNull TabLayout slidingTabs, @NonNull ViewPager2 viewpager) {
    this.rootView = rootView;
    this.slidingTabs = slidingTabs;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImportantAppsPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImportantAppsPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand rather than by the inflater; attachToParent true with a null
    // parent throws on addView.
    View root = inflater.inflate(R.layout.fragment_important_apps_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImportantAppsPagerBinding bind(@NonNull View rootView) {
    int id;
    // The tabs are checked before the pager, so if both are missing, the message names
    // sliding_tabs.
    missingId: {
      id = R.id.sliding_tabs;
      TabLayout slidingTabs = (TabLayout) ViewBindings.findChildViewById(rootView, id);
      if (slidingTabs == null) {
        break missingId;
      }

      id = R.id.viewpager;
      ViewPager2 viewpager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type throws
      // ClassCastException.
      return new FragmentImportantAppsPagerBinding((LinearLayout) rootView, slidingTabs, viewpager);
    }
    // id still holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
