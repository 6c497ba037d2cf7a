/*
 * Wraps the item_spinner_drop_down_settings layout, whose root is itself a TextView. bind casts
 * that root and stores it twice, as rootView and as text1, so callers can set the text through
 * text1 without any child lookup.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.ixlanor.secondo.R;

import java.util.Objects;

public final class ItemSpinnerDropDownSettingsBinding implements ViewBinding {
    private final TextView rootView;

    /**
     * Same object as rootView, so changes made through either field affect the one view.
     */
    public final TextView text1;

    private ItemSpinnerDropDownSettingsBinding(TextView rootView, TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    public static ItemSpinnerDropDownSettingsBinding bind(View view) {
        // A null view gives a NullPointerException with the message rootView, and a view that is
        // not a TextView fails the cast with ClassCastException.
        Objects.requireNonNull(view, "rootView");
        TextView text1 = (TextView) view;
        return new ItemSpinnerDropDownSettingsBinding(text1, text1);
    }

    public static ItemSpinnerDropDownSettingsBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    public static ItemSpinnerDropDownSettingsBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Attach only when attachToParent is true, and viewGroup must then be non-null.
        View root = layoutInflater.inflate(R.layout.item_spinner_drop_down_settings, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public TextView getRoot() {
        return this.rootView;
    }
}
