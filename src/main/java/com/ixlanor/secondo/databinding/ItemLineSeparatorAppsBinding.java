/*
 * Wraps the item_line_separator_apps layout, whose LinearLayout root has no children that need to
 * be found. bind only checks the view and casts it, and the inflate overloads build the layout and
 * pass it to bind.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import java.util.Objects;

public final class ItemLineSeparatorAppsBinding implements ViewBinding {
    private final LinearLayout rootView;

    private ItemLineSeparatorAppsBinding(LinearLayout rootView) {
        this.rootView = rootView;
    }

    public static ItemLineSeparatorAppsBinding bind(View view) {
        // A null view fails here with a NullPointerException carrying the message rootView, while
        // a view that is not a LinearLayout fails the cast below.
        Objects.requireNonNull(view, "rootView");
        return new ItemLineSeparatorAppsBinding((LinearLayout) view);
    }

    public static ItemLineSeparatorAppsBinding inflate(LayoutInflater layoutInflater) {
        // With no parent given, layout params declared on the root are not applied.
        return inflate(layoutInflater, null, false);
    }

    /**
     * The view is added only if attachToParent is true, and viewGroup must then be non-null.
     */
    public static ItemLineSeparatorAppsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.item_line_separator_apps, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
