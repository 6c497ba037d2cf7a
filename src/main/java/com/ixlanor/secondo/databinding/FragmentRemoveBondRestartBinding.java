/*
 * Wraps the fragment_remove_bond_restart layout, a FrameLayout root holding one required Button,
 * dfu_error_contact_support_button. inflate creates the view tree and hands it to bind. bind
 * either returns a binding whose button field is non-null or throws a NullPointerException naming
 * the absent id.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentRemoveBondRestartBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final Button dfuErrorContactSupportButton;

    private FragmentRemoveBondRestartBinding(FrameLayout rootView,
            Button dfuErrorContactSupportButton) {
        this.rootView = rootView;
        this.dfuErrorContactSupportButton = dfuErrorContactSupportButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentRemoveBondRestartBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent given to the inflater supplies layout parameters only. The root is attached by a
     * separate addView call, so a null parent is allowed only when attachToParent is false.
     */
    public static FragmentRemoveBondRestartBinding inflate(LayoutInflater inflater,
            ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_remove_bond_restart, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentRemoveBondRestartBinding bind(View rootView) {
        // A null result means no view with this id was found under the root, and bind then throws
        // instead of returning a binding.
        Button dfuErrorContactSupportButton = (Button) ViewBindings.findChildViewById(rootView, R.id.dfu_error_contact_support_button);
        if (dfuErrorContactSupportButton == null) {
            String missingId = rootView.getResources().getResourceName(R.id.dfu_error_contact_support_button);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // Casting the root assumes the layout's outermost element is a FrameLayout.
        return new FragmentRemoveBondRestartBinding((FrameLayout) rootView,
                dfuErrorContactSupportButton);
    }
}
