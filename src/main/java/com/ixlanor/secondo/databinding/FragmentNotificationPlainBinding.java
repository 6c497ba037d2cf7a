/*
 * Wraps the fragment_notification_plain layout. It inflates the layout, then looks up three
 * required child views by id and keeps them, with the root FrameLayout, in final fields. Callers
 * either use inflate, which forwards to bind, or call bind on a view that is already inflated.
 * Once an instance exists every field is non-null; otherwise bind throws a NullPointerException
 * naming the first id it could not find.
 */
package com.ixlanor.secondo.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixlanor.secondo.R;

public final class FragmentNotificationPlainBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout bottomDialogContainer;
    public final LinearLayout container;
    public final ComposeView cvBase;

    private FragmentNotificationPlainBinding(FrameLayout rootView, FrameLayout bottomDialogContainer, LinearLayout container, ComposeView cvBase) {
        this.rootView = rootView;
        this.bottomDialogContainer = bottomDialogContainer;
        this.container = container;
        this.cvBase = cvBase;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentNotificationPlainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The parent is passed to the inflater only for its layout parameters. Attaching happens
     * afterwards through addView, so attachToParent true with a null parent fails at that call.
     */
    public static FragmentNotificationPlainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_notification_plain, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentNotificationPlainBinding bind(View rootView) {
        // Holds the id currently being checked, so that after a break the error names the view
        // that failed.
        int id;
        // Lookups run in the order bottom_dialog_container, container, cv_base. For example, if
        // container is absent, the block is left with id equal to R.id.container and cv_base is
        // never searched.
        missingId: {
            id = R.id.bottom_dialog_container;
            FrameLayout bottomDialogContainer = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (bottomDialogContainer == null) {
                break missingId;
            }
            id = R.id.container;
            LinearLayout container = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.cv_base;
            ComposeView cvBase = (ComposeView) ViewBindings.findChildViewById(rootView, id);
            if (cvBase == null) {
                break missingId;
            }

            // Reached only when all three lookups succeed. The root cast assumes the layout's top
            // element is a FrameLayout.
            return new FragmentNotificationPlainBinding((FrameLayout) rootView, bottomDialogContainer,
                    container, cvBase);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
